/*
 * Edits one saved delivery address. The address passed in the launching intent fills the form; the
 * save button copies the form into fields, validates them and sends a PUT with the changes, and
 * the delete button sends a delete request for the same address id. Both requests go through a
 * BasePresent, which reports back through showResult or showError with the request URL, and that
 * URL is matched against the two endpoint paths to pick the handler. On success
 * NavigationHelper.finish is called with 0 and null; on failure a toast is shown. The region
 * picker popup writes the chosen province, city and area into the text views and keeps a region
 * code for the save request.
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

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.AddressBean;
import com.braritra.jxj.bean.BaseResBean;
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

/**
 * description:修改收件人地址页面
 * <p/>
 * ***************************************************************************
 */

public class EditorGoodsAddressActivity extends AppActivity implements BaseView {


    @BindView(R.id.tv_delete)
    TextView tvDelete;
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
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Address being edited, read from the intent; its id is sent with both the update and the
     * delete request.
     */
    private AddressBean addressBean;
    private BasePresent basePresent;
    private UserInfoBean userInfoBean;
    /**
     * Form values captured when save is clicked and read by doJudge and postUpdataAdreeRequest;
     * provice, city and area are taken from the text views exactly as displayed.
     */
    private String address;
    private String provice;
    private String city;
    private String area;
    private String code;
    private String name;
    private String phone;
    /**
     * Region code from the picker; only the picker's listener assigns it, so it is null until a
     * region has been picked.
     */
    private String areaCode;
    @BindView(R.id.ll_selected_city)
    RelativeLayout llSelectedCity;
    /**
     * Created on first use in ChooseAddress and reused on later openings.
     */
    ChangeAddressPopWindow mChangeAddressPopWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_goodsaddress);
        // Must follow setContentView, since the annotated views are looked up in the inflated
        // layout, and must precede any code that reads those fields.
        ButterKnife.bind(this);
        initUtil();
        initializationData();

    }

    private void initUtil() {
        basePresent = new BasePresent(this, this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // The extra is read only when the intent carries a bundle; otherwise addressBean stays
        // null and reload leaves the form empty.
        if (Helper.isNotNull(getIntent().getExtras())) {
            addressBean = (AddressBean) getIntent().getSerializableExtra(
                    "address");
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("编辑收货地址");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
    }

    @Override
    protected void reload() {
        super.reload();
        // Copies each non-empty field of the passed address into the form; empty values leave that
        // view as the layout defines it.
        if (Helper.isNotNull(addressBean)) {
            if (Helper.isNotEmpty(addressBean.getContactor())) {
                etName.setText(addressBean.getContactor());
            }
            if (Helper.isNotEmpty(addressBean.getMobile())) {
                etPhone.setText(addressBean.getMobile());
            }
            // Province and city are written only as a pair, so if either is empty both views keep
            // their layout text.
            if (Helper.isNotEmpty(addressBean.getProvince()) && Helper
                    .isNotEmpty(addressBean.getCity())) {
                tvProvince.setText(addressBean.getProvince());
                tvCity.setText(addressBean.getCity());
            }
            if (Helper.isNotEmpty(addressBean.getArea())) {
                tvArea.setText(addressBean.getArea());
            } else {
                tvArea.setVisibility(View.GONE);
            }
            if (Helper.isNotEmpty(addressBean.getAddress())) {
                etAddress.setText(addressBean.getAddress());
            }
        }
    }

    /**
     * Delete goes to the addressOption endpoint with the current user's uid and the address id;
     * the response returns through showResult.
     */
    private void deleteAddreeeRequest() {
        userInfoBean = LoginHelper.isLogin();
        String url = AppHelper.getUrl("/member/addressOption");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("addrId", "" + addressBean.getId());
        basePresent.doDelete(url, "DELETE_ADDRESS", params);
    }

    private void showDeleteAddressResult(String s) {
        BaseResBean entity = AppHelper.getBaseData(s);
        // Success needs a parsed entity whose code is 200; otherwise the server's message is shown
        // if an entity exists, or a network hint if it does not.
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {
            NavigationHelper.finish(EditorGoodsAddressActivity.this, 0, null);
            ToastHelper.showToast("删除收货地址成功");
        } else {
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "删除收货地址失败，请查看网络连接。");
        }

    }

    /**
     * Sends every form field plus areaCode to the address endpoint as a PUT, keyed by the address
     * id.
     */
    private void postUpdataAdreeRequest() {
        userInfoBean = LoginHelper.isLogin();
        String url = AppHelper.getUrl("/member/address");
        Map<String, String> params = new HashMap<>();
        params.put("opId", "" + userInfoBean.getUid());
        params.put("opType", AppConstants.opType);
        params.put("addrId", "" + addressBean.getId());
        params.put("province", provice);
        params.put("city", city);
        params.put("area", area);
        params.put("areaCode", areaCode);
        params.put("address", address);
        params.put("contactor", name);
        params.put("mobile", phone);
        basePresent.doPut(url, "UPDATA_ADDRESS", params);
    }

    /**
     * Same success rule as the delete result: code 200 finishes the screen before the toast.
     */
    private void showUpadataAddressResult(String s) {
        BaseResBean entity = AppHelper.getBaseData(s);
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {
            NavigationHelper.finish(EditorGoodsAddressActivity.this, 0, null);
            ToastHelper.showToast("修改收货地址成功");
        } else {
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "修改收货地址失败，请查看网络连接。");
        }

    }


    @Override
    public void showResult(String url, String s) {
        // Both checks rebuild the endpoint URLs with AppHelper.getUrl, so these paths must stay
        // identical to the ones used when sending. A URL that matches neither path is ignored.
        if (url.equals(AppHelper.getUrl("/member/addressOption"))) {
            showDeleteAddressResult(s);
        } else if (url.equals(AppHelper.getUrl("/member/address"))) {
            showUpadataAddressResult(s);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String url) {
        if (url.equals(AppHelper.getUrl("/member/addressOption"))) {
            ToastHelper.showToast("删除收货地址失败，请查看网络连接。");
        } else if (url.equals(AppHelper.getUrl("/member/address"))) {
            ToastHelper.showToast("修改收货地址失败，请查看网络连接。");
        }
    }

    /**
     * Requires a name, a phone, a detailed address and a province other than the placeholder text
     * '选择省份'. Only then is the phone checked, and it passes if it is either a cell number or a
     * fixed-line number.
     */
    private void doJudge() {
        if (Helper.isNotEmpty(name) && Helper.isNotEmpty(phone) && Helper
                .isNotEmpty(provice) && !"选择省份".equals(provice) && Helper.isNotEmpty(address)) {
            if (CommonMethod.isCellPhone(phone) || CommonMethod
                    .isFixedPhone(phone)) {
                postUpdataAdreeRequest();
            } else {
                ToastHelper.showToast("请输入正确的手机号码或者固定电话");
            }
        } else {
            // Reports only the first missing item, in this order: name, phone, detailed address,
            // then region. The region toast appears only when province and city both still show
            // their placeholder texts.
            if (Helper.isEmpty(name)) {
                ToastHelper.showToast("请填写收货人");
            } else if (Helper.isEmpty(phone)) {
                ToastHelper.showToast("请填写联系电话");
            } else if (Helper.isEmpty(address)) {
                ToastHelper.showToast("请填写详细地址");
            } else if ("选择省份".equals(provice) && "选择城市".equals(city)) {
                ToastHelper.showToast("请选择地区");
            }
        }
    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(EditorGoodsAddressActivity.this, 0, null);
    }


    @OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_delete, R.id
            .ll_selected_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(EditorGoodsAddressActivity.this, 0, null);
                break;
            case R.id.tv_right:
                // Name, phone and address are trimmed; province and city are read as displayed, so
                // placeholder text reaches doJudge unchanged.
                name = etName.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                provice = tvProvince.getText().toString();
                city = tvCity.getText().toString();
                // An area view hidden by reload or by the picker counts as no area.
                if (tvArea.getVisibility() == View.VISIBLE) {
                    area = tvArea.getText().toString();
                } else {
                    area = "";
                }
                address = etAddress.getText().toString().trim();
                doJudge();
                break;
            case R.id.ll_selected_city:
                // The soft keyboard is closed before the popup opens at the bottom of the window.
                InputMethodHelper.closeInputMethod(EditorGoodsAddressActivity.this);
                ChooseAddress();
                break;
            case R.id.tv_delete:
                deleteAddreeeRequest();
                break;
        }
    }

    private void ChooseAddress() {
        if (mChangeAddressPopWindow == null) {
            mChangeAddressPopWindow = new ChangeAddressPopWindow(
                    EditorGoodsAddressActivity.this);
        }
        // The listener is set again on every opening and replaces the previous one on the reused
        // popup.
        mChangeAddressPopWindow.showAtLocation(getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
        mChangeAddressPopWindow
                .setAddresskListener(new ChangeAddressPopWindow
                        .OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String
                            area) {
                        // Each non-empty value has the form name#code: the part before the first
                        // '#' is shown and the rest becomes areaCode. Province, city and area are
                        // handled in that order, so the last non-empty level decides areaCode. For
                        // example, 'A#1', 'B#12' and '' leave areaCode at '12' and hide the area
                        // view.
                        if (!province.isEmpty()) {
                            tvProvince.setVisibility(View.VISIBLE);
                            String pName = province.substring(0, province
                                    .indexOf("#"));
                            areaCode = province.substring(province.indexOf
                                    ("#") + 1, province.length());
                            tvProvince.setText(pName);
                        } else {
                            tvProvince.setVisibility(View.GONE);
                        }
                        if (!city.isEmpty()) {
                            tvCity.setVisibility(View.VISIBLE);
                            String cName = city.substring(0, city.indexOf
                                    ("#"));
                            areaCode = city.substring(city.indexOf("#") + 1,
                                    city.length());
                            tvCity.setText(cName);
                        } else {
                            tvCity.setVisibility(View.GONE);
                        }
                        if (!area.isEmpty()) {
                            tvArea.setVisibility(View.VISIBLE);
                            String aName = area.substring(0, area.indexOf("#"));
                            areaCode = area.substring(area.indexOf("#") + 1, area.length());
                            tvArea.setText(aName);
                        } else {
                            tvArea.setVisibility(View.GONE);
                        }

                    }
                });

    }


}
