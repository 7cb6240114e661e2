/*
 * Form for adding a delivery address. The region is chosen in ChangeAddressPopWindow, whose
 * callback fills the province, city and district views and the areaCode. On save, the form is
 * copied into fields, doJudge checks them, and postSaveAdreeRequest POSTs them with the logged-in
 * user's id to /member/address. The presenter's reply is matched by that URL in showResult:
 * success shows a toast and finishes, and failure shows the server's message or a network message.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;
import com.braritra.jxj.widget.dialog.ChangeAddressPopWindow;

import java.util.HashMap;
import java.util.Map;

public class NewAddGoodsAddressActivity extends AppActivity implements BaseView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_selected_city)
    RelativeLayout llSelectedCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * These fields are a snapshot of the form, taken when save is tapped and read by doJudge and
     * postSaveAdreeRequest.
     */
    private String provice;
    private String city;
    private String area;
    private String name;
    private String phone;
    private String address;
    private String code;
    /**
     * Created on the first region pick and reused after that.
     */
    ChangeAddressPopWindow mChangeAddressPopWindow;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    private BasePresent basePresent;
    /**
     * Set by the picker callback; the last non-empty level handled (province, then city, then
     * district) decides its value.
     */
    private String areaCode;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newadd_goodsaddress);
        ButterKnife.bind(this);
        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }


    @Override
    protected void initViews() {
        tvTitle.setText("新增收货地址");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
    }

    private void postSaveAdreeRequest() {
        // Uses LoginHelper.isLogin's return as the current user, so a user has to be logged in
        // before saving.
        userInfoBean = LoginHelper.isLogin();
        String url = AppHelper.getUrl("/member/address");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", userInfoBean.getUid() + "");//操作人ID
        params.put("opType", AppConstants.opType);//操作人类型
        params.put("province", provice);//省
        params.put("city", city);//市
        params.put("area", area);//区
        params.put("areaCode", areaCode);//行政区划代码
        params.put("address", address);//地址
        params.put("contactor", name);//收件人
        params.put("mobile", phone);//联系方式
        // The "ADD_ADDRESS" label is passed along, but replies are told apart by URL in showResult
        // and showError.
        basePresent.doPost(url, "ADD_ADDRESS", params);
    }

    /**
     * Helper.isNotEmpty is applied to the parsed bean, so an unparsed reply falls through to the
     * network message.
     */
    private void showSaveAddressResult(String data) {
        BaseResponseBean entity = AppHelper.getBaseStatus(data);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            ToastHelper.showToast("收货地址保存成功");
            NavigationHelper.finish(this, 0, null);
        } else {
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "保存收货地址失败，请查看网络连接。");
        }
    }


    @Override
    public void showResult(String tag, String data) {
        // The tag is compared with the full endpoint URL rebuilt by AppHelper.getUrl, which must
        // match the one the request used.
        if (tag.equals(AppHelper.getUrl("/member/address"))) {
            showSaveAddressResult(data);
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError(String e) {
        if (e.equals(AppHelper.getUrl("/member/address"))) {
            ToastHelper.showToast("保存收货地址失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }


    @OnClick({R.id.iv_back, R.id.tv_right, R.id.ll_selected_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            // Name, phone and address are trimmed; province and city are copied exactly as the
            // text views show them.
            case R.id.tv_right://保存
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                provice = tvProvince.getText().toString();
                city = tvCity.getText().toString();
                // A hidden district view can still hold text from an earlier pick, so only a
                // visible one counts, and otherwise area is sent as an empty string.
                if (tvArea.getVisibility() == View.VISIBLE) {
                    area = tvArea.getText().toString();
                } else {
                    area = "";
                }
                address = etAddress.getText().toString().trim();

                doJudge();
                break;
            case R.id.ll_selected_city://选择地址
                // The soft keyboard is closed before the popup opens at the bottom of the window.
                InputMethodHelper.closeInputMethod(this);
                ChooseAddress();
                break;
        }
    }

    /**
     * 校验
     */

    private void doJudge() {
        // The form can be sent only with a name, phone, address and a province other than the
        // "选择省份" placeholder; city is not part of this check.
        if (!(Helper.isNotEmpty(name)) || !(Helper.isNotEmpty(phone)) || !(Helper.isNotEmpty(address))
                || !(Helper.isNotEmpty(provice)) || "选择省份".equals(provice)) {
            // Only one message is shown, for the first missing item in the order name, phone,
            // address; the region message needs both placeholders still in place.
            if (Helper.isEmpty(name)) {
                ToastHelper.showToast("请填写收货人");
            } else if (Helper.isEmpty(phone)) {
                ToastHelper.showToast("请填写联系电话");
            } else if (Helper.isEmpty(address)) {
                ToastHelper.showToast("请填写详细地址");
            } else if ("选择省份".equals(provice) && "选择城市".equals(city)) {
                ToastHelper.showToast("请选择地区");
            }
        } else {
            // The phone only has to pass one of the two checks, mobile or fixed line, and the
            // request is sent only then.
            if (CommonMethod.isCellPhone(phone) || CommonMethod.isFixedPhone(phone)) {
                postSaveAdreeRequest();
            } else {
                ToastHelper.showToast("请输入正确的手机号码或者固定电话");
            }
        }
    }

    /**
     * 地址选择
     */
    private void ChooseAddress() {
        // Reuse keeps the popup's state between picks.
        if (mChangeAddressPopWindow == null) {
            mChangeAddressPopWindow = new ChangeAddressPopWindow(NewAddGoodsAddressActivity.this);
        }
        mChangeAddressPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The listener is set again each time the popup opens, replacing the previous one.
        mChangeAddressPopWindow.setAddresskListener(new ChangeAddressPopWindow.OnAddressCListener() {

            @Override
            public void onClick(String w_province, String w_city, String w_county) {
                if (!w_province.isEmpty()) {
                    tvProvince.setVisibility(View.VISIBLE);
                    // This local variable hides the field provice; the field is updated only from
                    // tvProvince when save is tapped.
                    String provice = w_province.substring(0, w_province.indexOf("#"));
                    areaCode = w_province.substring(w_province.indexOf("#") + 1, w_province.length());
                    tvProvince.setText(provice);
                } else {
                    tvProvince.setVisibility(View.GONE);
                }

                if (!w_city.isEmpty()) {
                    tvCity.setVisibility(View.VISIBLE);
                    String provice = w_city.substring(0, w_city.indexOf("#"));
                    areaCode = w_city.substring(w_city.indexOf("#") + 1, w_city.length());
                    tvCity.setText(provice);
                } else {
                    tvCity.setVisibility(View.GONE);
                }

                if (!w_county.isEmpty()) {
                    tvArea.setVisibility(View.VISIBLE);
                    String provice = w_county.substring(0, w_county.indexOf("#"));
                    areaCode = w_county.substring(w_county.indexOf("#") + 1, w_county.length());
                    tvArea.setText(provice);
                } else {
                    tvArea.setVisibility(View.GONE);
                }
            }
        });
    }
}
