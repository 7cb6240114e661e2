/*
 * Sort-and-filter pop-up shared by BrandActivity and BrandSearchActivity. The constructor picks
 * one of two layouts, binds the views, pushes the content below the title bar and marks the screen
 * tab selected. Callers then supply the category label, the search text and the brand list.
 * Selecting a brand tag stores that brand's uid in selectedId, and confirm posts it on EventBus as
 * a BrandTagClickEvent. Sort taps call back into whichever of the two activities mContext is, and
 * each dismiss clears that host's tvSortScreen selection.
 */
package com.braritra.jxj.brand.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.bean.BrandName;
import com.braritra.jxj.brand.model.event.BrandTagClickEvent;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.brand.ui.BrandSearchActivity;
import com.braritra.jxj.utils.DensityUtils;
import com.braritra.jxj.widget.dialog.BasePopWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 排序筛选弹出窗口
 *
 */

public class BrandSortScreenPopupWindow extends BasePopWindow {

    @BindView(R.id.v_placeholder)
    View vPlaceholder;
    @BindView(R.id.tv_sort_category)
    TextView tvSortCategory;
    @BindView(R.id.tv_praise_sort)
    TextView tvPraiseSort;
    @BindView(R.id.tv_sort_screen)
    TextView tvSortScreen;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.et_search_shop)
    EditText etShopName;
    @BindView(R.id.tf_brand)
    TagFlowLayout tfBrand;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.iv_pop_close)
    ImageView ivPopClose;

    /**
     * isSearchBrand only picks the layout. Both layouts need every bound id, since the binding
     * below runs against whichever one was inflated.
     */
    public BrandSortScreenPopupWindow(Activity context, boolean isSearchBrand) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View contentView;
        if(isSearchBrand){
            contentView = inflater.inflate(R.layout.popupwindow_brand_search_screen, null);
        }else{
            contentView = inflater.inflate(R.layout.popupwindow_brand_sort_screen, null);
        }
        ButterKnife.bind(this, contentView);

        // The cast requires llContent to sit in a LinearLayout. Its top margin is set to the title
        // height so the content starts below the title bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.getTitleHeight(), 0,0);
        llContent.setLayoutParams(layoutParams);

        initWindow(context, contentView);
        // Marks the screen tab as the active one while the pop-up is shown; dismiss undoes this on
        // the host.
        tvSortScreen.setSelected(true);
    }

    /**
     * String form of the chosen brand's uid, or null when nothing is chosen. Confirm posts it
     * as-is, including null.
     */
    private String selectedId;

    public void setSortCategoryText(CharSequence sortCategoryText){
        tvSortCategory.setText(sortCategoryText);
    }

    public void setSearchName(CharSequence shopName) {
        etShopName.setText(shopName);
    }

    private TagAdapter<BrandName> tagAdapter;

    /**
     * Each call replaces the adapter. The select listener reads uids from the list passed in this
     * call, so positions must match that list.
     */
    public void setBrandNameList(final List<BrandName> brandNameList) {
        tagAdapter = new TagAdapter<BrandName>(brandNameList) {
            @Override
            public View getView(FlowLayout parent, int position, BrandName brandName) {
                TextView attr = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_perporty_tag, parent, false);
                attr.setText(brandName.getName());
                return attr;
            }
        };
        tfBrand.setAdapter(tagAdapter);
        // Only the first position the set yields is used. For example, a set holding 2 gives the
        // uid of brandNameList.get(2). An empty set skips the loop and resets selectedId to null.
        tfBrand.setOnSelectListener(selectPosSet -> {
            for (Integer integer : selectPosSet) {
                selectedId = String.valueOf(brandNameList.get(integer).getUid());
                return;
            }
            selectedId = null;
        });
    }



    /**
     * For a host that is neither activity, only the window itself closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mContext instanceof BrandActivity) {
            ((BrandActivity) mContext).tvSortScreen.setSelected(false);
        }else if(mContext instanceof BrandSearchActivity){
            ((BrandSearchActivity) mContext).tvSortScreen.setSelected(false);
        }
    }

    @OnClick({R.id.et_search_shop, R.id.tv_sort_category, R.id.tv_praise_sort, R.id.tv_sort_screen, R.id.btn_confirm, R.id.iv_pop_close,R.id.btn_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the search field only closes the pop-up; it starts no search here.
            case R.id.et_search_shop:
                dismiss();
                break;
            // The host's sort handler runs before the window closes, so it sees the pop-up still
            // showing.
            case R.id.tv_sort_category:
                if (mContext instanceof BrandActivity) {
                    ((BrandActivity) mContext).onCategorySortClick();
                }else if(mContext instanceof BrandSearchActivity){
                    ((BrandSearchActivity) mContext).OnCategorySortClick();
                }
                dismiss();
                break;
            case R.id.tv_praise_sort:
                if (mContext instanceof BrandActivity) {
                    ((BrandActivity) mContext).onPraiseSortClick();
                }else if(mContext instanceof BrandSearchActivity){
                    ((BrandSearchActivity) mContext).onPraiseSortClick();
                }
                dismiss();
                break;
            case R.id.tv_sort_screen:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The event carries whatever selectedId holds, so confirming with no tag selected
                // posts null.
                EventBus.getDefault().post(new BrandTagClickEvent(selectedId));
                dismiss();
                break;
            case R.id.iv_pop_close:
                dismiss();
                break;
            // Reset clears the stored id and the visible tag selection but leaves the pop-up open.
            // setBrandNameList must have run first, or tagAdapter is null here.
            case R.id.btn_reset:
                selectedId = null;
                tagAdapter.setSelectedList(new HashSet<>());
                break;
        }
    }
}
