/*
 * Holds a row's category-name TextView so both category list adapters can set the text without
 * looking the view up on every getView call.
 */
package com.braritra.jxj.brand.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braritra.jxj.R;

class BrandListCategoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_category_name)
    TextView tvCategoryName;

    BrandListCategoryViewHolder(View itemView) {
        super(itemView);
        // Fills tvCategoryName from the row passed in.
        ButterKnife.bind(this, itemView);
    }
}
