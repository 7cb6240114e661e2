/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list where rows can be selected,
 * re-counted, deleted and sent to checkout. Cart pages of eight rows are fetched with GET through
 * BasePresent, and quantity changes go out as PUT to the same path. Both kinds of reply come back
 * through showResult or showError, which tell them apart by comparing the request URL with carUrl.
 * shopdata is the one list shared with ShopCartAdapter: each reply edits it in place, re-sorts it
 * and re-marks store group heads. The adapter's select callback rebuilds playdata and
 * mTotalPrice1, which the settle button hands to OrderDetailsActivity.
 */
package com.braritra.jxj.home.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.ProductBean;
import com.braritra.jxj.bean.ShopCartBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.ShopCartAdapter;
import com.braritra.jxj.home.event.LoginEvent;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.utils.WrapContentLinearLayoutManager;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the BaseView of its own BasePresent, so replies to both fetch and update requests
 * arrive in showResult and showError on this fragment.
 */
public class HomeShopFragment extends AppFragment implements View.OnClickListener,BaseView {

    private TextView tv_title,tv_countmoney,tv_settle,tv_empty_go;
    private RecyclerView rv_shop,rv_recommend;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout rl_emptyshop,rl_shopbar;
    /**
     * The same instance is given to ShopCartAdapter in initViews, so it is only changed in place
     * with clear, addAll and remove; assigning a new list would leave the adapter drawing the old
     * one.
     */
    private List<ShopCartBean> shopdata= new ArrayList<>();
    /**
     * Rows currently selected, rebuilt by the adapter's refresh callback and sent as the order
     * when settling.
     */
    private List<ShopCartBean> playdata = new ArrayList<>();
    private List<ProductBean> productList= new ArrayList<>();
    private ShopCartAdapter mShopCartAdapter;

    /**
     * Select-all state, flipped by the select-all icon and overwritten by whatever the adapter's
     * refresh callback reports.
     */
    private boolean mSelect;
    private ImageView iv_selectall;
    private int mCount;
    private int mPosition;
    /**
     * Total of the selected rows from the last refresh callback, passed on as "totalprice".
     */
    private double mTotalPrice1;
    private ProgressDialog dialog;

