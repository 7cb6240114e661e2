/*
 * Receives WeChat payment results and acts on them. onCreate and onNewIntent each hand their
 * intent to the WeChat API, which calls onResp with the result. A success either posts
 * OppoBugEvent and closes (single mode on an OPPO device), opens HomeActivity with page 1 (single
 * mode on other devices), or sets the shared AppConstants.isUpdata flag and closes. A cancel or
 * failure clears that flag and closes.
 */
package com.braritra.jxj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.home.event.OppoBugEvent;
import com.braritra.jxj.home.ui.HomeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    public static final String BRAND_OPPO = "oppo";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent uses this api field, so it must be created here before any later intent
        // arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one that first started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.w("微信支付回调", "onPayFinish, errCode = " + resp.errCode);
        // type 5 is the WeChat pay response
        if (resp.getType() == 5) {
            // An errCode of 0 means success, -2 means the user cancelled, and any other value is
            // treated as a failure.
            if (resp.errCode == 0) {
                ToastHelper.showToast("支付成功");
                if (AppConstants.issingle) {
                    if (CommonMethod.isBrand(BRAND_OPPO)) {
                        EventBus.getDefault().post(new OppoBugEvent());
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("page", 1);
                        NavigationHelper.slideActivity(this, HomeActivity.class, bundle, true);
                    }
                } else {
                    // Outside single mode, a success only sets this static flag to true, while a
                    // cancel or failure sets it to false.
                    AppConstants.isUpdata = true;
                    finish();
                }

            } else if (resp.errCode == -2) {
                AppConstants.isUpdata = false;
                ToastHelper.showToast("取消支付");
                finish();
            } else {
                AppConstants.isUpdata = false;
                ToastHelper.showToast("支付失败");
                finish();
            }

        }
    }
}
