/*
 * Shows a store-appointment popup with a phone field, fills the field from the logged-in user, and
 * on the reserve button checks the number and broadcasts it on the default EventBus. The
 * constructor inflates and binds the views before anything else touches them. setStoreName fills
 * or hides the address line, and onViewClicked handles the close and reserve taps.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.content.Context;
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
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.brand.model.bean.BrandStoreData;
import com.braritra.jxj.brand.model.event.AppointmentStoreClickEvent;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.utils.NoDoubleClickUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>店铺预约弹框
 */

public class StoreAppointPopupWindow extends BasePopWindow {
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
     * Inflating and binding must come before initWindowforProduct and the prefill, because etPhone
     * stays null until ButterKnife binds it. The phone is prefilled only when LoginHelper.isLogin
     * returns a user.
     */
    public StoreAppointPopupWindow(Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popupwindow_store_appoint, null);
        ButterKnife.bind(this,menuView);
        //窗口设置
        initWindowforProduct(context, menuView);
        userInfoBean=LoginHelper.isLogin();
        if(Helper.isNotNull(userInfoBean)){
            etPhone.setText(userInfoBean.getMobile());
        }
    }

    /**
     * A null or empty name hides the address row instead of leaving a blank line.
     */
    public void setStoreName(String storeName){
        if(Helper.isNotEmpty(storeName)){
            shopAddress.setVisibility(View.VISIBLE);
            shopAddress.setText(storeName);
        }else{
            shopAddress.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_close, R.id.productReserve, R.id.getAddress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.productReserve:
                // The phone is read and trimmed before the double-click check, so phone holds the
                // latest input even when the tap is ignored.
                phone = etPhone.getText().toString().trim();
                // A tap judged a repeat is dropped with no toast. Otherwise an empty number and a
                // number that CommonMethod.isCellPhone rejects each get their own toast, and the
                // popup stays open after the event is posted.
                if(!NoDoubleClickUtils.isDoubleClick()){
                    if (Helper.isNotEmpty(phone)) {
                        if(CommonMethod.isCellPhone(phone)){
                            EventBus.getDefault().post(new AppointmentStoreClickEvent(phone));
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
