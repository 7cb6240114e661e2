/*
 * Shows a product's detail images in a vertical RecyclerView and keeps the shared static flag
 * PublicStaticClass.IsTop equal to whether this list is scrolled to its top. initializeViews()
 * creates the adapter and installs the scroll listener; setImg() later hands image strings to that
 * adapter. The flag is rewritten on every scroll and whenever the fragment becomes visible to the
 * user.
 */
package com.braritra.jxj.product.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.braritra.jxj.R;
import com.braritra.jxj.product.adapter.ProductDetailImageAdapter;
import com.braritra.jxj.product.ui.base.BaseFragment;
import com.braritra.jxj.product.view.PublicStaticClass;

import java.util.List;

public class ProductImgDetailFragment extends BaseFragment {

    /**
     * Last list passed to setImg(); the adapter receives this same reference.
     */
    private List<String> mList;

    @BindView(R.id.rv_productDetail)
    RecyclerView rvProductDetail;
    ProductDetailImageAdapter detailImageAdapter;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_product_detail_img;
    }

    public static ProductImgDetailFragment newInstance() {
        Bundle args = new Bundle();
        ProductImgDetailFragment fragment = new ProductImgDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        detailImageAdapter = new ProductDetailImageAdapter(getContext());
        rvProductDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        rvProductDetail.setAdapter(detailImageAdapter);
        rvProductDetail.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only when the list cannot move further up, so
                // IsTop becomes true once the first row is fully back in view and false as soon as
                // it scrolls off.
                if(!recyclerView.canScrollVertically(-1)){
                    PublicStaticClass.IsTop=true;
                }
                else{
                    PublicStaticClass.IsTop=false;
                }
            }
        });
    }

    /**
     * Needs initializeViews() to have run first; before that detailImageAdapter is null and this
     * call throws.
     */
    public void setImg(List<String> list) {
        mList = list;
        detailImageAdapter.setItems(mList);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // IsTop is static and also written by ProductSpecFragment, so it is recomputed from this
        // list when this page becomes visible; the null check covers calls made before the views
        // are bound.
        if (isVisibleToUser){
            if (rvProductDetail !=null){
                if(!rvProductDetail.canScrollVertically(-1)){
                    PublicStaticClass.IsTop=true;
                }
                else{
                    PublicStaticClass.IsTop=false;
                }
            }
        }
    }
}
