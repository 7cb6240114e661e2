/*
 * Edits the user's nickname, prefilled from the "user" intent extra. A TextWatcher blocks emoji:
 * it snapshots the text before each change and puts that snapshot back when an inserted run
 * contains emoji. It also shows toasts when the text is empty or over 50 characters. Saving sends
 * a PUT to /member/userProfile; a reply code of 200 updates the in-memory user, stores it through
 * LoginHelper and finishes the activity.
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

public class NickNameModifyActivity extends AppActivity implements BaseView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.iv_delete_nickname)
    ImageView ivDeleteNickname;
    private UserInfoBean userInfoBean;
    private BasePresent basePresent;
    private String nickname;

    /**
     * Copy of the text taken just before a change; it is restored when emoji is inserted.
     */
    private String inputAfterText;
    /**
     * True while the watcher's own setText runs, so that change is not checked or snapshotted
     * again.
     */
    private boolean resetText;
    /**
     * Selection end before the change, used as the start of the inserted text.
     */
    private int cursorPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_modify);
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
        if (Helper.isNotEmpty(getIntent().getExtras())) {
            userInfoBean = (UserInfoBean) getIntent().getSerializableExtra("user");
        }
    }


    @Override
    protected void initViews() {
        tvTitle.setText("昵称");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("保存");

        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only pure insertions of two or more characters are checked. Example: with "ab"
                // and the cursor at 2, inserting a two-char emoji gives count 2, and
                // subSequence(2, 4) is tested.
                if (!resetText) {
                    if (before == 0) {
                        if (count >= 2) {//表情符号的字符长度最小为2
                            CharSequence input = s.subSequence(
                                    cursorPos, cursorPos + count);
                            if (CommonMethod.containsEmoji(input.toString())) {
                                // The flag is set before setText because setText fires the watcher
                                // again. The nested beforeTextChanged then skips the snapshot, and
                                // onTextChanged clears the flag.
                                resetText = true;
                                ToastHelper.showToast("不支持输入Emoji表情符号");
                                //是表情符号就将文本还原为输入表情符号之前的内容
                                etNickname.setText(inputAfterText);
                                // After the restore, the cursor goes to the end of the text.
                                CharSequence text = etNickname.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!resetText) {
                    cursorPos = etNickname.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情符号的判断就不起作用了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 50 characters only triggers a warning and is not cut. Empty
                // text, including clearing through the delete icon, shows a toast and hides the
                // icon.
                try {
                    if (s.length() > 0) {
                        if (s.length() > 50) {
                            ToastHelper.showToast("昵称不能多于50个字。");
                        }
                        ivDeleteNickname.setVisibility(View.VISIBLE);
                    } else {
                        ToastHelper.showToast("昵称不能为空。");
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
        // The nickname is prefilled only when one exists; this setText also passes through the
        // watcher.
        if (Helper.isNotNull(userInfoBean)) {
            if (Helper.isNotEmpty(userInfoBean.getNickName())) {
                etNickname.setText(userInfoBean.getNickName());
            }
        }
    }


    /**
     * Needs userInfoBean from the intent for the uid. The "UPDATA_USERINFO" label is passed along,
     * but replies are matched by URL.
     */
    private void postUpdateUserInfoRequest() {
        String url = AppHelper.getUrl("/member/userProfile");
        Map<String, String> params = new HashMap<String, String>();
        params.put("opId", userInfoBean.getUid() + "");//操作人ID
        params.put("opType", AppConstants.opType);//操作人类型
        params.put("nickName", nickname);
        basePresent.doPut(url, "UPDATA_USERINFO", params);
    }

    private void showUpdateUserInfoResult(String data) {
        BaseResBean entity = AppHelper.getBaseData(data);
        // Success means reply code 200. The bean is updated and saved locally before finishing, so
        // later reads of the login info see the new nickname.
        if (Helper.isNotEmpty(entity) && 200 == entity.getCode()) {
            userInfoBean.setNickName(nickname);
            LoginHelper.saveOrUpdateLoginInfo(userInfoBean);
            NavigationHelper.finish(this, 0, null);
            ToastHelper.showToast(entity.getMessage());
        } else {
            // A failed check with a parsed bean shows the server's message; an unparsed reply
            // shows the network message.
            ToastHelper.showToast(Helper.isNotNull(entity) ? entity.getMessage() : "更新昵称失败，请查看网络连接。");
        }
    }


    @Override
    public void showResult(String tag, String data) {
        // The tag is compared with the full endpoint URL rebuilt through AppHelper.getUrl.
        if (tag.equals(AppHelper.getUrl("/member/userProfile"))) {
            showUpdateUserInfoResult(data);
        }
    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showError(String e) {
        if (e.equals(AppHelper.getUrl("/member/userProfile"))) {
            ToastHelper.showToast("更新昵称失败，请查看网络连接。");
        }
    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @OnClick({R.id.iv_back, R.id.tv_right, R.id.iv_delete_nickname})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_right:
                // The text is taken untrimmed, and only emptiness is checked before sending.
                nickname = etNickname.getText().toString();
                if (!Helper.isEmpty(nickname)) {
                    postUpdateUserInfoRequest();
                } else {
                    ToastHelper.showToast("昵称不能为空。");
                }
                break;
            case R.id.iv_delete_nickname:
                // Clearing the field goes through the watcher's empty branch, which hides this
                // icon and shows the empty toast.
                etNickname.setText("");
                break;
        }
    }
}
