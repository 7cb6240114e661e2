/*
 * Shows a reseller's offline stores for picking one, with the store whose uid matches the passed
 * uid marked as selected. handleIntent reads the reseller id and uid. initializeViews attaches the
 * adapter and a vertical linear layout manager. loadData requests the store list for resellerId
 * and areaId. A non-empty result is flagged item by item, handed to the adapter and shown, while
 * the empty view is hidden. An empty result shows the empty view and hides the list. A null result
 * changes nothing.
 */
package com.braritra.jxj.brand.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.braritra.jxj.R;
import com.braritra.jxj.brand.adapter.BrandOfflineShopAdapter;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.RxSchedulers;

import java.util.List;

public class BrandOfflineShopActivity extends BaseToolbarActivity {

    public static final String ARG_RESELLER_ID = "resellerId";

    public static final String ARG_UID = "uid";
    @BindView(R.id.rv_shop_offline)
    RecyclerView rvShopOffline;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    BrandOfflineShopAdapter offlineShopAdapter;

    private long resellerId;
    private long uid;


    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // Values are read as longs; a missing extra yields the fallback given here.
            resellerId = intent.getLongExtra(ARG_RESELLER_ID, 10);
            uid = intent.getLongExtra(ARG_UID, 5);
        }
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_choose_brand_shop;
    }

    @Override
    protected String provideToolbarTitle() {
        return getString(R.string.title_shop_choose);
    }

    @Override
    protected void initializeViews(Bundle savedInstanceState) {
        // The adapter is given both this activity and the RecyclerView it will fill.
        offlineShopAdapter = new BrandOfflineShopAdapter(this, rvShopOffline);
        rvShopOffline.setAdapter(offlineShopAdapter);
        rvShopOffline.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // No onHandleError override here, so failures go only to BaseObserver's default handling
        // and the views keep their current visibility.
        Common.REQUESTAPI.getBrandStoreList(resellerId, areaId).compose(RxSchedulers.compose(bindToLifecycle())).subscribe(new BaseObserver<List<BrandStoreData>>() {
            @Override
            public void onHandleSuccess(List<BrandStoreData> brandStoreDatas) {
                if (brandStoreDatas != null) {
                    if (brandStoreDatas.size()!=0){
                        llEmpty.setVisibility(View.GONE);
                        rvShopOffline.setVisibility(View.VISIBLE);
                        for (int i = 0; i < brandStoreDatas.size(); i++) {
                            // Example: uid 5 and store uids [3, 5, 8] give selected flags [false,
                            // true, false]; if no uid matches, nothing is selected, and duplicate
                            // matches would all be selected.
                            if(uid==brandStoreDatas.get(i).getUid()){
                                brandStoreDatas.get(i).setSelected(true);
                            }else {
                                brandStoreDatas.get(i).setSelected(false);
                            }
                        }
                        // The list is handed over only after every item's flag is set, so the
                        // adapter first sees it with the selection already applied.
                        offlineShopAdapter.setItems(brandStoreDatas);
                    }else{
                        llEmpty.setVisibility(View.VISIBLE);
                        rvShopOffline.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
