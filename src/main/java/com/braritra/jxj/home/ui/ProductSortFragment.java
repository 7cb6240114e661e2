/*
 * Shows a store's product groups in a list and opens a search screen for all of the store's
 * products. getParams reads the store ids from the fragment arguments. initViews passes them to
 * the adapter. reload then uses them to decide which store the group request asks for. The request
 * URL is kept in gropurl, so showResult and showError act only on the reply to the latest group
 * request. A successful reply refills the list the adapter was built with.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppFragment;
import com.braritra.jxj.bean.StoreProductGroup;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.adapter.ProductSortAdapter;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.PInfoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSortFragment extends AppFragment implements BaseView,View.OnClickListener{
    private BasePresent basePresent;
    private String gropurl;
    private PInfoRelativeLayout pirl_allsort;
    private RecyclerView rv_sort;
    private ProductSortAdapter adapter;
    private UserInfoBean userInfoBean;
    private List<StoreProductGroup> list = new ArrayList<>();
    /**
     * Both ids are read from the arguments, and 0 means the argument was absent. A nonzero
     * resellerId takes precedence over soloStoreId in the group request.
     */
    private long resellerId,soloStoreId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_productsort);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(getActivity(),this);
    }
    @Override
    protected void getParams() {
        super.getParams();
        // Without arguments both ids stay 0, so the request sends storeId 0 with storeType 0.
        if (Helper.isNotEmpty(getArguments())){
            resellerId = getArguments().getLong("resellerId",0);
            soloStoreId = getArguments().getLong("storeId",0);
        }
    }
    @Override
    protected void initViews() {
        pirl_allsort = (PInfoRelativeLayout) findView(R.id.pirl_allsort);
        rv_sort = (RecyclerView) findView(R.id.rv_sort);
        adapter = new ProductSortAdapter(getActivity(),list);
        rv_sort.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_sort.setAdapter(adapter);
        adapter.setResellerId(resellerId);
        adapter.setSoloStoreId(soloStoreId);
        initEvents();
    }

    private void initEvents() {
        pirl_allsort.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();
        // Login state is read again on every reload, so opId and opType follow whoever is logged
        // in at that moment.
        userInfoBean = LoginHelper.isLogin();
        getStoreProGroupRequest();
    }

    public void getStoreProGroupRequest() {
        String topurl = AppHelper.getUrl("/store/storeProductGroup");
        Map<String,String> params = new HashMap<>();
        // opId and opType are sent only when a user is logged in; without one the group list is
        // still requested for the store.
        if (Helper.isNotEmpty(userInfoBean)) {
            params.put("opId", "" + userInfoBean.getUid());
            params.put("opType", AppConstants.opType);
        }
        // Example: resellerId 7 gives storeId 7 and storeType 2, while resellerId 0 with
        // soloStoreId 15 gives storeId 15 and storeType 0.
        params.put("storeId",resellerId==0 ? (""+soloStoreId):(""+resellerId));
        params.put("storeType",resellerId==0 ? ("0"):("2"));
        // The URL is kept so showResult and showError can pick out this request's reply by exact
        // string match.
        gropurl = AppHelper.getUrlParams(topurl,params);
        basePresent.doGet(gropurl,"GET_PRO_GROUP");
    }

    public void showStoreProGroupResult(String s) {
        BaseResponseBean<List<StoreProductGroup>> entity = AppHelper.getStoreProGroupList(s);
        if (Helper.isNotNull(entity)&&entity.isSuccess()){
            if (Helper.isNotNull(entity.getData())) {
                // A success with null data leaves the previous groups on screen. Otherwise the
                // list is cleared and refilled in place rather than reassigned, and the adapter is
                // told to redraw.
                list.clear();
                list.addAll(entity.getData());
                adapter.notifyDataSetChanged();
            }
        }else if (Helper.isNotNull(entity)){
            ToastHelper.showToast(entity.getMessage());
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showResult(String url, String s) {
        // Replies for any URL other than the latest group request are dropped.
        if (url.equals(gropurl)) {
            showStoreProGroupResult(s);
        }
    }

    @Override
    public void showError(String url) {
        if (url.equals(gropurl)) {
            ToastHelper.showToast("获取数据失败，请检查网络连接。");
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
        //查看全部
        Bundle bundle = new Bundle();
        // Group id 0 is passed for the view-all entry, alongside both store ids exactly as they
        // came in.
        bundle.putLong("groupid", 0);
        bundle.putLong("resellerId",resellerId);
        bundle.putLong("storeId",soloStoreId);
        NavigationHelper.slideActivity(getActivity(), StoreSearchResultActivity.class, bundle, false);
    }
}
