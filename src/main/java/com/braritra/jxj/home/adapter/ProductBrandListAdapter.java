/*
 * Shows brand names as radio buttons, checking only the row whose index equals
 * currentCheckedItemPosition. A click does not move the check by itself. It reports the clicked
 * position and the brand uid to the registered listener, and the check moves only when setCheck is
 * called, which redraws every row.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.ProductBrandBean;

import java.util.List;

public class ProductBrandListAdapter extends RecyclerView.Adapter<ProductBrandListAdapter.FeedBackTypeHolder>
{
    private Activity act;
    private LayoutInflater mLayoutInflater;
    private List<ProductBrandBean> brandList;

    /**
     * -1, set in the constructor, means no row is checked.
     */
    private int currentCheckedItemPosition;

    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }
    public ProductBrandListAdapter(Activity act,List<ProductBrandBean> typeList) {
        this.act = act;
        this.brandList=typeList;
       
        mLayoutInflater = LayoutInflater.from(act);
        currentCheckedItemPosition = -1;
    }

    @Override
    public ProductBrandListAdapter.FeedBackTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedBackTypeHolder(mLayoutInflater.inflate(R.layout.item_feedback_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProductBrandListAdapter.FeedBackTypeHolder holder, int position) {
        final ProductBrandBean brandBean = brandList.get(position);
        holder.rb_type.setText(brandBean.getName());
        // Every bind recomputes the checked state, so a recycled button never keeps its old check.
        holder.rb_type.setChecked(position == currentCheckedItemPosition);
        holder.rb_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the holder's position at click time, not at bind time, so it follows rows
                // that moved after binding.
                int layoutPosition = holder.getPosition();
                // A listener must be set before any row is clicked, since it is called without a
                // null check.
                mOnItemClickListener.onItemClick(holder.rb_type, layoutPosition,brandBean.getUid());
            }
        });
    }

    @Override
    public int getItemCount() {
        return brandList.size();
    }
    public void setCheck(int position) {
        setCurrentCheckedItemPosition(position);
        // Redraws all rows so the previously checked row is cleared as well.
        notifyDataSetChanged();
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position,int id);
    }
    private ProductBrandListAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(ProductBrandListAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    class FeedBackTypeHolder extends RecyclerView.ViewHolder {
         RadioButton rb_type;
        public FeedBackTypeHolder(View itemView) {
            super(itemView);
            rb_type=(RadioButton)itemView.findViewById(R.id.rb_type);
        }
    }


}
