/*
 * Shows a pop-up of shop group filter tags over a BrandShopActivity. The constructor inflates the
 * layout, binds the views, passes the content to initWindow, then fills the TagFlowLayout with a
 * fixed list of six style labels. Confirm and the close icon both call dismiss. dismiss calls
 * setIntercept(false) on the activity's scrollContainer and clears the activated state of its bar
 * and shop product tab.
 */
package com.braritra.jxj.brand.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.widget.dialog.BasePopWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌店铺分组筛选窗口
 *
 */

public class BrandShopGroupPopupWindow extends BasePopWindow {

    @BindView(R.id.v_placeholder)
    View vPlaceholder;
    @BindView(R.id.tv_group_all)
    TextView tvGroupAll;
    @BindView(R.id.tf_group)
    TagFlowLayout tfGroup;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_pop_close)
    ImageView ivClose;

    /**
     * mContext must be a BrandShopActivity, because dismiss casts it to that type.
     */
    public BrandShopGroupPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // With a null root, the layout's top-level layout params are dropped, so the window's own
        // sizing decides the content size.
        View contentView = inflater.inflate(R.layout.popupwindow_brand_shop_group, null);
        // Binding must come before tfGroup is used below, or the adapter would be set on a null
        // field.
        ButterKnife.bind(this, contentView);
        initWindow(context, contentView);
        List<String> tempList = new ArrayList<>();
        tempList.add("欧式");
        tempList.add("美式");
        tempList.add("中式");
        tempList.add("现代简约地中海");
        tempList.add("新中式风格");
        tempList.add("地中海");
        // The adapter builds one tag view per label, using the shared item_perporty_tag layout.
        TagAdapter<String> tagAdapter = new TagAdapter<String>(tempList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Passing attachToRoot false returns the inflated TextView itself, so the
                // FlowLayout can add it.
                TextView attr = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_perporty_tag, parent, false);
                attr.setText(s);
                return attr;
            }
        };
        tfGroup.setAdapter(tagAdapter);
    }



    /**
     * Any host other than BrandShopActivity makes these casts throw ClassCastException.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        ((BrandShopActivity) mContext).scrollContainer.setIntercept(false);
        ((BrandShopActivity) mContext).layBarContainer.setActivated(false);
        ((BrandShopActivity) mContext).tvShopProduct.setActivated(false);
    }

    /**
     * Confirm and close only dismiss. Other bound ids reach the switch and change nothing.
     */
    @OnClick({2131690183, R.id.btn_confirm, R.id.iv_pop_close, R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                dismiss();
                break;
            case R.id.iv_pop_close:
                dismiss();
                break;

        }
    }
}