    private BasePresent basePresent;
    private UserInfoBean userinfoBean;
    /**
     * Full URL, query string included, of the latest list query; replies are routed by exact match
     * with it, so only the newest query's reply counts as a list result.
     */
    private String carUrl;
    /**
     * True when the next list reply is a first page, false for a load-more page; only a first page
     * that comes back empty switches to the empty-cart view.
     */
    private boolean isloadmore = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_shop);
        // Registers before any loading so that a LoginEvent can reload the cart.
        EventBus.getDefault().register(this);
        initUtil();
        initializationData();
    }


    private void initUtil(){
        basePresent = new BasePresent(getActivity(),this);
    }

    @Override
    public void onResume() {
       super.onResume();
        // The login state is read again on every resume; when logged in the list is cleared and
        // page 0 is fetched, so the cart is rebuilt rather than appended a second time.
        userinfoBean = LoginHelper.isLogin();
        if(Helper.isNotNull(userinfoBean))
        {
            shopdata.clear();
            // dialog is created in initViews, which has to have run before this point.
            dialog.show();
            getShopCarProductRequest(0);
        }else {
            // Logged out: the list and bottom bar are hidden and the empty-cart placeholder is
            // shown.
            shopdata.clear();
            refreshLayout.setVisibility(View.GONE);
            rl_shopbar.setVisibility(View.GONE);
            rl_emptyshop.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here on LoginEvent is no longer delivered to this fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        // onResume and the login event both call dialog.show(), so the dialog is built here first.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");

         tv_title = (TextView)findView(R.id.tv_title);
         tv_countmoney = (TextView) findView(R.id.tv_countmoney);
         tv_settle = (TextView)findView(R.id.tv_settle);
         tv_empty_go = (TextView)findView(R.id.tv_empty_go);

         iv_selectall = (ImageView) findView(R.id.iv_selectall);

         rv_shop = (RecyclerView)findView(R.id.rv_shop);
         rv_recommend = (RecyclerView)findView(R.id.rv_recommend);
         rl_emptyshop = (RelativeLayout)findView(R.id.rl_empty_shop);
         rl_shopbar = (RelativeLayout)findView(R.id.rl_shopbar);
         refreshLayout = (TwinklingRefreshLayout) findView(R.id.refreshLayout);

        tv_title.setText("购物车");
        rl_emptyshop.setVisibility(View.GONE);
        rv_shop.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter holds shopdata by reference, so notifyDataSetChanged is enough after each
        // in-place change.
        mShopCartAdapter = new ShopCartAdapter(getActivity(),shopdata);
        rv_shop.setAdapter(mShopCartAdapter);
        initEvent();
    }

    private void initEvent(){
        SinaRefreshView headerView = new SinaRefreshView(getActivity());
        headerView.setArrowResource(R.mipmap.iv_refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        LoadMoreView botttomView = new LoadMoreView(getActivity());
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(botttomView);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Both refresh and load-more wait 1000 ms, send the request and end the indicator
                // straight away, so the indicator stops before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh restarts from offset 0 on an empty list and marks the reply as
                        // a first page.
                        isloadmore = true;
                        shopdata.clear();
                        getShopCarProductRequest(0);
                        refreshLayout.finishRefreshing();
                    }
                },1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more uses the rows already held as the offset: with 16 rows it asks
                        // for offset 16 with cnt 8, and an empty reply leaves the list as it is.
                        isloadmore = false;
                        getShopCarProductRequest(shopdata.size());
                        refreshLayout.finishLoadmore();
                    }
                },1000);
            }
        });

        mShopCartAdapter.setOnDeleteClickListener(new ShopCartAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(View view, int position, int storeid, int supid, int skuid) {
                // Remembered so that showUpdataShopCartResult knows which shopdata row the reply
                // applies to.
                actposition = position;
                // A nonzero skuid sends the variant request with skuId, otherwise the request
                // without it; both send cnt 0 with act 3, and a reply carrying cnt 0 removes the
                // row.
                if(Helper.isNotEmpty(skuid)&&skuid!=0)
                {
                    updataShopCarProductSkuidRequest(storeid,supid,skuid,0,3);
                }else {
                    updataShopCarProductRequest(storeid,supid,0,3);
                }

                // The row is still in shopdata until the reply comes, so a size of 1 or less means
                // the last row is being deleted and the empty view is shown at once.
                if(shopdata.size()<=1)
                {
                    refreshLayout.setVisibility(View.GONE);
                    rl_emptyshop.setVisibility(View.VISIBLE);
                    rl_shopbar.setVisibility(View.GONE);
                }
                mShopCartAdapter.notifyDataSetChanged();
            }
        });
        mShopCartAdapter.setOnEditClickListener(new ShopCartAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position,int storeid, int supid, int skuid,int count) {
                // The new count goes out with act 3, and the count in the reply is copied into the
                // row at actposition.
                actposition = position;
                if(Helper.isNotEmpty(skuid)&&skuid!=0)
                {
                    updataShopCarProductSkuidRequest(storeid,supid,skuid,count,3);

                }else {
                    updataShopCarProductRequest(storeid,supid,count,3);
                }
                mCount = count;
                mPosition = position;
            }
        });
        mShopCartAdapter.setResfreshListener(new ShopCartAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {
                // The adapter's isSelect drives the select-all icon and the mSelect flag.
                mSelect = isSelect;
                if (isSelect) {
                    iv_selectall.setImageResource(R.mipmap.iv_check);
                } else {
                    iv_selectall.setImageResource(R.mipmap.iv_uncheck);
                }
                // Totals are rebuilt from scratch: each selected row adds cnt times its promote
                // price when that is set and nonzero, else its price, formatted by getPriceString
                // and parsed back. Rows of cnt 2 at 10.5 and cnt 1 at 3 give 24.0 and a count of
                // 2, since mTotalNum counts rows, not units.
                double mTotalPrice = 0;
                int mTotalNum = 0;
                mTotalPrice1 = 0;
                // Cleared first so playdata holds exactly the current selection.
                playdata.clear();
                for (int i = 0; i < shopdata.size(); i++) {
                    if (shopdata.get(i).getIsSelect()) {
                        if (!Helper.isEmpty(shopdata.get(i).getPromotePrice())&&shopdata.get(i).getPromotePrice()!=0)
                        {
                            double parseDouble = Double.parseDouble(String.valueOf(CommonMethod.getPriceString(shopdata.get(i).getPromotePrice())));
                            mTotalPrice += shopdata.get(i).getCnt() * parseDouble;
                        }else {
                            double parseDouble = Double.parseDouble(String.valueOf(CommonMethod.getPriceString(shopdata.get(i).getPrice())));
                            mTotalPrice += shopdata.get(i).getCnt() * parseDouble;
                        }

                        mTotalNum += 1;
                        playdata.add(shopdata.get(i));
                    }
                }
                mTotalPrice1 = mTotalPrice;
                tv_countmoney.setText(getActivity().getResources().getString(
                        R.string.count_money, CommonMethod.getPriceDouble(mTotalPrice1)));
                tv_settle.setText(getActivity().getResources().getString(R.string.count_goods,mTotalNum));
            }
        });
        iv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips both item and shop selection on every row and redraws the list.
                mSelect = !mSelect;
                if (mSelect) {
                    iv_selectall.setImageResource(R.mipmap.iv_check);
                    for (int i = 0; i < shopdata.size(); i++) {
                        shopdata.get(i).setSelect(true);
                        shopdata.get(i).setShopSelect(true);
                    }
                } else {
                    iv_selectall.setImageResource(R.mipmap.iv_uncheck);
                    for (int i = 0; i < shopdata.size(); i++) {
                        shopdata.get(i).setSelect(false);
                        shopdata.get(i).setShopSelect(false);
                    }
                }
                mShopCartAdapter.notifyDataSetChanged();
            }
        });
        tv_settle.setOnClickListener(this);
        tv_empty_go.setOnClickListener(this);
    }

    /**
     * Marks store group heads: the first row of each run with an equal storeId gets 1 and the rows
     * after it get 2, so store ids 5, 5, 7 give 1, 2, 1. An empty list is left untouched. Callers
     * sort before calling so that rows of one store sit next to each other.
     */
    public static void isSelectFirst(List<ShopCartBean> list) {

        if (list.size() > 0) {
            list.get(0).setIsFirst(1);
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).getStoreId() == list.get(i - 1).getStoreId()) {
                    list.get(i).setIsFirst(2);
                } else {
                    list.get(i).setIsFirst(1);
                }
            }
        }
    }

    /**
     * Runs on the main thread; after login the cart is reloaded from offset 0, otherwise the login
     * screen is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        userinfoBean = LoginHelper.isLogin();
        if(Helper.isNotNull(userinfoBean)){
            dialog.show();
            shopdata.clear();
            getShopCarProductRequest(0);
        }else {
            LoginHelper.toLogin(getActivity());
        }
    }

    /**
     * 查询购物车产品
     */
    private void getShopCarProductRequest(int offset)
    {
        // Needs userinfoBean to be non-null; carUrl is stored before the request is sent so the
        // reply can be matched to it.
        String topurl = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", ""+userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("offset", ""+offset);
        params.put("cnt", "8");
        carUrl =  AppHelper.getUrlParams(topurl,params);
        basePresent.doGet(carUrl, "CART_PRODUCTLIST");
    }

    /**
     * 查询购物车结果
     * @param s
     */
    private void showShopCarProductResult(String s)
    {
        BaseResponseBean< List<ShopCartBean>> entity = AppHelper.getCarProductList(s);
        if(Helper.isNotNull(entity)&&entity.isSuccess())
        {
            if(dialog!=null&&dialog.isShowing())
                dialog.dismiss();
            List<ShopCartBean> cartlist = entity.getData();
            // An empty first page shows the empty view, while an empty load-more page falls
            // through and appends nothing.
            if(cartlist.size()==0&& isloadmore)
            {
                refreshLayout.setVisibility(View.GONE);
                rl_shopbar.setVisibility(View.GONE);
                rl_emptyshop.setVisibility(View.VISIBLE);
            }else {
                refreshLayout.setVisibility(View.VISIBLE);
                rl_shopbar.setVisibility(View.VISIBLE);
                rl_emptyshop.setVisibility(View.GONE);
                // The whole list is re-sorted and regrouped after appending, because a new page
                // can hold rows from stores already shown.
                shopdata.addAll(shopdata.size(),cartlist);
                Collections.sort(shopdata);
                isSelectFirst(shopdata);
                mShopCartAdapter.notifyDataSetChanged();
            }
        }else {
            // On a failed or unparsed reply the empty view is shown, with the server message as a
            // toast when a reply was parsed.
            refreshLayout.setVisibility(View.GONE);
            rl_shopbar.setVisibility(View.GONE);
            rl_emptyshop.setVisibility(View.VISIBLE);
            if(Helper.isNotNull(entity))
                ToastHelper.showToast(entity.getMessage());
        }
    }

    /**
     * 更新购物车产品（带 skuId）
     */
    private void updataShopCarProductSkuidRequest(long storeid,long spuId,long skuid,int cnt,int act)
    {
        // Same path as the list query but sent as PUT; showResult tells the two apart because the
        // list query's URL also carries its query string.
        String url = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", ""+userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("storeId", String.valueOf(storeid));
        params.put("spuId", String.valueOf(spuId));
        params.put("skuId", String.valueOf(skuid));
        params.put("cnt", String.valueOf(cnt));
        params.put("act", String.valueOf(act));
        basePresent.doPut(url, "UPDATA_CARSHOP" ,params);

    }

    /**
     * 更新购物车产品
     */
    private void updataShopCarProductRequest(long storeid,long spuId,int cnt,int act)
    {
        String url = AppHelper.getUrl("/product/cartProductList");
        Map<String, String> params = new HashMap<>();
        params.put("opId", ""+userinfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("storeId", String.valueOf(storeid));
        params.put("spuId", String.valueOf(spuId));
        params.put("cnt", String.valueOf(cnt));
        params.put("act", String.valueOf(act));
        basePresent.doPut(url, "UPDATA_CARSHOP" ,params);

    }

    /**
     * Index of the row the pending update targets; each delete or edit click overwrites it.
     */
    private int actposition;
    /**
     * 更新购物车结果
     * @param s
     */
    private void showUpdataShopCartResult(String s)
    {
       BaseResponseBean<ShopCartBean> entity = AppHelper.updataShopCar(s);
        if(Helper.isNotNull(entity)&&entity.isSuccess())
        {
            if(Helper.isNotEmpty(entity.getData())) {
                ShopCartBean bean = entity.getData();
                // A returned cnt of 0 removes the row, then re-sorts and regroups; any other count
                // replaces the row's cnt.
                if(bean.getCnt()==0)
                {
                    shopdata.remove(actposition);
                    Collections.sort(shopdata);
                    isSelectFirst(shopdata);
                    mShopCartAdapter.notifyDataSetChanged();
                }else {
                    shopdata.get(actposition).setCnt(bean.getCnt());
                    mShopCartAdapter.notifyDataSetChanged();
                }
            }
        }else if(Helper.isNotNull(entity)) {
            ToastHelper.showToast(entity.getMessage());
        }
    }


    @Override
    public void showResult(String url, String s) {
        // A reply matching the latest list URL is a cart page, and one matching the bare path is
        // an update.
        if(url.equals(carUrl)){
            showShopCarProductResult(s);
        }else if(url.equals(AppHelper.getUrl("/product/cartProductList")))
        {
            showUpdataShopCartResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        // Errors are routed the same way: a failed list fetch closes the dialog and shows the
        // empty view, and a failed update only shows a toast.
        if(url.equals(carUrl)){
            if(dialog!=null&&dialog.isShowing())
                dialog.dismiss();
            refreshLayout.setVisibility(View.GONE);
            rl_shopbar.setVisibility(View.GONE);
            rl_emptyshop.setVisibility(View.VISIBLE);
            ToastHelper.showToast("获取数据失败，请查看网络连接。");
        }else if(url.equals(AppHelper.getUrl("/product/cartProductList"))){
            ToastHelper.showToast("更新购物车失败，请查看网络连接。");
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_settle:
                // Checkout needs at least one selected row and passes playdata with mTotalPrice1
                // as computed by the last refresh callback.
                if (playdata.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("submit",(Serializable) playdata);
                    bundle.putDouble("totalprice", mTotalPrice1);
                    NavigationHelper.slideActivity(getActivity(), OrderDetailsActivity.class,bundle,false);
                }else {
                    ToastHelper.showToast("请选择结算商品");
                }
                break;
            case R.id.tv_empty_go:
                ((HomeActivity)getActivity()).ChangeToSort();

                break;
        }
    }
}
