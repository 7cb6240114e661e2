/*
 * Lists the user's saved addresses from a caller-supplied AddressBean list. Each row shows the
 * combined address, the contact name and the mobile number. The selection icon follows each bean's
 * state field, where 1 means selected. currentCheckedItemPosition is only stored by setCheck and
 * exposed through the getter; binding does not read it. A row tap passes the check icon and the
 * row's current position to the item click listener, which must be set before any tap. The edit
 * icon opens EditorGoodsAddressActivity with the bean under "address".
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.home.ui.EditorGoodsAddressActivity;

import java.util.List;

public class MyGoodsAddressAdapter extends RecyclerView.Adapter<MyGoodsAddressAdapter.GoodsAddressHolder> {

    private OnItemClickListener mOnItemClickListener;

    private List<AddressBean> addressList;
    private LayoutInflater mLayoutInflater;
    /**
     * -1 means no row has been chosen through setCheck yet.
     */
    private int currentCheckedItemPosition = -1;
    private Activity act;


    public int getCurrentCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    public void setCurrentCheckedItemPosition(int currentCheckedItemPosition) {
        this.currentCheckedItemPosition = currentCheckedItemPosition;
    }


    public MyGoodsAddressAdapter(Activity act, List<AddressBean> addressList) {
        this.act = act;
        this.addressList = addressList;
        mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public GoodsAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsAddressHolder(mLayoutInflater.inflate(R.layout.item_mygoods_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final GoodsAddressHolder holder, int position) {
        final AddressBean addressBean = addressList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, so it matches the row's place
                // when clicked.
                int layoutPosition = holder.getPosition();
                mOnItemClickListener.onItemClick(holder.iv_check, layoutPosition);
            }
        });
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bean is passed as Serializable under the "address" key, so the editor screen
                // receives a serialized copy of this row's address.
                bundle.putSerializable("address", addressBean);
                NavigationHelper.slideActivity(act, EditorGoodsAddressActivity.class, bundle, false);
            }
        });

        // Both branches reset the icon, because a recycled holder would otherwise keep the
        // previous row's selection.
        if (addressBean.getState() == 1) {
            holder.iv_check.setSelected(true);
        } else {
            holder.iv_check.setSelected(false);
        }

        // The province, city, area and street are joined with no separator before the format
        // string is filled. For example, parts "A", "B", "C", "D" show as "ABCD".
        holder.tv_address.setText(String.format(act.getResources().getString(R.string.goods_address), addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress()));
        holder.tv_name.setText(String.format(act.getResources().getString(R.string.goods_people), addressBean.getContactor()));
        holder.tv_phone.setText(addressBean.getMobile());

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Stores the position and rebinds every row. The icons still come from each bean's state, so
     * the caller must update the beans for the visible selection to change.
     */
    public void setCheck(int position) {
        setCurrentCheckedItemPosition(position);
        MyGoodsAddressAdapter.this.notifyDataSetChanged();

    }

    class GoodsAddressHolder extends RecyclerView.ViewHolder {
        ImageView iv_edit;
        ImageView iv_check;
        TextView tv_name, tv_phone, tv_address;

        public GoodsAddressHolder(View itemView) {
            super(itemView);
            iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit_address);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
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


}
