/*
 * Drop-down popup laid over the brand list screens. It repeats the host's tab row (category,
 * praise sort, screen) above two single-choice lists of main and sub classes. Row taps only pass
 * the position to the matching adapter, which owns what a selection does. Tab callbacks and the
 * category tab reset on dismiss work only when the host is BrandActivity or BrandSearchActivity;
 * with any other host the window just closes.
 */
package com.braritra.jxj.brand.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.adapter.BrandListCategoryLeftAdapter;
import com.braritra.jxj.brand.adapter.BrandListCategoryRightAdapter;
import com.braritra.jxj.brand.ui.BrandActivity;
import com.braritra.jxj.brand.ui.BrandSearchActivity;
import com.braritra.jxj.product.model.bean.BrandClass;
import com.braritra.jxj.utils.DensityUtils;
import com.braritra.jxj.widget.dialog.BasePopWindow;

import java.util.List;

/**
 * 分类排序弹出窗口：左边主分类，右边子分类。选中主分类发 BrandLeftCategoryClickEvent（宿主据此加载子分类），
 * 选中子分类发 BrandRightCategoryClickEvent（宿主关闭窗口并刷新列表）
 */
public class BrandListCategoryWindow extends BasePopWindow {

    @BindView(R.id.v_placeholder)
    View vPlaceholder;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.et_search_shop)
    EditText etShopName;
    @BindView(R.id.tv_sort_category)
    TextView tvSortCategory;
    @BindView(R.id.tv_praise_sort)
    TextView tvPraiseSort;
    @BindView(R.id.vDivider)
    View vDivider;
    @BindView(R.id.tv_sort_screen)
    TextView tvSortScreen;
    @BindView(R.id.lv_category_left)
    ListView lvLeft;
    @BindView(R.id.lv_category_right)
    ListView lvRight;

    /**
     * Selection state lives in these adapters; the ListView checked state is handled separately,
     * set in setLeftItems and cleared in setRightItems.
     */
    private BrandListCategoryLeftAdapter leftAdapter;
    private BrandListCategoryRightAdapter rightAdapter;

    /**
     * isSearchBrand 为 true 时（搜索页）窗口顶部带出搜索框
     */
    public BrandListCategoryWindow(Activity context, boolean isSearchBrand) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_brand_list_category, null);
        ButterKnife.bind(this, contentView);

        // 内容从宿主标题栏下方开始
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
        layoutParams.setMargins(0, DensityUtils.getTitleHeight(), 0, 0);
        llContent.setLayoutParams(layoutParams);
        // The search field is shown only on the search screen, and tapping it just closes the
        // window (see onViewClicked).
        etShopName.setVisibility(isSearchBrand ? View.VISIBLE : View.GONE);

        leftAdapter = new BrandListCategoryLeftAdapter(context);
        rightAdapter = new BrandListCategoryRightAdapter(context);
        // Single choice mode makes setItemChecked mark one row, and a later check replaces the
        // earlier one.
        lvLeft.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvRight.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvLeft.setAdapter(leftAdapter);
        lvRight.setAdapter(rightAdapter);
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                leftAdapter.setSelectedPosition(position);
            }
        });
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rightAdapter.setSelectedPosition(position);
            }
        });

        initWindow(context, contentView);
        // 窗口打开期间分类标签为选中状态，dismiss 时清除宿主的对应标签
        tvSortCategory.setSelected(true);
    }

    /**
     * 设置主分类并选中第 selected 项（随即发出该项的点击事件以加载子分类）
     */
    public void setLeftItems(List<BrandClass> classList, int selected) {
        leftAdapter.setItems(classList);
        // Both the ListView check and the adapter selection are set, so the list highlight and the
        // adapter state start out matching.
        lvLeft.setItemChecked(selected, true);
        leftAdapter.setSelectedPosition(selected);
    }

    public void setRightItems(List<BrandClass> classList) {
        rightAdapter.setItems(classList);
        // Clearing the choices keeps a row checked in the old sub class list from showing as
        // checked in the new one.
        lvRight.clearChoices();
    }

    public void setSortCategoryText(CharSequence sortCategoryText) {
        tvSortCategory.setText(sortCategoryText);
    }

    public void setSearchName(CharSequence shopName) {
        etShopName.setText(shopName);
    }

    /**
     * 个人店铺没有筛选：隐藏筛选标签
     */
    public void disableSortScreen() {
        // The divider is hidden with the tab so no stray separator is left.
        tvSortScreen.setVisibility(View.GONE);
        vDivider.setVisibility(View.GONE);
    }

    @Override
    public void dismiss() {
        // Every close path in onViewClicked goes through this override, so the host's category tab
        // is unselected however the window closes from here.
        super.dismiss();
        if (mContext instanceof BrandActivity) {
            ((BrandActivity) mContext).tvSortCategory.setSelected(false);
        } else if (mContext instanceof BrandSearchActivity) {
            ((BrandSearchActivity) mContext).tvSortCategory.setSelected(false);
        }
    }

    @OnClick({R.id.v_placeholder, R.id.et_search_shop, R.id.tv_sort_category, R.id.tv_praise_sort, R.id.tv_sort_screen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The host re-sorts first, then the window closes.
            case R.id.tv_praise_sort:
                if (mContext instanceof BrandActivity) {
                    ((BrandActivity) mContext).onPraiseSortClick();
                } else if (mContext instanceof BrandSearchActivity) {
                    ((BrandSearchActivity) mContext).onPraiseSortClick();
                }
                dismiss();
                break;
            case R.id.tv_sort_screen:
                // Here the window closes before the host callback runs, the reverse of the praise
                // sort order, so the host's category tab is already unselected when
                // onScreenSortClick starts.
                dismiss();
                if (mContext instanceof BrandActivity) {
                    ((BrandActivity) mContext).onScreenSortClick();
                } else if (mContext instanceof BrandSearchActivity) {
                    ((BrandSearchActivity) mContext).onScreenSortClick();
                }
                break;
            // The placeholder area, the search field and the category tab itself all just close
            // the window.
            default:
                dismiss();
                break;
        }
    }
}
