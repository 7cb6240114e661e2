/*
 * Shows a product-appointment popup that works like the store-appointment one but also carries a
 * BrandStoreData. setBrandStore fills the address text, and tapping that address opens the
 * offline-shop screen with the store's ids. The reserve tap checks the prefilled or typed phone
 * and posts an AppointmentProductClickEvent on the default EventBus. The brandStore field is
 * shared by setBrandStore and the address tap, so the ids are sent only if setBrandStore ran
 * first.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.model.event.AppointmentProductClickEvent;
import com.braritra.jxj.brand.ui.BrandOfflineShopActivity;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.utils.NoDoubleClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>商品预约弹框
 */

public class StoreInfoPopupWindow extends BasePopWindow {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.shop_address)
    TextView shopAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.productReserve)
    Button productReserve;
    String phone;
    BrandStoreData brandStore;
    UserInfoBean userInfoBean;

    @BindView(R.id.getAddress)
    Button getAddress;
    /**
     * Binding comes before the prefill, since etPhone is set only by ButterKnife. The phone is
     * prefilled only for a logged-in user.
     */
    public StoreInfoPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popupwindow_store_info, null);
        ButterKnife.bind(this,menuView);
        //窗口设置
        initWindowforProduct(context, menuView);
        userInfoBean=LoginHelper.isLogin();
        if(Helper.isNotNull(userInfoBean)){
            etPhone.setText(userInfoBean.getMobile());
        }
    }

    /**
     * brandStore must be non-null, because its address is read at once. An empty address leaves
     * whatever text the layout already had.
     */
    public void setBrandStore(BrandStoreData brandStore){
        this.brandStore=brandStore;
        if(Helper.isNotEmpty(brandStore.getAddress())){
            shopAddress.setText(brandStore.getAddress());
        }
    }

    @OnClick({R.id.iv_close, R.id.productReserve, R.id.getAddress,R.id.shop_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //商品店铺地址
            case R.id.shop_address:
                // Without a brand store the bundle goes out empty, and the offline-shop screen
                // still opens, with request code 0, through the base window's mContext.
                Bundle bundle = new Bundle();
                if(Helper.isNotEmpty(brandStore)){
                    bundle.putLong("resellerId",brandStore.getResellerId());
                    bundle.putLong("uid",brandStore.getUid());
                }
                NavigationHelper.slideActivityForResult(mContext, BrandOfflineShopActivity.class,bundle,0);
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.productReserve:
                phone = etPhone.getText().toString().trim();
                // A repeat tap is ignored without a toast. The event is posted without dismissing
                // the popup.
                if(!NoDoubleClickUtils.isDoubleClick()){
                    if (Helper.isNotEmpty(phone)) {
                        if(CommonMethod.isCellPhone(phone)){
                            EventBus.getDefault().post(new AppointmentProductClickEvent(phone));
                        }else{
                            ToastHelper.showToast("请输入正确的手机号");
                        }
                    }else{
                        ToastHelper.showToast("请输入手机号");
                    }
                }
                break;
        }
    }
}
