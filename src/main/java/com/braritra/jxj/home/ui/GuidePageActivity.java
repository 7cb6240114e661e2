/*
 * Shows a three-image intro pager with a row of dots under it that marks the current page, then
 * leaves for the next screen. The user can leave by tapping the skip text at any time, or by
 * dragging past the last image. Both paths end in JumpToNext. That method opens the home screen
 * when an area id is already stored, and the city picker otherwise.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.adapter.GuideBannerAdapter;

/**
 * 启动引导页
 */

public class GuidePageActivity extends AppActivity {

    @BindView(R.id.tv_jump)//跳转
            TextView tvJump;
    @BindView(R.id.vp_guide)//引导页图片
            ViewPager vpGuide;
    @BindView(R.id.ll_dot)//小圆点
            LinearLayout llDot;


    private boolean isLastPage = false;
    private boolean isDragPage = false;
    /**
     * onPageScrolled fires many times during one drag, so this flag lets the drag-past-end
     * navigation start at most once.
     */
    private boolean canJumpPage = true;

    /**
     * The array length sets the number of dots, the last page index and the modulo used when
     * picking the highlighted dot.
     */
    private int[] imgarray = new int[]{R.mipmap.iv_guide1, R.mipmap.iv_guide2, R.mipmap.iv_guide3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        //进行相应的初始化操作
        initializationData();
    }

    @Override
    protected void initViews() {
        GuideBannerAdapter guideBannerAdapter = new GuideBannerAdapter(this, imgarray);
        // The dots are built before updateIntroAndDot runs, so the first dot is already there to
        // be marked selected.
        initDots(imgarray.length);
        vpGuide.setAdapter(guideBannerAdapter);
        updateIntroAndDot();
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //如果是最后一张，且此时是拖动页面的过程中positionOffsetPixels为0，则跳转页面
                if (isLastPage && isDragPage && positionOffsetPixels == 0 && canJumpPage) {
                    // On the last page a further drag cannot move the pager, so the pixel offset
                    // stays 0 while dragging; that is taken as a swipe beyond the end. The flag is
                    // cleared before jumping so repeated callbacks do not navigate again.
                    canJumpPage = false;
                    JumpToNext();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // With three images, only position 2 counts as the last page.
                isLastPage = position == (imgarray.length - 1);
                updateIntroAndDot();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The value 1 is ViewPager's dragging scroll state, so this is true only while a
                // finger is moving the pages.
                isDragPage = state == 1;
            }
        });
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {

    }

    private void JumpToNext() {
        //已有区域则进入首页，否则先选择城市
        String areaId = CommonMethod.getAreaId();
        if (Helper.isNotEmpty(areaId)) {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.startActivity(this, CityPickerActivity.class, null, true, 0, 0, 0, 0);
        }

    }

    //初始化底部圆点
    private void initDots(int dotSize) {
        llDot.removeAllViews();
        try {
            for (int i = 0; i < dotSize; i++) {
                View view = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceHelper.Dp2Px(8), ResourceHelper.Dp2Px(8));
                // Only dots after the first get a left margin, so the gaps fall between dots and
                // not before the row.
                if (i != 0)
                    params.leftMargin = ResourceHelper.Dp2Px(10);
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.selector_viewpage_icon);
                llDot.addView(view);
            }
        } catch (Exception e) {
            // If building a dot throws, the loop stops and the dots already added stay in the row.
            return;
        }
    }

    //更新底部点
    private void updateIntroAndDot() {
        // The modulo keeps the index within the dot count; for example, item 4 with three images
        // highlights dot 1.
        int currentItem = vpGuide.getCurrentItem() % imgarray.length;
        for (int i = 0; i < llDot.getChildCount(); i++) {
            llDot.getChildAt(i).setSelected(i == currentItem);
        }
    }

    @OnClick({R.id.tv_jump})
    public void onViewClicked() {
        // The skip text navigates straight away and does not check or clear canJumpPage.
        JumpToNext();
    }

}
