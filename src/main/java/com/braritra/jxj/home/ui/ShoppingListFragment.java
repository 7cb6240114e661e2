/*
 * Shows a read-only list of cart items that arrives in the fragment arguments under
 * ShoppingListActivity.ARG_ORDER_LIST. getParams copies that serializable list into orderlist.
 * initViews attaches a vertical RecyclerView with the inner adapter, which binds one row per entry
 * through ShoppingListHolder. orderlist is the only shared state: getParams writes it and the
 * adapter only reads it, so the adapter is never notified of changes.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.common.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物清单：逐行列出参数order_list中的商品（图片、名称、规格、单价、数量）
 */
public class ShoppingListFragment extends AppFragment {

    private RecyclerView rv_shopping_list;
    /**
     * Starts empty rather than null, so getItemCount returns 0 and no rows are drawn when no list
     * was passed.
     */
    private List<ShopCartBean> orderlist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shopping_list);
        initializationData();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void getParams() {
        super.getParams();
        // Both checks are needed: with no arguments, or no list under the key, orderlist stays
        // empty instead of addAll failing on null. The cast is unchecked, so a list of another
        // element type fails only later, when a row is bound and an entry is read as ShopCartBean.
        if (getArguments() != null && getArguments().getSerializable(ShoppingListActivity.ARG_ORDER_LIST) != null)
            orderlist.addAll((List<ShopCartBean>) getArguments().getSerializable(ShoppingListActivity.ARG_ORDER_LIST));
    }

    @Override
    protected void initViews() {
        rv_shopping_list = (RecyclerView) findView(R.id.rv_shopping_list);
        rv_shopping_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_shopping_list.setAdapter(new ShoppingListAdapter());
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListHolder> {

        @Override
        public ShoppingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because the RecyclerView adds the row itself;
            // parent is still passed so the row's layout params are applied.
            return new ShoppingListHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_shopping_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ShoppingListHolder holder, int position) {
            // position runs from 0 to orderlist.size() - 1, as reported by getItemCount.
            ShopCartBean bean = orderlist.get(position);
            holder.tv_title.setText(bean.getSpuName());
            holder.tv_des.setText(bean.getSkuName());
            //有促销价时显示促销价
            int price = bean.getPromotePrice() != 0 ? bean.getPromotePrice() : bean.getPrice();
            // For example, a promotePrice of 0 with a price of 1999 falls back to 1999, which is
            // formatted by CommonMethod.getPriceString and then put into the count_money string.
            holder.tv_nowprice.setText(getString(R.string.count_money, CommonMethod.getPriceString(price)));
            holder.tv_shop_number.setText(getString(R.string.shop_number, String.valueOf(bean.getCnt())));
            // The default cart image is shown while the picture loads and also when it fails, so a
            // row never stays blank.
            Glide.with(getActivity())
                    .load(bean.getPic1())
                    .placeholder(R.mipmap.iv_default_shopcar_product)
                    .error(R.mipmap.iv_default_shopcar_product)
                    .into(holder.iv_shop_icon);
        }

        @Override
        public int getItemCount() {
            return orderlist.size();
        }
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not repeat
     * findViewById for every row.
     */
    class ShoppingListHolder extends RecyclerView.ViewHolder {
        ImageView iv_shop_icon;
        TextView tv_title, tv_des, tv_nowprice, tv_shop_number;

        public ShoppingListHolder(View itemView) {
            super(itemView);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_shop_number = (TextView) itemView.findViewById(R.id.tv_shop_number);
        }
    }
}
