/*
 * Binds each order product to a review row with a star rating, a text box of up to 200 characters
 * with a live character counter, and an anonymity checkbox. Each adapter position gets one
 * ProductComment, kept in a SparseArray keyed by position and also appended to the list returned
 * by getProductCommentList. The listeners attached on each bind write the rating, text and
 * anonymity flag into that position's object. Entries are added only when a position is first
 * bound, so rows never scrolled into view have no entry, and list order follows first-bind order
 * rather than position order.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.OrderPrductBean;
import com.braritra.jxj.bean.ProductComment;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.widget.MyEditText;

import java.util.ArrayList;
import java.util.List;

public class ProductEvaluateAdapter extends RecyclerView.Adapter<ProductEvaluateAdapter.ProductEvaluateHolder> {

    private List<OrderPrductBean> goodsList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Activity act;
    /**
     * Grows by one entry the first time each position is bound, so its size can be smaller than
     * goodsList and its order can differ from adapter order.
     */
    private List<ProductComment> productCommentList = new ArrayList<>();
    /**
     * Maps an adapter position to its comment, so binding a recycled row again finds the same
     * object instead of adding a second entry for that position.
     */
    private SparseArray<ProductComment> commentByPosition = new SparseArray<>();

    public ProductEvaluateAdapter(Activity act, List<OrderPrductBean> goodsList) {
        this.act = act;
        this.goodsList = goodsList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    /**
     * Returns the adapter's own list, not a copy, holding one entry for each position bound so far.
     */
    public List<ProductComment> getProductCommentList() {
        return productCommentList;
    }

    @Override
    public ProductEvaluateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductEvaluateHolder(mLayoutInflater.inflate(R.layout.item_product_evaluate, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProductEvaluateHolder holder, final int position) {
        // The first bind of a position makes its comment object; later binds reuse it, and the
        // listeners below write into that instance only.
        ProductComment existing = commentByPosition.get(position);
        final ProductComment productComment = existing != null ? existing : new ProductComment();
        OrderPrductBean prductBean = goodsList.get(position);
        Glide.with(act).load(prductBean.getPic()).placeholder(R.mipmap.iv_default_shopcar_product).error(R.mipmap.iv_default_shopcar_product).into(holder.iv_icon);
        // The view is reset to 5.0 on every bind and is not restored from the stored rate; the
        // rate is written only when the star listener fires.
        holder.rateBar.setStarMark(5.0f);
        holder.rateBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                productComment.setRate(mark);
            }
        });
        // Caps input at 200 characters; the filter array is replaced on each bind rather than
        // added to.
        holder.et_des.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        // The counter shows 0 on every bind until the watcher below runs.
        holder.tv_edit_count.setText(String.format(act.getResources().getString(R.string.explain_text_number, 0)));
        // Removing the watcher added on the holder's previous bind stops a recycled row from
        // writing text into the comment of the position it showed before.
        if (holder.textWatcher != null) {
            holder.et_des.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // The counter shows the current length, so typing "abc" shows 3. Empty content
                // clears the stored text.
                if (content.length() > 0) {
                    holder.tv_edit_count.setText(String.format(act.getResources().getString(R.string.explain_text_number, content.length())));
                    productComment.setContent(content);
                } else {
                    holder.tv_edit_count.setText(String.format(act.getResources().getString(R.string.explain_text_number, 0)));
                    // An empty box stores null rather than an empty string.
                    productComment.setContent(null);
                }
            }
        };
        holder.et_des.addTextChangedListener(holder.textWatcher);

        holder.cb_hidename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A CheckBox toggles before its click listener runs, so isChecked already holds
                // the new state: checked stores 1 and unchecked stores 0.
                if (holder.cb_hidename.isChecked()) {
                    productComment.setAnonymousFlag(1);
                } else {
                    productComment.setAnonymousFlag(0);
                }
            }
        });
        // The ids are copied from the product on every bind, so they are set even if the user
        // never touches the row.
        productComment.setSpuId(prductBean.getSpuId());
        productComment.setSkuId(prductBean.getSkuId());
        // Only a first bind registers the object, which keeps one list entry per position.
        if (existing == null) {
            commentByPosition.put(position, productComment);
            productCommentList.add(productComment);
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    class ProductEvaluateHolder extends RecyclerView.ViewHolder {
        StarBar rateBar;
        MyEditText et_des;
        TextView tv_edit_count;
        ImageView iv_icon;

        CheckBox cb_hidename;
        /**
         * The watcher added on the last bind, kept so the next bind can remove it before adding
         * its own.
         */
        TextWatcher textWatcher;

        public ProductEvaluateHolder(View itemView) {
            super(itemView);
            rateBar = (StarBar) itemView.findViewById(R.id.rateBar);
            et_des = (MyEditText) itemView.findViewById(R.id.et_des);
            tv_edit_count = (TextView) itemView.findViewById(R.id.tv_edit_count);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            cb_hidename = (CheckBox) itemView.findViewById(R.id.cb_hidename);

        }
    }
}
