/*
 * Shows the logged-in user's shopping cart as a list grouped by store, and lets the user change
 * quantities, delete rows, select rows and go to checkout. Every resume and every pull-to-refresh
 * clears the list and asks the presenter for the first page; load-more asks for the next page,
 * using the current row count as the offset. Results come back through showResult, which routes on
 * the URL: the paged list URL saved in carUrl goes to the list handler, and the plain cart URL
 * goes to the update handler. Edits and deletes store the row index in actposition before sending
 * their PUT, so the response can patch that row. The adapter's refresh callback recomputes the
 * selected total and rebuilds playdata, which checkout hands on.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.ShopCartAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.LoadMoreView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 购物车页面
public class ShopCarActivity extends AppActivity implements View.OnClickListener, BaseView {

    private TextView tv_settle, tv_title, tv_empty_go;
    private TextView tv_countmoney;
    private ImageView iv_message;
    private ImageView iv_selectall;

    private ImageView iv_back;

    private RecyclerView rv_shop;
    private RecyclerView rv_recommend;
    private RelativeLayout rl_emptyshop;
    private RelativeLayout rl_shopbar;

    private ShopCartAdapter mShopCartAdapter;
    /**
     * The same list instance is given to the adapter, so every change is made in place and
     * followed by notifyDataSetChanged instead of assigning a new list.
     */
    private List<ShopCartBean> shopdata = new ArrayList<>();
    /**
     * The selected rows, rebuilt from shopdata on each adapter refresh; checkout sends this list
     * to the order details screen.
     */
    private List<ShopCartBean> playdata = new ArrayList<>();

    private List<ProductBean> productList = new ArrayList<>();

    private boolean mSelect;
    /**
     * Total price of the selected rows from the last adapter refresh; checkout passes it on as
     * "totalprice".
     */
    private double mTotalPrice1;
    private int mCount, mPosition;
    private TwinklingRefreshLayout refreshLayout;
    private BasePresent basePresent;
    /**
     * True for a first-page load and false for load-more; an empty page switches to the empty-cart
     * layout only while this is true.
     */
    private boolean isloadmore = true;

    private UserInfoBean userinfoBean;

    /**
     * Marks each row 1 when it starts a new store run and 2 when it has the same store id as the
     * row before it; for example, store ids 5,5,7 give 1,2,1. It only works when rows of one store
     * sit next to each other, which is why callers sort the list first. An empty list is left
     * unchanged.
     */
    public static void isSelectFirst(List<ShopCartBean> volume) {  // 添加标题的显示

        if (volume.size() > 0) {
            volume.get(0).setIsFirst(1);
            for (int i = 1; i < volume.size(); i++) {
                if (volume.get(i).getStoreId() == volume.get(i - 1).getStoreId()) {
                    volume.get(i).setIsFirst(2);
                } else {
                    volume.get(i).setIsFirst(1);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcart);
        initUtil();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A reload happens only for a non-null user bean; with no user the list keeps the rows it
        // already has.
        userinfoBean = LoginHelper.isLogin();
        if (Helper.isNotNull(userinfoBean)) {
            //发送购物车请求
            dialog.show();
            // The list handler appends whatever it receives, so old rows are cleared first to keep
            // the first page from being added after them.
            shopdata.clear();
            getShopCarProductRequest(0);
        }
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    private ProgressDialog dialog;

    @Override
    protected void initViews() {
        // The dialog is shown on each resume reload and dismissed by the list result or list error
        // handlers.
        dialog = new ProgressDialog(this);
        dialog.setMessage("加载中...");

        tv_title = (TextView) findView(R.id.tv_title);
        tv_countmoney = (TextView) findView(R.id.tv_countmoney);
        tv_settle = (TextView) findView(R.id.tv_settle);
        tv_empty_go = (TextView) findView(R.id.tv_empty_go);
        iv_message = (ImageView) findView(R.id.iv_message);
        iv_selectall = (ImageView) findView(R.id.iv_selectall);
        rv_shop = (RecyclerView) findView(R.id.rv_shop);
        rv_recommend = (RecyclerView) findView(R.id.rv_recommend);
        rl_emptyshop = (RelativeLayout) findView(R.id.rl_empty_shop);
        rl_shopbar = (RelativeLayout) findView(R.id.rl_shopbar);
        iv_back = (ImageView) findView(R.id.iv_back);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);
        tv_title.setText("购物车");

        rl_emptyshop.setVisibility(View.GONE);
        iv_message.setVisibility(View.GONE);


        rv_shop.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps a reference to shopdata, so later changes to that list show up after
        // notifyDataSetChanged.
        mShopCartAdapter = new ShopCartAdapter(this, shopdata);
        rv_shop.setAdapter(mShopCartAdapter);
        initEvent();
    }

    private void initEvent() {
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745d5c);
        LoadMoreView botttomView = new LoadMoreView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        //设置属性
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload is posted one second later on the main thread; finishRefreshing runs
                // as soon as the request is sent, not when the response comes back.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isloadmore = true;
                        shopdata.clear();
                        mShopCartAdapter.notifyDataSetChanged();
                        //重新调接口
                        getShopCarProductRequest(0);
                        refreshLayout.finishRefreshing();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isloadmore = false;
                        //重新调接口
                        getShopCarProductRequest(shopdata.size());
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        mShopCartAdapter.setOnDeleteClickListener(new ShopCartAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, int storeid, int supid, int skuid) {
                // Saved so that showUpdataShopCartResult knows which row the server response
                // belongs to.
                actposition = position;
                // Rows with a non-zero sku id go through the sku request; a count of 0 with act 3
                // is sent, and a response count of 0 removes the row.
                if (Helper.isNotEmpty(skuid) && skuid != 0) {
                    //发送更新请求
                    updataShopCarProductSkuidRequest(storeid, supid, skuid, 0, 3);
                } else {
                    updataShopCarProductRequest(storeid, supid, 0, 3);
                }
                // When this was the last row, the empty-cart layout is shown at once, before the
                // server answers.
                if (shopdata.size() <= 1) {
                    rv_shop.setVisibility(View.GONE);
                    rl_emptyshop.setVisibility(View.VISIBLE);
                    rl_shopbar.setVisibility(View.GONE);
                }
                mShopCartAdapter.notifyDataSetChanged();
            }
        });
        mShopCartAdapter.setOnEditClickListener(new ShopCartAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position, int storeid, int supid, int skuid, int count) {
                actposition = position;
                if (Helper.isNotEmpty(skuid) && skuid != 0) {
                    //发送更新请求
                    updataShopCarProductSkuidRequest(storeid, supid, skuid, count, 3);
                } else {
                    updataShopCarProductRequest(storeid, supid, count, 3);
                }

                mCount = count;
                mPosition = position;
            }
        });

        mShopCartAdapter.setResfreshListener(new ShopCartAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {
                // Recomputes the count and total of selected rows from scratch on every adapter
                // refresh, and mirrors the adapter's select state onto the select-all icon.
                int mCountPrice = 0;
                mSelect = isSelect;
                if (isSelect) {
                    iv_selectall.setImageResource(R.mipmap.iv_check);
                } else {
                    iv_selectall.setImageResource(R.mipmap.iv_uncheck);
                }
                double mTotalPrice = 0f;
                float price;
                int i;
                mTotalPrice1 = 0.0f;
                playdata.clear();
                for (i = 0; i < shopdata.size(); i++) {
                    if (shopdata.get(i).getIsSelect()) {
                        // The promotional price is used when it is non-zero, otherwise the regular
                        // price. Each price is formatted by getPriceString and parsed back to a
                        // float, then multiplied by the count; for example, 2 items at 9.9 add
                        // 19.8.
                        if (!Helper.isEmpty(shopdata.get(i).getPromotePrice()) && shopdata.get(i).getPromotePrice() != 0) {
                            price = Float.parseFloat(String.valueOf(CommonMethod.getPriceString(shopdata.get(i).getPromotePrice())));
                            mTotalPrice += shopdata.get(i).getCnt() * price;
                        } else {
                            price = Float.parseFloat(String.valueOf(CommonMethod.getPriceString(shopdata.get(i).getPrice())));
                            mTotalPrice += shopdata.get(i).getCnt() * price;
                        }
                        mCountPrice++;
                        playdata.add(shopdata.get(i));
                    }
                }
                mTotalPrice1 = mTotalPrice;
                // Both texts come from format string resources, filled with the formatted total
                // and the number of selected rows.
                tv_countmoney.setText(getResources().getString(R.string.count_money, CommonMethod.getPriceDouble(mTotalPrice1)));
                tv_settle.setText(getResources().getString(R.string.count_goods, mCountPrice));
            }
        });

        //全选
        iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles select-all and sets both the item flag and the store flag on every row,
                // so the adapter draws rows and store headers in the same state.
                mSelect = !mSelect;
                int i;
                if (mSelect) {
                    iv_selectall.setImageResource(R.mipmap.iv_check);
                    for (i = 0; i < shopdata.size(); i++) {
                        shopdata.get(i).setSelect(true);
                        shopdata.get(i).setShopSelect(true);
                    }
                } else {
                    iv_selectall.setImageResource(R.mipmap.iv_uncheck);
                    for (i = 0; i < shopdata.size(); i++) {
                        shopdata.get(i).setSelect(false);
                        shopdata.get(i).setShopSelect(false);
                    }
                }
                mShopCartAdapter.notifyDataSetChanged();
            }
        });
        tv_settle.setOnClickListener(this);
        iv_message.setOnClickListener(this);
        tv_empty_go.setOnClickListener(this);

        iv_back.setOnClickListener(this);
    }

    private String carUrl;

    /**
     * Builds the paged list request with a fixed page size of 8 starting at skipnum, and returns
     * without a request when no user is set. The full URL, query included, is kept in carUrl so
     * showResult can match the response to it.
     */
    private void getShopCarProductRequest(int skipnum) {
        if (Helper.isNull(userinfoBean)) {
            return;
        }
        //得到接口接口地址
        String topurl = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("offset", "" + skipnum);
        params.put("cnt", "8");

        carUrl = AppHelper.getUrlParams(topurl, params);

        basePresent.doGet(carUrl, "CART_PRODUCTLIST");
    }

    /**
     * Parses the list response; the dialog is dismissed on both the success and the failure path.
     */
    private void showShopCarProductResult(String result) {
        //接口请求成功
        BaseResponseBean<List<ShopCartBean>> allbean = AppHelper.getCarProductList(result);

        if (Helper.isNotNull(allbean) && allbean.isSuccess()) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            List<ShopCartBean> cartlist = allbean.getData();
            // An empty first page shows the empty-cart layout; an empty load-more page leaves the
            // current rows visible.
            if (cartlist.size() == 0 && isloadmore) {
                rv_shop.setVisibility(View.GONE);
                rl_shopbar.setVisibility(View.GONE);
                rl_emptyshop.setVisibility(View.VISIBLE);
            } else {
                rv_shop.setVisibility(View.VISIBLE);
                rl_shopbar.setVisibility(View.VISIBLE);
                rl_emptyshop.setVisibility(View.GONE);
                // New rows are appended, then the whole list is sorted by ShopCartBean's natural
                // order and the store-header flags are recomputed, because a later page can hold
                // rows from a store already shown.
                shopdata.addAll(shopdata.size(), cartlist);
                Collections.sort(shopdata);
                isSelectFirst(shopdata);
                mShopCartAdapter.notifyDataSetChanged();

            }
        } else {
            // A failed or unparseable response hides the list; a toast appears only when the body
            // parsed, so a server message exists.
            rv_shop.setVisibility(View.GONE);
            rl_shopbar.setVisibility(View.GONE);
            rl_emptyshop.setVisibility(View.VISIBLE);
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            //购物车请求失败
            if (Helper.isNotNull(allbean)) {
                ToastHelper.showToast(allbean.getMessage());
            }
        }

    }

    /**
     * PUT to the cart URL for an item without a sku; expand is sent as "act", and every caller
     * here passes 3.
     */
    private void updataShopCarProductRequest(long storeid, long supid, int count, int expand) {

        String url = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("storeId", String.valueOf(storeid));
        params.put("spuId", String.valueOf(supid));
        params.put("cnt", String.valueOf(count));
        params.put("act", String.valueOf(expand));
        basePresent.doPut(url, "UPDATA_CARSHOP", params);
    }

    /**
     * Same as the request above, with the extra "skuId" field for items that have one.
     */
    private void updataShopCarProductSkuidRequest(long storeid, long supid, long skuid, int count, int expand) {

        String url = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("storeId", String.valueOf(storeid));
        params.put("spuId", String.valueOf(supid));
        params.put("skuId", String.valueOf(skuid));
        params.put("cnt", String.valueOf(count));
        params.put("act", String.valueOf(expand));

        basePresent.doPut(url, "UPDATA_CARSHOP", params);
    }


    /**
     * Applies the server's answer to the row at actposition, which was recorded when the edit or
     * delete was made.
     */
    private void showUpdataShopCartResult(final String result) {
        //更新购物车成功
        BaseResponseBean<ShopCartBean> upshopbean = AppHelper.updataShopCar(result);
        if (Helper.isNotNull(upshopbean) && upshopbean.isSuccess()) {
            if (Helper.isNotEmpty(upshopbean.getData())) {
                ShopCartBean shopCartBean = upshopbean.getData();
                // A returned count of 0 removes the row, then re-sorts and recomputes headers; the
                // size check skips the change if the list has since become shorter than the saved
                // index.
                if (shopCartBean.getCnt() == 0) {
                    if (actposition < shopdata.size()) {
                        shopdata.remove(actposition);
                        Collections.sort(shopdata);
                        isSelectFirst(shopdata);
                        mShopCartAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (actposition < shopdata.size()) {
                        // Otherwise the row takes the count returned by the server, not the count
                        // the user asked for.
                        shopdata.get(actposition).setCnt(shopCartBean.getCnt());
                        mShopCartAdapter.notifyDataSetChanged();
                    }
                }

            }
        } else {
            //更新购物车失败
            if (Helper.isNotNull(upshopbean)) {
                ToastHelper.showToast(upshopbean.getMessage());
            }
        }
    }

    @Override
    public void showResult(String url, String result) {
        // carUrl is checked first: list responses carry the full query URL, while update PUTs
        // report the bare cart URL.
        if (url.equals(carUrl)) {
            showShopCarProductResult(result);
        } else if (url.equals(AppHelper.getUrl("/product/cartProductList"))) {
            showUpdataShopCartResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    /**
     * Index of the row touched by the last edit or delete; it is read when the update response
     * arrives.
     */
    private int actposition;

    @Override
    public void showError(String url) {
        // Only a list failure dismisses the progress dialog, because only list loads show it.
        if (url.equals(carUrl)) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/product/cartProductList"))) {
            ToastHelper.showToast("更新购物车失败，请查看网络连接。");
        }
    }

    @Override
    public void onClick(final View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:  // 返回
                doBack(0, null);
                break;
            case R.id.iv_message:
                NavigationHelper.slideActivity(this, MessageActivity.class, null, false);
                break;
            case R.id.tv_settle:
                // Checkout needs at least one selected row from the last refresh; the list goes
                // out as Serializable, together with the computed total.
                if (playdata.size() > 0) {
                    bundle.putSerializable("submit", (Serializable) playdata);
                    bundle.putDouble("totalprice", mTotalPrice1);
                    NavigationHelper.slideActivity(this, OrderDetailsActivity.class, bundle, false);
                } else {
                    ToastHelper.showToast("请选择结算商品");
                }
                break;
            case R.id.tv_empty_go:
                // The empty-cart button opens the home screen with a "page" extra of 2.
                int page = 2;
                bundle.putInt("page", page);
                NavigationHelper.slideActivity(this, HomeActivity.class, bundle, true);
                break;
        }
    }

    @Override
    protected void doBack(int index, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }


}
