/*
 * Lists shop guides with avatar, name, star rating and a gender icon, and marks one row as
 * selected through the item view's selected state. The selected index starts at 0 and is changed
 * by setCheck, which rebinds all rows. A row click only reports the row's current position to the
 * listener, so the host decides whether to call setCheck.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.GuiderBean;
import com.braritra.jxj.brand.view.StarBar;
import com.braritra.jxj.widget.CircleImageView;

import java.util.List;

public class ShopGuideAdapter extends RecyclerView.Adapter<ShopGuideAdapter.ShopGuideHolder> {

    private Activity act;
    private List<GuiderBean> guiderList;
    /**
     * Index of the row drawn as selected; starting at 0 marks the first guide until setCheck moves
     * it.
     */
    private int currentCheckedItemPosition;
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mLayoutInflater;

    public ShopGuideAdapter(Activity act, List<GuiderBean> guiderList) {
        this.act = act;
        this.guiderList = guiderList;
        this.mLayoutInflater = LayoutInflater.from(act);
        currentCheckedItemPosition = 0;
    }

    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    /**
     * Changing the index here does not redraw any row; setCheck does both.
     */
    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }

    @Override
    public ShopGuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShopGuideHolder(mLayoutInflater.inflate(R.layout.item_shop_guide, parent, false));
    }

    @Override
    public void onBindViewHolder(final ShopGuideHolder holder, int position) {
        GuiderBean guiderBean = guiderList.get(position);
        Glide.with(act)
                .load(guiderBean.getAvatarFile())
                .placeholder(R.mipmap.iv_default_head)
                .error(R.mipmap.iv_default_head)
                .into(holder.iv_guide_head);
        holder.tv_name.setText(guiderBean.getName());
        holder.rateBar.setStarMark(guiderBean.getRate());//星星数目
        // The gender icon is placed at the right end of the name text.
        if (guiderBean.getGender() == 1) {
            //男：1
            Drawable drawable = act.getResources().getDrawable(R.mipmap.iv_sex_man);
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (guiderBean.getGender() == 3) {
            //女：3
            Drawable drawable = act.getResources().getDrawable(R.mipmap.iv_sex_woman);
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            //如果不是1，3默认显示女
            Drawable drawable = act.getResources().getDrawable(R.mipmap.iv_sex_woman);
            holder.tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        //被选择状态
        if (currentCheckedItemPosition == position) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPosition is read at click time, giving the row's current place rather than
                // the one it was bound at; the listener is called without a null check, so it must
                // be set before rows can be clicked.
                int layoutPosition = holder.getPosition();
                mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return guiderList.size();
    }

    public void setCheck(int position) {
        // Stores the index and rebinds all rows, so the previously selected row and the new one
        // both redraw.
        setCurrentCheckedItemPosition(position);
        notifyDataSetChanged();
    }

    class ShopGuideHolder extends RecyclerView.ViewHolder {

        CircleImageView iv_guide_head;
        TextView tv_name;
        StarBar rateBar;

        public ShopGuideHolder(View itemView) {
            super(itemView);
            iv_guide_head = (CircleImageView) itemView.findViewById(R.id.iv_guide_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_guide_name);
            rateBar = (StarBar) itemView.findViewById(R.id.rateBar);
        }
    }

    // 1.点击事件
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
