/*
 * Shows a brand store's introduction, address, business scope and service agreement as text.
 * handleIntent reads the brand name and two ids from the launching intent, and the toolbar title
 * and the request choice both read those fields. loadData takes the operator id from userInfo,
 * then sends one of two requests. If the reseller id is zero it asks by store id, and otherwise it
 * asks by reseller id. Both requests fill the same four text views on success and show the server
 * message as a toast on error.
 */
package com.braritra.jxj.brand.ui;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.brand.model.bean.BrandStoreInfo;
import com.braritra.jxj.product.network.BaseObserver;
import com.braritra.jxj.utils.Common;
import com.braritra.jxj.utils.RxSchedulers;

public class BrandInfoActivity extends BaseToolbarActivity {

    /**
     * Extra keys for starting this activity; the two ids are read with getLongExtra, so a caller
     * must put them as long values or the default 0 comes back.
     */
    public static final String ARG_BRAND_NAME = "brandName";
    public static final String ARG_RESELLER_ID = "resellerId";
    public static final String ARG_STORE_ID = "storeId";
    @BindView(R.id.tv_brand_introduce)
    TextView tvBrandIntroduce;
    @BindView(R.id.tv_business_scope)
    TextView tvBusinessScope;
    @BindView(R.id.tv_brand_address)
    TextView tvBrandAddress;
    @BindView(R.id.iv_brand_address)
    ImageView ivBrandAddress;
    @BindView(R.id.tv_service_insure)
    TextView tvServiceInsure;

    String brandName;
    /**
     * Zero means no reseller was given, and loadData then asks by storeid instead.
     */
    long resellerid;

    long storeid;
    /**
     * Sent as the operator id in both requests; it is 0 when there is no logged-in user info.
     */
    long opid;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_brand_shop_info;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent, brandName stays null and both ids stay 0, so the title is null and
        // loadData takes the store-id path.
        if(intent!=null){
            brandName=intent.getStringExtra(ARG_BRAND_NAME);
            resellerid=intent.getLongExtra(ARG_RESELLER_ID,0);
            storeid=intent.getLongExtra(ARG_STORE_ID,0);
        }
    }

    @Override
    protected String provideToolbarTitle() {
        return brandName;
    }

    @Override
    protected void loadData() {
        if (Helper.isNull(userInfo)){
            opid=0;
        }else {
            opid=userInfo.getUid();
        }
        // Example: resellerid 0 and storeid 42 call getStoreInfo(opid, opType, 42); resellerid 7
        // calls getResellerStoreInfo(opid, opType, 7), and storeid is not sent.
        if(resellerid==0){
            getStoreInfoRequest();
        }else {
            getResellerStoreInfo();
        }
    }

    public void  getStoreInfoRequest(){
        // bindToLifecycle ties the subscription to this activity's lifecycle, so a response that
        // arrives after the lifecycle ends is not delivered to these views.
        Common.REQUESTAPI.getStoreInfo(opid,
                opType,storeid)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<BrandStoreInfo>() {
                    @Override
                    public void onHandleSuccess(BrandStoreInfo brandStoreInfo) {
                        // A null body leaves the four views showing whatever text they already
                        // had.
                        if(brandStoreInfo!=null){
                            tvBrandIntroduce.setText(brandStoreInfo.getIntroduction());
                            tvBrandAddress.setText(brandStoreInfo.getAddress());
                            tvBusinessScope.setText(brandStoreInfo.getBusinessScope());
                            tvServiceInsure.setText(brandStoreInfo.getServiceAgreement());
                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // The base observer handles the error first, and then the server's message
                        // is shown to the user as a toast.
                        super.onHandleError(code, message);
                        ToastHelper.showToast(message);
                    }
                });


    }
    /**
     * Works like getStoreInfoRequest but is keyed by resellerid, and it fills the views the same
     * way.
     */
    public void getResellerStoreInfo() {
        Common.REQUESTAPI.getResellerStoreInfo(opid,
                opType,resellerid)
                .compose(RxSchedulers.compose(bindToLifecycle()))
                .subscribe(new BaseObserver<BrandStoreInfo>() {
                    @Override
                    public void onHandleSuccess(BrandStoreInfo brandStoreInfo) {
                        if (brandStoreInfo != null) {
                            tvBrandIntroduce.setText(brandStoreInfo.getIntroduction());
                            tvBrandAddress.setText(brandStoreInfo.getAddress());
                            tvBusinessScope.setText(brandStoreInfo.getBusinessScope());
                            tvServiceInsure.setText(brandStoreInfo.getServiceAgreement());
                        }
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        ToastHelper.showToast(message);
                    }
                });
    }
}
