/*
 * Walks the account screens end to end: password and SMS login, registration with an initial
 * password and then the user's own, reset and change of password, logout, and each form's
 * validation messages. Requests go to MallServer, which also supplies the SMS codes and the stored
 * passwords. Results are checked three ways: the toast or message shown, the user
 * LoginHelper.isLogin reads from LitePal, and the push aliases under user_android. ScreenTestBase
 * provides the shared helpers and the MOBILE and PASSWORD account.
 */
package com.braritra.jxj.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braritra.jxj.R;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.common.LoginHelper;
import com.braritra.jxj.common.UmengPushHelp;
import com.braritra.jxj.home.event.LoginEvent;
import com.braritra.jxj.home.event.MessageEvent;
import com.braritra.jxj.home.ui.webview.AgreementActivity;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import mallserver.MallServer;

/** Account jobs and the push alias, through the screens against the mall stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ScreenTestBase {

    /** Receives the events the login posts, as the cart tab and the home screen do. */
    public static class Events {
        /**
         * Both event types go into one list, so their count and order can be checked.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent event) {
            got.add(event);
        }

        @Subscribe
        public void on(MessageEvent event) {
            got.add(event);
        }
    }

    /**
     * For a logged-in user this set holds the uid as text; for uid 1 it is just "1".
     */
    static Set<String> aliases() {
        return PushAgent.getInstance(RuntimeEnvironment.getApplication()).getAliases("user_android");
    }

    static String password(String mobile) {
        // Reads the password MallServer now holds for that mobile, so a change is checked where it
        // was sent.
        return MallServer.user(mobile).get("password").getAsString();
    }

    @Test
    public void logInWithMobileAndPassword() throws Exception {
        Events events = new Events();
        // Registered before the login screen opens, so no event posted during the login is missed.
        EventBus.getDefault().register(events);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_user, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.tv_login);
        untilFinished(login);
        // Unregistered before the asserts, so a failing assert cannot leave the subscriber on the
        // default bus for later tests.
        EventBus.getDefault().unregister(events);
        assertEquals("登录成功", toast());
        assertEquals(1, LoginHelper.isLogin().getUid());
        assertEquals("小集", LoginHelper.isLogin().getNickName());
        assertEquals(Set.of("1"), aliases());
        // The login posts two events, with the LoginEvent last.
        assertEquals(2, events.got.size());
        assertTrue(events.got.get(1) instanceof LoginEvent);
    }

    @Test
    public void logInWithSmsCodeOncePerMinute() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_quicklogin);
        type(login, R.id.et_phone, MOBILE);
        click(login, R.id.tv_verfication);
        untilToast("正在获取验证码，请稍后...");
        // The second tap comes within the minute, so it is refused with the too-frequent message
        // instead of sending another code.
        expect(login, R.id.tv_verfication, "操作过于频繁");
        // The code is read from MallServer, which issued it for MOBILE.
        type(login, R.id.et_verification, MallServer.smsCode(MOBILE));
        click(login, R.id.tv_logins);
        untilFinished(login);
        assertEquals(1, LoginHelper.isLogin().getUid());
        assertEquals(Set.of("1"), aliases());
    }

    @Test
    public void quickLoginWithoutNetworkClosesItsProgressDialog() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_quicklogin);
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_verification, "123456");
        // Stopping MallServer before the tap makes the login request fail.
        MallServer.stop();
        // Tapped directly, and the dialog fetched at once, so it is seen while the request is
        // still pending.
        login.findViewById(R.id.tv_logins).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        untilToast("登录失败，请查看网络连接。");
        // Showing the failure toast is not enough; the progress dialog must close as well.
        until(() -> !dialog.isShowing());
    }

    @Test
    public void registerWithInitialPasswordThenSetOwn() throws Exception {
        String mobile = "13900000002";
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        Register1Activity register = next(login, Register1Activity.class);
        type(register, R.id.et_phone, mobile);
        click(register, R.id.tv_verfication);
        untilToast("正在获取初始密码成功,请稍后...");
        // The SMS here carries the initial password, and it is typed into the same verification
        // field.
        type(register, R.id.et_verification, MallServer.smsCode(mobile));
        click(register, R.id.tv_next);
        // Tapping next logs the new user in, so the test waits until a logged-in row appears.
        until(() -> LoginHelper.isLogin() != null);
        UserInfoBean user = LoginHelper.isLogin();
        // A new account takes its mobile as its nickname, and its alias is its new uid.
        assertEquals(mobile, user.getNickName());
        assertEquals(Set.of(String.valueOf(user.getUid())), aliases());

        Register2Activity own = next(register, Register2Activity.class);
        type(own, R.id.et_setpassword, "mypass88");
        click(own, R.id.tv_complete);
        untilFinished(own);
        assertEquals("设置密码成功", toast());
        assertEquals("mypass88", password(mobile));
        // Setting the password closes registration, and registration closes the login screen.
        shadowOf(register).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), null);
        assertTrue(register.isFinishing());
        shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void readTheUserAgreement() {
        Register1Activity register = open(Register1Activity.class, null);
        // The agreement link on the registration screen opens AgreementActivity, which sets its
        // title and loads the agreement page into its WebView.
        click(register, R.id.tv_agreement);
        AgreementActivity agreement = next(register, AgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        WebView web = (WebView) agreement.findViewById(R.id.webview);
        assertEquals("http://app.example/sharehtml/html/agreements.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resetForgottenPasswordBySms() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_forget);
        ForgetPassword1Activity forget = next(login, ForgetPassword1Activity.class);
        type(forget, R.id.et_phone, MOBILE);
        click(forget, R.id.tv_verfication);
        untilToast("正在获取重置密码,请稍后...");
        type(forget, R.id.et_verification, MallServer.smsCode(MOBILE));
        type(forget, R.id.et_resetpassword, "reset999");
        click(forget, R.id.tv_next);
        untilFinished(forget);
        assertEquals("重置密码成功", toast());
        assertEquals("reset999", password(MOBILE));
    }

    @Test
    public void shownPasswordStaysATextField() {
        // TYPE_CLASS_TEXT (1) with the visible-password variation (0x90) gives 0x91; keeping the
        // class bit is what keeps the field a text field.
        int shown = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        ForgetPassword1Activity forget = open(ForgetPassword1Activity.class, null);
        click(forget, R.id.cb_visible);
        assertEquals(shown, ((EditText) forget.findViewById(R.id.et_resetpassword)).getInputType());
        Register2Activity own = open(Register2Activity.class, null);
        click(own, R.id.cb_visible);
        assertEquals(shown, ((EditText) own.findViewById(R.id.et_setpassword)).getInputType());
    }

    @Test
    public void changePasswordFromAccountSecurity() throws Exception {
        // logIn returns the stored user, which is passed as the user extra.
        AccountSecurityActivity security = open(AccountSecurityActivity.class, new Intent().putExtra("user", logIn()));
        // Only the first three and last four digits of the mobile are shown.
        assertEquals("138****0001", text(security, R.id.tv_phone));
        click(security, R.id.rl_changepaw);
        ResetPwdActivity reset = next(security, ResetPwdActivity.class);
        // MallServer refuses the wrong old password. The new and repeated fields keep their text,
        // so only the old one is retyped before the second try.
        type(reset, R.id.et_oldpwd, "wrong12");
        type(reset, R.id.et_newpwd, "654321");
        type(reset, R.id.et_againpwd, "654321");
        click(reset, R.id.tv_sure);
        untilToast("原密码不正确");
        type(reset, R.id.et_oldpwd, PASSWORD);
        click(reset, R.id.tv_sure);
        untilFinished(reset);
        assertEquals("修改密码成功", toast());
        assertEquals("654321", password(MOBILE));
    }

    @Test
    public void logOutFromPersonalInfo() throws Exception {
        UserInfoBean user = logIn();
        // An alias is added first, so the logout has one to remove.
        UmengPushHelp.addExclusiveAlias(user.getUid());
        PersonalInfoActivity info = open(PersonalInfoActivity.class, new Intent().putExtra("user", user));
        click(info, R.id.pirl_out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出吗？", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        dialog.findViewById(R.id.bt_confirm).performClick();
        // Idles 500ms of main-looper time, so the work after the confirm runs before the checks.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(info.isFinishing());
        assertNull(LoginHelper.isLogin());
        // Logging out leaves no UserInfoBean rows at all, not just none with isLogin 1.
        assertEquals(0, DataSupport.where().find(UserInfoBean.class).size());
        assertEquals(Set.of(), aliases());
    }

    @Test
    public void loginAndRegisterChecks() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Checks run in order: an empty mobile is reported before an empty password, and the
        // number format only once both are filled.
        expect(login, R.id.tv_login, "请输入手机号");
        type(login, R.id.et_user, MOBILE);
        expect(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_user, "1380000");
        type(login, R.id.et_password, PASSWORD);
        expect(login, R.id.tv_login, "请输入正确的手机号");
        // The quick-login fields are checked on their own, and tv_logins asks for phone or code
        // while the code is empty.
        expect(login, R.id.tv_verfication, "请输入手机号");
        type(login, R.id.et_phone, "1380000");
        expect(login, R.id.tv_verfication, "请输入正确的手机号");
        expect(login, R.id.tv_logins, "请输入手机号或者验证码");
        type(login, R.id.et_user, MOBILE);
        // A well-formed mobile with a wrong password reaches MallServer, which rejects it, and no
        // user is stored.
        type(login, R.id.et_password, "wrong12");
        click(login, R.id.tv_login);
        untilToast("账号或密码错误");
        assertEquals(null, LoginHelper.isLogin());

        Register1Activity register = open(Register1Activity.class, null);
        expect(register, R.id.tv_verfication, "手机号码不为空");
        type(register, R.id.et_phone, "1390000");
        expect(register, R.id.tv_verfication, "请输入正确的手机号码");
        type(register, R.id.et_phone, "");
        expect(register, R.id.tv_next, "请输入手机号码");
        type(register, R.id.et_phone, MOBILE);
        expect(register, R.id.tv_next, "请输入初始化密码");
        type(register, R.id.et_verification, "123456");
        ((CheckBox) register.findViewById(R.id.cb_rule)).setChecked(false);
        expect(register, R.id.tv_next, "请同意集享家的用户协议");
        // MOBILE already has an account, so requesting an initial password for it is refused.
        click(register, R.id.tv_verfication);
        untilToast("该手机号已注册");
    }

    @Test
    public void passwordChecks() throws Exception {
        Register2Activity own = open(Register2Activity.class, null);
        // Passwords must be 6 to 16 characters, so 5 and 17 are both refused.
        expect(own, R.id.tv_complete, "请设置密码");
        type(own, R.id.et_setpassword, "12345");
        expect(own, R.id.tv_complete, "密码不能小于6位数");
        type(own, R.id.et_setpassword, "12345678901234567");
        expect(own, R.id.tv_complete, "密码不能超过16位数");

        ForgetPassword1Activity forget = open(ForgetPassword1Activity.class, null);
        expect(forget, R.id.tv_verfication, "请输入手机号码");
        expect(forget, R.id.tv_next, "请输入手机号码");
        type(forget, R.id.et_phone, "1390000");
        expect(forget, R.id.tv_verfication, "请输入正确的手机号码");
        expect(forget, R.id.tv_next, "请输入重置密码");
        type(forget, R.id.et_verification, "123456");
        // Filling in the code changes nothing while the reset password is still empty.
        expect(forget, R.id.tv_next, "请输入重置密码");
        // 13900000009 has no account, so the reset request for it is refused.
        type(forget, R.id.et_phone, "13900000009");
        click(forget, R.id.tv_verfication);
        untilToast("该手机号未注册");

        ResetPwdActivity reset = open(ResetPwdActivity.class, null);
        // The old password, the new one and its repeat are checked in that order, each first for
        // empty and then for the 6-to-16 length.
        expect(reset, R.id.tv_sure, "原密码不能为空。");
        type(reset, R.id.et_oldpwd, "12345");
        expect(reset, R.id.tv_sure, "原密码不能少于6位。");
        type(reset, R.id.et_oldpwd, "12345678901234567");
        expect(reset, R.id.tv_sure, "原密码不能多于16位。");
        type(reset, R.id.et_oldpwd, PASSWORD);
        expect(reset, R.id.tv_sure, "新密码不能为空。");
        type(reset, R.id.et_newpwd, "12345");
        expect(reset, R.id.tv_sure, "新密码不能少于6位。");
        type(reset, R.id.et_newpwd, "12345678901234567");
        expect(reset, R.id.tv_sure, "新密码不能多于16位。");
        type(reset, R.id.et_newpwd, "654321");
        expect(reset, R.id.tv_sure, "请再次输入密码。");
        type(reset, R.id.et_againpwd, "654322");
        // 654322 differs from 654321 in its last digit, so the mismatch is reported.
        expect(reset, R.id.tv_sure, "两次输入密码不一致。");
    }
}
