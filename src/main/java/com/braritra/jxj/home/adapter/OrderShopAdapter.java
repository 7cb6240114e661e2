/*
 * Renders checkout rows from a list of cart beans grouped by store: a store header on each store's
 * first row and a footer on its last row, with delivery way, shop guide, leave message and store
 * total. Binding writes the user's choices back into the shared list. The computed store total,
 * the typed message, the delivery code and the chosen guide id are all stored on the row beans, so
 * the list's owner can read them after editing. Choosing a guide fetches that store's guides over
 * the network before a popup opens, and depends on the login snapshot taken in the constructor. A
 * store's rows must sit next to each other in the list for headers, footers and totals to line up.
 */
package com.braritra.jxj.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.GuiderBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.ui.BrandShopActivity;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.product.ui.ProductDetailActivity;
import com.braritra.jxj.widget.PInfoRelativeLayout;
import com.braritra.jxj.widget.dialog.SendWayPopuWindow;
import com.braritra.jxj.widget.dialog.ShopGuidePopuWindow;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class OrderShopAdapter extends RecyclerView.Adapter<OrderShopAdapter.OrderShopHolder> {
    private Activity act;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference, not copied. Binding changes its beans in place: totals, message, delivery
     * code and guide id.
     */
    private List<ShopCartBean> shopdata;
    /**
     * Reused across guide requests. Each successful non-empty fetch clears and refills it, then
     * hands it to a new popup.
     */
    private List<GuiderBean> guiderList = new ArrayList<>();
    /**
     * Holds the popup from the most recent successful guide fetch; each fetch replaces it.
     */
    ShopGuidePopuWindow shopGuidePopuWindow;

    public OrderShopAdapter(Activity act,List<ShopCartBean> shopdata) {
        this.act = act;
        this.shopdata= shopdata;
        // Login state is read only here. A null result means nobody was logged in when the adapter
        // was built, and the guide click then sends the user to login.
        userInfoBean = LoginHelper.isLogin();
        mLayoutInflater = LayoutInflater.from(act);
    }


    @Override
    public int getItemCount() {
        return shopdata.size();
    }

    @Override
    public OrderShopHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderShopHolder(mLayoutInflater.inflate(R.layout.item_order_shop, parent, false));
    }
    UserInfoBean userInfoBean;

    @Override
    public void onBindViewHolder(final OrderShopHolder holder, final int position) {
        // A header shows on row 0 and wherever the store id differs from the row above. Example:
        // store ids [7,7,9] put headers on rows 0 and 2 only.
        if (position>0){
            if (shopdata.get(position).getStoreId()==shopdata.get(position-1).getStoreId()){
                holder.ll_ordershop_header.setVisibility(View.GONE);
            }else {
                holder.ll_ordershop_header.setVisibility(View.VISIBLE);
            }
        }else{
            holder.ll_ordershop_header.setVisibility(View.VISIBLE);
        }
        // The promote price is used only when it is non-zero and Helper.isEmpty does not report it
        // empty. Otherwise only the regular price shows, and the old-price view is hidden.
        if ((shopdata.get(position).getPromotePrice()!=0) && !Helper.isEmpty(shopdata.get(position).getPromotePrice())){
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(shopdata.get(position).getPromotePrice()))));
            holder.tv_oldprice.setVisibility(View.VISIBLE);
            holder.tv_oldprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(shopdata.get(position).getPrice()))));
            // Replaces the paint flags with anti-alias plus strike-through, so the regular price
            // shows crossed out next to the promote price.
            holder.tv_oldprice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.tv_oldprice.setVisibility(View.GONE);
            holder.tv_nowprice.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(shopdata.get(position).getPrice()))));
        }
        // Footer shows only on a store's last row, where the store total is worked out from the
        // store's rows, stored on that row's bean and displayed.
        if (position<shopdata.size()-1){
            // A row closes its store when the next row has a different store id. With store ids
            // [7,7,9], row 0 hides its footer, row 1 shows the total for store 7, and row 2 is
            // handled by the last-row branch.
            if (shopdata.get(position).getStoreId()==shopdata.get(position+1).getStoreId()){//如果是同一家店，就不写了
                holder.ll_bottom.setVisibility(View.GONE);
            }else {//不是一家店
                holder.ll_bottom.setVisibility(View.VISIBLE);
                int prices=storeTotal(position);
                // The total is recomputed and stored on the closing row's bean on every bind of
                // that row. A row that has never been bound holds no fresh total.
                shopdata.get(position).setStoretotalmoney(prices);
                holder.tv_total_money.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(prices))));
            }
        }else if (position==shopdata.size()-1){
            holder.ll_bottom.setVisibility(View.VISIBLE);
            int prices=storeTotal(position);
            shopdata.get(position).setStoretotalmoney(prices);
            holder.tv_total_money.setText(String.format(act.getResources().getString(R.string.count_money,CommonMethod.getPriceString(prices))));
        }
        holder.tv_store_name.setText(shopdata.get(position).getStoreName());
        holder.tv_title.setText(shopdata.get(position).getSpuName());
        holder.tv_des.setText(shopdata.get(position).getSkuName());
        holder.tv_number.setText(String.format(act.getResources().getString(R.string.shop_number),shopdata.get(position).getCnt()));
        Glide.with(act)
                .load(shopdata.get(position).getPic1())
                .placeholder(R.mipmap.iv_default_shop)
                .error(R.mipmap.iv_default_shop)
                .into(holder.iv_shop_icon);
        // The watcher of the previous bind is removed before a new one is added, so only this
        // row's bean receives the text.
        if (holder.leaveWatcher != null) {
            // The watcher is kept on the holder only so that this removal can find it.
            holder.et_leave_message.removeTextChangedListener(holder.leaveWatcher);
        }
        holder.leaveWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty trimmed text is stored. Clearing the field leaves the previously
                // stored message on the bean.
                String content = holder.et_leave_message.getText().toString().trim();
                if (Helper.isNotEmpty(content) && content.length() > 0) {
                    // Uses the position captured when this row was bound to pick the bean.
                    shopdata.get(position).setLeavemsg(content);
                } 
            }
        };
        holder.et_leave_message.addTextChangedListener(holder.leaveWatcher);

    holder.pirl_send_way.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SendWayPopuWindow popuWindow = new SendWayPopuWindow(act);
            // The activity background is set to alpha 0.4 while the popup is open; the dismiss
            // listener sets it back to 1.
            CommonMethod.setBgAlpha(act, 0.4f);
            popuWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    CommonMethod.setBgAlpha(act, 1f);
                }
            });
            popuWindow.setmOnclickListener(new SendWayPopuWindow.mOnclickListener() {
                @Override
                public void mOnclick(String str) {
                    // The chosen label decides the code stored on the bean: that one option stores
                    // "0" and any other choice stores "1". The label itself is also shown on the
                    // row.
                    if ("门店配送".equals(str)) {
                        shopdata.get(position).setSendway("0");
                    } else {
                        shopdata.get(position).setSendway("1");
                    }
                    holder.tv_send_way.setText(str);
                }
            });
        }
    });
        holder.pirl_shopguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the constructor's login snapshot. Without it the user is sent to login
                // and no request is made.
                if (Helper.isNotNull(userInfoBean)) {
                    getGuiderListRequest(holder, position);
                } else {
                    LoginHelper.toLogin(act);
                }
            }
        });

    holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle=new Bundle();
            // Opens product detail with the row's spu id under "product_id".
            bundle.putLong("product_id",shopdata.get(position).getSpuId());
            NavigationHelper.slideActivity(act, ProductDetailActivity.class,bundle, false);
        }
    });

    holder.ll_ordershop_header.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Bundle bundle=new Bundle();
            // Seller type 2 passes the seller id and store id as reseller extras. Every other type
            // passes the seller id as "soloStoreId".
            if (2==Integer.valueOf(shopdata.get(position).getSellerType())){
                bundle.putLong("resellerId",shopdata.get(position).getSellerId());
                bundle.putLong("resellerStoreId",shopdata.get(position).getStoreId());
            }else{
                bundle.putLong("soloStoreId",shopdata.get(position).getSellerId());
            }
            NavigationHelper.slideActivity(act, BrandShopActivity.class,bundle, false);
        }
    });
    }
    /**
     * Sums price times count for this row and the rows of the same store directly above it. The
     * promote price is used when set, the regular price otherwise. Example: row 0 at price 1000,
     * count 2, no promotion, and row 1 at promote price 500, count 3, both in store 7.
     * storeTotal(1) gives 2000 + 1500 = 3500.
     */
    private int storeTotal(int position) {
        int total = 0;
        // Walks backwards and stops at index 0 or at the first row of another store. Only the
        // contiguous block ending at position is counted.
        for (int i = position; i >= 0 && shopdata.get(i).getStoreId() == shopdata.get(position).getStoreId(); i--) {
            ShopCartBean bean = shopdata.get(i);
            if ((bean.getPromotePrice()!=0) && !Helper.isEmpty(bean.getPromotePrice())) {
                // Plain int arithmetic, in the same units as the prices passed to
                // CommonMethod.getPriceString.
                total += bean.getPromotePrice() * bean.getCnt();
            } else {
                total += bean.getPrice() * bean.getCnt();
            }
        }
        return total;
    }
    /**
     * 获取导购人员列表
     */
    private void getGuiderListRequest(final OrderShopHolder holder, final int position) {
        // The same login check as the click handler, so a direct call while logged out does
        // nothing.
        if (Helper.isNotNull(userInfoBean)) {
            String topurl = AppHelper.getUrl("/order/serviceGuiderList");
            Map<String, String> params = new HashMap<>();
            // Query values: the logged-in uid, the app's opType constant and this row's store id.
            // AppHelper.getUrlParams joins them onto the URL.
            params.put("opId", userInfoBean.getUid()+"");
            params.put("opType", AppConstants.opType);
            params.put("storeId", shopdata.get(position).getStoreId()+"");
            // Every store shares the one fixed cache key "GUIDER_LIST".
            OkGo.get(AppHelper.getUrlParams(topurl, params)).cacheKey("GUIDER_LIST")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            BaseResponseBean<List<GuiderBean>> entity = AppHelper.getServiceGuiderList(s);
                            if (Helper.isNotNull(entity) && entity.isSuccess()) {
                                // A successful response with no guides only shows a toast; no
                                // popup opens.
                                if (Helper.isNotEmpty(entity.getData()) && entity.getData().size() > 0) {
                                    // Clear before adding so the popup lists only this store's
                                    // guides, not those of an earlier request.
                                    guiderList.clear();
                                    guiderList.addAll(entity.getData());
                                    shopGuidePopuWindow = new ShopGuidePopuWindow(act,guiderList);
                                    CommonMethod.setBgAlpha(act, 0.4f);
                                    shopGuidePopuWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    shopGuidePopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            CommonMethod.setBgAlpha(act, 1f);
                                        }
                                    });
                                    shopGuidePopuWindow.setmOnclickListener(new ShopGuidePopuWindow.mOnclickListener() {
                                        @Override
                                        public void mOnclick(GuiderBean selectedBean) {
                                                holder.tv_shopguide.setText(selectedBean.getName());
                                                // The chosen guide's uid goes on this row's bean and
                                                // its name on the row.
                                                shopdata.get(position).setGuiderid(selectedBean.getUid());
                                        }
                                    });
                                } else {
                                    ToastHelper.showToast("没有可选择的导购人员");
                                }
                            } else if (Helper.isNotNull(entity)) {
                                ToastHelper.showToast(entity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // Any transport or network error gets the same fixed toast, and the
                            // row's guide stays unchanged.
                            ToastHelper.showToast("获取导购列表失败，请查看网络连接。");
                        }
                    });
        }
    }
    /**
     * Caches the row's views. It also holds the current leave-message watcher so the next bind can
     * detach it.
     */
    class OrderShopHolder extends RecyclerView.ViewHolder {
        ImageView iv_sore_icon,iv_shop_icon;
        TextView tv_store_name,tv_title,tv_des,tv_nowprice,tv_oldprice,tv_number;
        PInfoRelativeLayout pirl_send_way;//发货方式
        PInfoRelativeLayout pirl_shopguide;//选导购

        LinearLayout ll_bottom;//整个底部
        TextView tv_send_way,tv_shopguide;
        TextView tv_total_money;//店铺订单总金额
        EditText et_leave_message;
        TextWatcher leaveWatcher;

        LinearLayout ll_ordershop_header;//整个顶部
        RelativeLayout rl_order_shop_item;


        public OrderShopHolder(View itemView) {
            super(itemView);
            ll_ordershop_header= (LinearLayout) itemView.findViewById(R.id.ll_ordershop_header);
            rl_order_shop_item= (RelativeLayout) itemView.findViewById(R.id.rl_order_shop_item);

            // The field is bound from the iv_store_icon id; binding never sets it.
            iv_sore_icon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            iv_shop_icon = (ImageView) itemView.findViewById(R.id.iv_shop_icon);

            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);

            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_nowprice = (TextView) itemView.findViewById(R.id.tv_nowprice);
            tv_oldprice = (TextView) itemView.findViewById(R.id.tv_oldprice);
            tv_number = (TextView) itemView.findViewById(R.id.tv_shop_number);
            ll_bottom= (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            tv_send_way = (TextView) itemView.findViewById(R.id.tv_send_way);
            tv_shopguide = (TextView) itemView.findViewById(R.id.tv_shopguide);
            tv_total_money = (TextView) itemView.findViewById(R.id.tv_total_money);

            et_leave_message = (EditText) itemView.findViewById(R.id.et_leave_message);

            pirl_send_way = (PInfoRelativeLayout) itemView.findViewById(R.id.pirl_send_way);
            pirl_shopguide = (PInfoRelativeLayout) itemView.findViewById(R.id.pirl_shopguide);
        }
    }
}
