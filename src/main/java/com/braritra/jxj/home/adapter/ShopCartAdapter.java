/*
 * Shows a shopping cart as one flat list of item rows grouped by store, where the first row of
 * each store run shows a store header with a store check box. Runs are found by comparing storeId
 * with the neighbouring rows, so each store's rows are expected to be adjacent, and isSelectFirst
 * must be run on the list first so that the store check box responds. Check box clicks change
 * selection flags in place on the shared ShopCartBean list and then rebind every row. Quantity,
 * delete and select-all changes go to the listeners set by the host, which must update the data
 * itself. Tapping the picture, title or header opens product or store screens.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.interfaces.DialogUpdataClickListener;
import com.braritra.jxj.product.ui.ProductDetailActivity;
import com.braritra.jxj.widget.dialog.UpdataShopCarNumberDialog;

import java.util.List;

public class ShopCartAdapter extends RecyclerView.Adapter<ShopCartAdapter.ShopCartHolder> {

    private Activity act;
    /**
     * Shared with the caller: the adapter reads and writes selection flags on these beans in
     * place, and the item count and every position come straight from this list.
     */
    private List<ShopCartBean> shopdata;
    private LayoutInflater mLayoutInflater;
    /**
     * Optional callbacks; each is checked for null before use, so an unset one makes the matching
     * action do nothing.
     */
    private OnDeleteClickListener mOnDeleteClickListener;
    private OnEditClickListener mOnEditClickListener;
    private OnResfreshListener mOnResfreshListener;

    public ShopCartAdapter(Activity act, List<ShopCartBean> shopdata) {
        this.act = act;
        this.shopdata = shopdata;
        this.mLayoutInflater = LayoutInflater.from(act);
    }

    @Override
    public ShopCartHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ShopCartHolder(mLayoutInflater.inflate(R.layout.item_shop_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(ShopCartHolder holder, int position) {
        // A header is shown for the first row and for any row whose storeId differs from the row
        // above, e.g. storeIds 5,5,7 show headers on rows 0 and 2 only.
        if (position > 0) {
            if (shopdata.get(position).getStoreId() == shopdata.get(position - 1).getStoreId()) {
                holder.ll_shopcart_header.setVisibility(View.GONE);
            } else {
                holder.ll_shopcart_header.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ll_shopcart_header.setVisibility(View.VISIBLE);
        }
        // A row followed by a row of the same store gets the middle background; the last row of a
        // store run, and the last row of the list, get the bottom background.
        if (position < (shopdata.size() - 1)) {
            if (shopdata.get(position).getStoreId() == shopdata.get(position + 1).getStoreId()) {
                holder.rl_shopcart_item.setBackgroundResource(R.drawable.module_center_bg);
            } else {
                holder.rl_shopcart_item.setBackgroundResource(R.drawable.module_bottom_bg);
            }
        } else {
            if (position == shopdata.size() - 1) {
                holder.rl_shopcart_item.setBackgroundResource(R.drawable.module_bottom_bg);
            }
        }
        //门店名字
        holder.tv_store_name.setText(shopdata.get(position).getStoreName());
        //商品名字
        holder.tv_title.setText(shopdata.get(position).getSpuName());
        //商品介绍
        holder.tv_des.setText(shopdata.get(position).getSkuName());
        //购物车数目
        holder.et_count.setText("" + shopdata.get(position).getCnt());
        //显示商品图片
        Glide.with(act)
                .load(shopdata.get(position).getPic1())
                .placeholder(R.mipmap.iv_default_shopcar_product)
                .error(R.mipmap.iv_default_shopcar_product)
                .into(holder.iv_shop_icon);
        //显示商品价格
        if (shopdata.get(position).getPromotePrice() != 0 && !Helper.isEmpty(shopdata.get(position).getPromotePrice())) {
            // With a nonzero promote price, the promote price becomes the shown price and the
            // regular price appears struck through beside it; otherwise only the regular price is
            // shown and the old-price view is hidden.
            holder.tv_nowprice.setText(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(shopdata.get(position).getPromotePrice())));
            //显示原价并加中划线
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setText(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(shopdata.get(position).getPrice())));
            // setFlags replaces the paint's whole flag set with strike-through plus anti-alias.
            holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);   //中划线
        } else {
            holder.tv_oldprice.setVisibility(View.GONE);
            holder.tv_nowprice.setText(act.getResources().getString(R.string.count_money, CommonMethod.getPriceString(shopdata.get(position).getPrice())));
        }
        //显示商品勾选框
        if (shopdata.get(position).getIsSelect()) {
            holder.iv_child_check.setImageDrawable(act.getResources().getDrawable(R.mipmap.iv_check));
        } else {
            holder.iv_child_check.setImageDrawable(act.getResources().getDrawable(R.mipmap.iv_uncheck));
        }
        //显示门店勾选框
        if (shopdata.get(position).getIsShopSelect()) {
            holder.iv_group_check.setImageDrawable(act.getResources().getDrawable(R.mipmap.iv_check));
        } else {
            holder.iv_group_check.setImageDrawable(act.getResources().getDrawable(R.mipmap.iv_uncheck));
        }
        //刷新是否全选界面
        if (mOnResfreshListener != null) {
            // Runs on every bind: the result is true only when every row is selected, and stays
            // false for an empty list; the loop stops at the first unselected row, so flags
            // true,false,true report false.
            boolean isSelect = false;
            for (int i = 0; i < shopdata.size(); i++) {
                if (!shopdata.get(i).getIsSelect()) {
                    isSelect = false;
                    break;
                } else {
                    isSelect = true;
                }
            }
            mOnResfreshListener.onResfresh(isSelect);
        }
        //商品数字减少
        holder.iv_subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击减号，数量-1
                if (shopdata.get(position).getCnt() > 1) {
                    // Only the requested count is passed on, e.g. a count of 3 asks for 2; the
                    // bean's count is not changed here, so the host must update it and refresh.
                    int count = shopdata.get(position).getCnt() - 1;
                    if (mOnEditClickListener != null) {
                        mOnEditClickListener.onEditClick(position,
                                shopdata.get(position).getStoreId(),
                                shopdata.get(position).getSpuId(),
                                shopdata.get(position).getSkuId(), count);
                    }
                } else {
                    ToastHelper.showToast("亲，只剩最后一个了");
                }
            }
        });
        //商品数字增加
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击加号，数量+1
                int count = shopdata.get(position).getCnt() + 1;
                if (mOnEditClickListener != null) {
                    mOnEditClickListener.onEditClick(position,
                            shopdata.get(position).getStoreId(),
                            shopdata.get(position).getSpuId(),
                            shopdata.get(position).getSkuId(), count);
                }
            }
        });
        //弹出修改购物车商品数量框
        holder.et_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current count, and a confirmed number goes to the same
                // edit callback as the plus and minus buttons; cancel does nothing.
                UpdataShopCarNumberDialog dialog = new UpdataShopCarNumberDialog(act, new DialogUpdataClickListener() {
                    @Override
                    public void confirmClick(int productNumber) {
                        if (mOnEditClickListener != null) {
                            mOnEditClickListener.onEditClick(position,
                                    shopdata.get(position).getStoreId(),
                                    shopdata.get(position).getSpuId(),
                                    shopdata.get(position).getSkuId(), productNumber);
                        }
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, true, true, 0.8f, shopdata.get(position).getCnt());
                dialog.show();
            }
        });
        //删除当前购物车商品
        holder.iv_shopdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is forwarded at once with this row's store, spu and sku ids.
                showDialog(v, position);
            }
        });
        //点击Item下面的勾选框
        holder.iv_child_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this row, then recomputes every store's flag, which is kept on the
                // store's first row.
                shopdata.get(position).setSelect(!shopdata.get(position).getIsSelect());
                for (int i = 0; i < shopdata.size(); ++i) {
                    // For each first-of-store row, the store flag ends true only if no row with
                    // that storeId is unselected: it is set true while the scan passes rows and
                    // set false, ending the scan, at the first unselected row of that store.
                    // Example: a store with rows true,false ends false.
                    if (shopdata.get(i).getIsFirst() == 1) {
                        for (int m = 0; m < shopdata.size(); ++m) {
                            if (shopdata.get(m).getStoreId() == shopdata.get(i).getStoreId() && !shopdata.get(m).getIsSelect()) {
                                shopdata.get(i).setShopSelect(false);
                                break;
                            }
                            shopdata.get(i).setShopSelect(true);
                        }
                    }
                }
                // Rebinds all rows so both check box images and the select-all callback reflect
                // the new flags.
                notifyDataSetChanged();
            }
        });
        //点击门店的勾选框
        holder.iv_group_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a row marked first by isSelectFirst reacts, matching the rows whose header
                // is visible; the toggled store flag is then copied to every row with the same
                // storeId.
                if (shopdata.get(position).getIsFirst() == 1) {
                    shopdata.get(position).setShopSelect(!shopdata.get(position).getIsShopSelect());
                    for (int i = 0; i < shopdata.size(); i++) {
                        if (shopdata.get(i).getStoreId() == shopdata.get(position).getStoreId()) {
                            shopdata.get(i).setSelect(shopdata.get(position).getIsShopSelect());
                        }
                    }
                    notifyDataSetChanged();
                }
            }
        });
        //点击商品图片进入商品详情
        holder.iv_shop_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The product detail screen gets the spu id under product_id; a title click below
                // does the same.
                bundle.putLong("product_id", shopdata.get(position).getSpuId());
                NavigationHelper.slideActivity(act, ProductDetailActivity.class, bundle, false);
            }
        });
        //点击商品标题名字进入商品详情
        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("product_id", shopdata.get(position).getSpuId());
                NavigationHelper.slideActivity(act, ProductDetailActivity.class, bundle, false);
            }
        });
        //点击门店进入门店详情（经销商门店传resellerId和resellerStoreId，否则以sellerId作为soloStoreId）
        holder.ll_shopcart_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleStore = new Bundle();
                if (2 == Integer.valueOf(shopdata.get(position).getSellerType())) {
                    bundleStore.putLong("resellerId", shopdata.get(position).getSellerId());
                    bundleStore.putLong("resellerStoreId", shopdata.get(position).getStoreId());
                } else {
                    bundleStore.putLong("soloStoreId", shopdata.get(position).getSellerId());
                }
                NavigationHelper.slideActivity(act, BrandShopActivity.class, bundleStore, false);
            }
        });
    }

    /* 直接调用OnDeleteClickListener接口的方法删除数据 */
    private void showDialog(View view, int position) {
        // With no delete listener nothing happens; the adapter never removes the row itself, so
        // the listener must change the list and refresh.
        if (mOnDeleteClickListener != null) {
            mOnDeleteClickListener.onDeleteClick(view, position,
                    shopdata.get(position).getStoreId(),
                    shopdata.get(position).getSpuId(),
                    shopdata.get(position).getSkuId());
        }
    }

    @Override
    public int getItemCount() {
        return shopdata.size();
    }

    /**
     * Finds every view of item_shop_cart once per inflated row so that each bind reuses the
     * references.
     */
    class ShopCartHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_shopcart_header;
        RelativeLayout rl_shopcart_item;
        TextView tv_store_name, tv_title, tv_des, tv_nowprice, tv_oldprice, et_count;
        ImageView iv_group_check, iv_store_icon, iv_child_check, iv_shop_icon,
                iv_shopdelete, iv_subtract, iv_add;

        public ShopCartHolder(View itemView) {
            super(itemView);
            ll_shopcart_header = (LinearLayout) itemView.findViewById(R.id.ll_shopcart_header);
            rl_shopcart_item = (RelativeLayout) itemView.findViewById(R.id.rl_shopcart_item);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_oldprice = (TextView) itemView.findViewById(R.id.tv_oldprice);
            iv_group_check = (ImageView) itemView.findViewById(R.id.iv_group_check);
            iv_store_icon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            iv_child_check = (ImageView) itemView.findViewById(R.id.iv_child_check);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);
            iv_shopdelete = (ImageView) itemView.findViewById(R.id.iv_shopdelete);
            iv_subtract = (ImageView) itemView.findViewById(R.id.iv_subtract);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            et_count = (TextView) itemView.findViewById(R.id.et_count);
        }
    }

    // 1.删除Item
    public interface OnDeleteClickListener {
        /**
         * stuId receives the sku id, as showDialog passes getSkuId in that slot.
         */
        public void onDeleteClick(View view, int position,
                                  int storeId, int spuId, int stuId);
    }

    public void setOnDeleteClickListener(OnDeleteClickListener mOnDeleteClickListener) {
        this.mOnDeleteClickListener = mOnDeleteClickListener;
    }

    // 2.Item去修改商品数量
    public interface OnEditClickListener {
        /**
         * count is the requested new quantity, not a difference.
         */
        public void onEditClick(int position, int storeId, int spuId,
                                int skuId, int count);
    }

    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
        this.mOnEditClickListener = mOnEditClickListener;
    }

    // 3.Item刷新全选状态
    public interface OnResfreshListener {
        /**
         * Called during each bind with true only when every cart row is selected.
         */
        public void onResfresh(boolean isSelectAll);
    }

    public void setResfreshListener(OnResfreshListener mOnResfreshListener) {
        this.mOnResfreshListener = mOnResfreshListener;
    }

    /* 标记每个门店下的第一个商品（1：第一个，2：非第一个） */
    public static void isSelectFirst(List<ShopCartBean> shopdata) {
        // Marks row 0 and each row whose storeId differs from the row before with 1, and all
        // others with 2, e.g. storeIds 5,5,7,5 become 1,2,1,1; an empty list is left untouched.
        if (shopdata.size() > 0) {
            shopdata.get(0).setIsFirst(1);
            for (int i = 1; i < shopdata.size(); i++) {
                if (shopdata.get(i).getStoreId() == shopdata.get(i - 1).getStoreId()) {
                    shopdata.get(i).setIsFirst(2);
                } else {
                    shopdata.get(i).setIsFirst(1);
                }
            }
        }
    }
}
