/*
 * Bottom popup form for a delivery address. The region field opens a province/city/district picker
 * whose "name#code" picks are kept; saving validates the fields, builds form parameters and posts
 * them through BasePresent. The presenter reports back through the BaseView callbacks: success
 * toasts and closes the popup, while failure toasts the server message or a network hint. The mode
 * only changes the title, and both modes post the same request.
 */
package com.braritra.jxj.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.braritra.jxj.R;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部弹出的收货地址表单（mode 1 新增，其他为编辑），保存时提交 /member/address
 */
public class AddGoodsAddressPopuWindow extends PopupWindow implements View.OnClickListener, BaseView {

    /**
     * Host activity, used to build the presenter and to show the region picker over its decor
     * view.
     */
    private Activity act;
    private EditText et_name, et_phone, et_address;
    private TextView tv_region;
    /**
     * Sends the request and calls back showResult or showError on this popup.
     */
    private BasePresent basePresent;
    /**
     * 省、市、区的 "名称#代码"，没选时为 null
     */
    private String[] region;

    public AddGoodsAddressPopuWindow(Activity context, int mode) {
        super(context);
        act = context;
        basePresent = new BasePresent(context, this);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popuwindow_add_goodsaddress, null);
        ((TextView) contentView.findViewById(R.id.tv_popu_title)).setText(mode == 1 ? "新增收货地址" : "编辑收货地址");
        et_name = (EditText) contentView.findViewById(R.id.et_name);
        et_phone = (EditText) contentView.findViewById(R.id.et_phone);
        et_address = (EditText) contentView.findViewById(R.id.et_address);
        tv_region = (TextView) contentView.findViewById(R.id.tv_region);
        tv_region.setOnClickListener(this);
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_save).setOnClickListener(this);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditTexts can receive keyboard input.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popwindow_anim_style_upanddown);
        this.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.black100)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_region:
                // A new picker is created each time, so it opens at its first entries rather than
                // at the last choice.
                ChangeAddressPopWindow regionWindow = new ChangeAddressPopWindow(act);
                regionWindow.setAddresskListener(new ChangeAddressPopWindow.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String county) {
                        // Kept as three strings so save can later split each into name and code;
                        // an empty string marks a missing level.
                        region = new String[]{province, city, county};
                        // Shows names only; for example, picks "P#1", "C#2" and "" display "PC".
                        tv_region.setText(name(province) + name(city) + name(county));
                    }
                });
                regionWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    /**
     * Returns the text before the first #, or "" for an empty level; for example, "P#1" gives "P".
     */
    private static String name(String level) {
        return level.isEmpty() ? "" : level.substring(0, level.indexOf("#"));
    }

    private void save() {
        // Trimmed so that spaces alone count as empty.
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String address = et_address.getText().toString().trim();
        // Checks run in this order and only the first failure is toasted; the phone format is
        // checked last, after the region.
        if (Helper.isEmpty(name)) {
            ToastHelper.showToast("请填写收货人");
        } else if (Helper.isEmpty(phone)) {
            ToastHelper.showToast("请填写联系电话");
        } else if (Helper.isEmpty(address)) {
            ToastHelper.showToast("请填写详细地址");
        } else if (region == null) {
            ToastHelper.showToast("请选择地区");
        } else if (!CommonMethod.isCellPhone(phone) && !CommonMethod.isFixedPhone(phone)) {
            ToastHelper.showToast("请输入正确的手机号码或者固定电话");
        } else {
            // 地区代码取选到的最深一级
            String areaCode = "";
            // Later non-empty levels overwrite earlier ones; for example, "P#1", "C#2", "" give
            // "2".
            for (String level : region) {
                if (!level.isEmpty()) {
                    areaCode = level.substring(level.indexOf("#") + 1);
                }
            }
            Map<String, String> params = new HashMap<>();
            // Uses the logged-in user's uid.
            params.put("opId", LoginHelper.isLogin().getUid() + "");
            params.put("opType", AppConstants.opType);
            params.put("province", name(region[0]));
            params.put("city", name(region[1]));
            params.put("area", name(region[2]));
            params.put("areaCode", areaCode);
            params.put("address", address);
            params.put("contactor", name);
            params.put("mobile", phone);
            // The tag labels the request; the reply arrives in showResult together with the URL.
            basePresent.doPost(AppHelper.getUrl("/member/address"), "ADD_ADDRESS", params);
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Parses only the common status fields of the reply.
        BaseResponseBean entity = AppHelper.getBaseStatus(result);
        if (Helper.isNotEmpty(entity) && entity.isSuccess()) {
            ToastHelper.showToast("收货地址保存成功");
            // The popup closes only on success, so a failed save keeps the entered values.
            dismiss();
        } else {
            // Prefers the server's message whenever a status could be parsed.
            ToastHelper.showToast(Helper.isNotEmpty(entity) ? entity.getMessage() : "保存收货地址失败，请查看网络连接。");
        }
    }

    @Override
    public void showError(String url) {
        // Same hint as for an unparseable reply.
        ToastHelper.showToast("保存收货地址失败，请查看网络连接。");
    }

    /**
     * No empty-data case applies to a save.
     */
    @Override
    public void showNoData() {
    }
}
