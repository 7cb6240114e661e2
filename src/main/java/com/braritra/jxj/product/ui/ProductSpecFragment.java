/*
 * Lists a product's specification, namely brand, goods code and property entries under a fixed
 * section heading, in a vertical RecyclerView. Like the image page, it writes
 * PublicStaticClass.IsTop to say whether this list sits at its top. The adapter is created in
 * initializeViews(), so setProductSpec() must not run before it.
 */
package com.braritra.jxj.product.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.braritra.jxj.R;
import com.braritra.jxj.product.adapter.ProductSpecAdapter;
import com.braritra.jxj.product.model.bean.Property;
import com.braritra.jxj.product.ui.base.BaseFragment;
import com.braritra.jxj.product.view.PublicStaticClass;

import java.util.List;

public class ProductSpecFragment extends BaseFragment {

    @BindView(R.id.rv_specInfo)
    RecyclerView rvSpecInfo;
    ProductSpecAdapter productSpecAdapter;
    List<Property> mList;

    public static ProductSpecFragment newInstance() {
        Bundle args = new Bundle();
        ProductSpecFragment fragment = new ProductSpecFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_product_specification;
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        productSpecAdapter = new ProductSpecAdapter(getContext());
        rvSpecInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpecInfo.setAdapter(productSpecAdapter);
        rvSpecInfo.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same rule as the image page in one expression: true only when the list cannot
                // scroll further up.
                PublicStaticClass.IsTop=!recyclerView.canScrollVertically(-1);
            }
        });
    }

    public void setProductSpec(String tvbrand,String goodscode,List<Property> propertyList) {
        mList = propertyList;
        // The first argument is a fixed heading string passed to the adapter as the section title
        // above the brand, code and property rows.
        productSpecAdapter.setItems("基本信息",tvbrand, goodscode, mList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Resyncs the shared flag when this page is shown, because the other page may have left
        // its own value; rvSpecInfo is null before binding, hence the check.
        if (isVisibleToUser){
            if (rvSpecInfo !=null){
                PublicStaticClass.IsTop=!rvSpecInfo.canScrollVertically(-1);
            }
        }
    }
}
