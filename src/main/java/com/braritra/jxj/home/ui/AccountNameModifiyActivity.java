/*
 * Lets the user edit the account name passed in the "user" intent extra and save it through
 * BasePresent. A TextWatcher on the input rejects inserted text that contains emoji by restoring
 * the text captured just before the change. It also toasts when the text is empty or longer than
 * 50 characters. Save sends a PUT-style request to /member/account, and showResult matches the
 * reply by URL. On a 200 code the new name is written into the bean, saved as login info, and the
 * screen closes.
 */
package com.braritra.jxj.home.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.braritra.jxj.base.AppActivity;
import com.braritra.jxj.bean.BaseResBean;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.AppConstants;
import com.braritra.jxj.common.AppHelper;
import com.braritra.jxj.common.CommonMethod;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.home.presenter.BasePresent;
import com.braritra.jxj.home.view.BaseView;

import java.util.HashMap;
import java.util.Map;

/***
 * 账户名修改页面
 */

public class AccountNameModifiyActivity extends AppActivity implements BaseView{
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_cub)
    TextView tvCub;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_delete_nickname)
    ImageView ivDeleteNickname;

    /**
     * This bean comes from the intent. It supplies the uid for the request and is the object
     * updated on success, so the save path needs it to be set.
     */
    private UserInfoBean userInfoBean;
    private String accountname;
    private BasePresent basePresent;
    /**
     * resetText, cursorPos and inputAfterText are shared between the watcher callbacks:
     * beforeTextChanged fills the last two, onTextChanged reads them, and resetText marks the
     * nested change caused by restoring the text.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
        ButterKnife.bind(this);

        initUtil();
        initializationData();
    }

    private void initUtil() {
        basePresent=new BasePresent(this,this);
    }


    @Override
    protected void getParams_2() {
        super.getParams_2();
        // The extra is read only when the intent has extras; otherwise userInfoBean stays null.
        if(Helper.isNotEmpty(getIntent().getExtras())){
            userInfoBean=(UserInfoBean)getIntent().getSerializableExtra("user");
        }
    }

    @Override
    protected void initViews() {
        tvTitle.setText("账户名");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");
        etNickname.setHint("请输入账户名");
        tvCub.setText("账户名不能重复，不为空；不超过50个字符");
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // resetText为true时说明本次变化来自下面的setText还原，跳过检查
                if (!resetText) {
                    // before==0 means a pure insertion, and count is the inserted length. For
                    // example, with text "ab", the cursor at 2 and a two-char emoji typed,
                    // cursorPos=2 and count=2, so subSequence(2, 4) is checked.
                    if (before == 0 && count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        if (CommonMethod.containsEmoji(input.toString())) {
                            // The flag is set before setText because setText fires the watcher
                            // again synchronously; that nested pass skips the snapshot in
                            // beforeTextChanged and clears the flag in onTextChanged.
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            ToastHelper.showToast("不支持输入Emoji表情符号");
                            etNickname.setText(inputAfterText);
                            CharSequence text = etNickname.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = etNickname.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情符号的长度1,2的判断就不起作用了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    if (s.length() > 0) {
                        // This only warns; the text is not cut, so a longer name can still be
                        // saved.
                        if (s.length() > 50) {
                            ToastHelper.showToast("账户名不能多于50个字。");
                        }
                        ivDeleteNickname.setVisibility(View.VISIBLE);
                    } else {
                        // This warning also fires when the delete icon clears the field.
                        ToastHelper.showToast("账户名不能为空。");
                        ivDeleteNickname.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    protected void reload() {
        super.reload();

        if(Helper.isNotNull(userInfoBean)){
            if(Helper.isNotEmpty(userInfoBean.getAccount())){

                // Filling in the stored name also runs through the watcher, so it gets the same
                // emoji and length checks.
                etNickname.setText(userInfoBean.getAccount());
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.iv_delete_nickname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(AccountNameModifiyActivity.this,0,null);
                break;
            case R.id.tv_right:
                accountname=etNickname.getText().toString();
                // Empty input is rejected here; a non-empty name is sent without the 50-character
                // check, which only runs while typing.
                if(Helper.isEmpty(accountname)){
                    ToastHelper.showToast("账户名不能为空。");

                }else{
                    postUpdateUserInfoRequest();
                }
                break;
            case R.id.iv_delete_nickname:
                etNickname.setText("");

                break;
        }

    }

    private void postUpdateUserInfoRequest() {


        String url= AppHelper.getUrl("/member/account");
        Map<String,String> params=new HashMap<>();
        params.put("opId",""+userInfoBean.getUid());
        params.put("opType",AppConstants.opType);//账户名修改
        params.put("account",accountname);

        // doPut adds "_method"="put" to params and posts them; the tag plays no part in routing
        // the reply, which is matched by URL below.
        basePresent.doPut(url,"UPDATA_USERINFO",params);
    }
    private void showUpdateUserInfoResult(String s){

        BaseResBean entity=AppHelper.getBaseData(s);
        // Success needs a non-empty entity with code 200. Any other parsed reply just shows its
        // message, and an empty one shows nothing.
        if(Helper.isNotEmpty(entity)&&200==entity.getCode()){

            // The local bean is updated and saved only after the server accepts the change, so a
            // rejected request leaves the stored login info as it was.
            userInfoBean.setAccount(accountname);
            LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
            NavigationHelper.finish(this,0,null);

            ToastHelper.showToast(entity.getMessage());
        }else if(Helper.isNotEmpty(entity)){
            ToastHelper.showToast(entity.getMessage());
        }
    }

    @Override
    public void showResult(String Url, String result) {
        // The URL is rebuilt with the same AppHelper.getUrl call used for the request so that
        // equals matches; replies for any other URL are ignored.
        if(Url.equals(AppHelper.getUrl("/member/account"))){
            showUpdateUserInfoResult(result);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String Url) {
        if(Url.equals(AppHelper.getUrl("/member/account"))){
            ToastHelper.showToast("更新账户名失败，请查看网络连接。");
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this,0,null);
    }
}
