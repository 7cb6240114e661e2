/*
 * Shows a fixed set of four sample delivery addresses in a RecyclerView and keeps one checkbox row
 * marked as chosen. Each row is checked only if its position equals currentCheckedItemPosition. A
 * checkbox tap hands the row's position to the item click listener, which can call setCheck to
 * move the mark and rebind every row. Tapping the edit icon first calls the dismiss listener, then
 * opens an address popup over a dimmed window and restores full brightness when the popup closes.
 * Both listeners must be set before any row is tapped, because the click handlers call them
 * directly.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.widget.dialog.AddGoodsAddressPopuWindow;

public class GoodsAddressAdapter extends RecyclerView.Adapter<GoodsAddressAdapter.GoodsAddressHolder> {

    private OnItemClickListener mOnItemClickListener;

    private LayoutInflater mLayoutInflater;
    private OnDismissListener mOnDismissListener;
    /**
     * Index of the row drawn as checked. It starts at 0, so the first sample address is checked on
     * first display. It is not compared with getItemCount.
     */
    private int currentCheckedItemPosition;

    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }

    private Activity act;
    /**
     * Sample addresses indexed by adapter position. The four entries match the fixed count
     * returned by getItemCount.
     */
    private String[] addArray = new String[]{"福建省福州市仓山区", "福建省福州市台江区示例大厦A座",
            "福建省厦门市集美区", "福建省福州市鼓楼区"};

    public GoodsAddressAdapter(Activity act) {
        this.act = act;
        mLayoutInflater = LayoutInflater.from(act);
        currentCheckedItemPosition = 0;
    }

    @Override
    public GoodsAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsAddressHolder(mLayoutInflater.inflate(R.layout.item_goods_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final GoodsAddressHolder holder, final int position) {
        // Both branches are needed because a recycled holder keeps the checkbox state of the row
        // it showed before.
        if (currentCheckedItemPosition == position) {
            holder.cb_check.setChecked(true);
        } else {
            holder.cb_check.setChecked(false);
        }
        holder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not taken from the
                // bound parameter, so it reflects where the row sits at click time.
                int layoutPosition = holder.getPosition();
                mOnItemClickListener.onItemClick(holder.cb_check, layoutPosition);
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner is notified before the popup is built and shown.
                mOnDismissListener.onDissmiss();
                final AddGoodsAddressPopuWindow addressPopuWindow = new AddGoodsAddressPopuWindow(act, 3);
                //设置阴影
                CommonMethod.setBgAlpha(act, 0.4f);
                // The popup is anchored to the activity's decor view, at the bottom and
                // horizontally centred, with no offset.
                addressPopuWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Brings the alpha back to 1.0, undoing the 0.4 dim applied just before the popup
                // was shown.
                addressPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        CommonMethod.setBgAlpha(act, 1.0f);
                    }
                });
            }
        });
        // The address format string is filled with addArray[position], so a position past 3 would
        // be out of the array's bounds.
        holder.tv_address.setText(String.format(act.getResources().getString(R.string.goods_address), addArray[position]));
        holder.tv_name.setText(String.format(act.getResources().getString(R.string.goods_people), "李四"));
    }

    @Override
    public int getItemCount() {
        // Fixed at 4 so every position indexes a valid addArray entry.
        return 4;
    }

    /**
     * Stores the new position and then rebinds all rows so the old check clears. For example, with
     * row 0 checked, setCheck(2) rebinds row 0 unchecked and row 2 checked.
     */
    public void setCheck(int position) {
        setCurrentCheckedItemPosition(position);
        GoodsAddressAdapter.this.notifyDataSetChanged();

    }

    class GoodsAddressHolder extends RecyclerView.ViewHolder {
        ImageView iv_edit;
        CheckBox cb_check;
        TextView tv_name, tv_phone, tv_address;

        public GoodsAddressHolder(View itemView) {
            super(itemView);
            iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit_address);
            cb_check = (CheckBox) itemView.findViewById(R.id.cb_check);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDissmiss();
    }


}
