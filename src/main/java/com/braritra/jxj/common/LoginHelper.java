/*
 * Keeps the signed-in user in memory through a lazily created singleton. The first call loads,
 * through LitePal, the last stored UserInfoBean whose isLogin column is "1", and each save or
 * logout runs that query again to refresh the cache. Logout removes the push alias for the cached
 * uid, deletes every UserInfoBean row and posts a MessageEvent on the default EventBus.
 */
package com.braritra.jxj.common;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.braritra.jxj.bean.UserInfoBean;
import com.braritra.jxj.home.event.MessageEvent;
import com.braritra.jxj.home.ui.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class LoginHelper {
    private int tempuid = 0;
    private LoginHelper() {
        // Runs on first use, so the cache shows the database as it was at that moment.
        userInfoBean = DataSupport.where("isLogin = ?", "1").findLast(UserInfoBean.class);
    }
    private static LoginHelper mInstance;
    private static synchronized LoginHelper getmInstance() {
        if (mInstance == null) {
            mInstance = new LoginHelper();
        }
        return mInstance;
    }

    private UserInfoBean userInfoBean;

    /**
     * 获取用户登录信息
     */
    public static UserInfoBean isLogin() {
        return getmInstance().userInfoBean;
    }

    public static void saveOrUpdateLoginInfo(UserInfoBean loginInfo) {
        getmInstance()._saveOrUpdateLoginInfo(loginInfo);
    }

    public static void loginOut() {
        getmInstance()._loginOut();
    }

    //判断后台返回的信息体是否登录过期！
    public static void judgeInfo(Context v, String info) {
        getmInstance()._judgeInfo(v, info);
    }

    private void _saveOrUpdateLoginInfo(UserInfoBean loginInfo) {
        // With no cached user, a new row is inserted. Otherwise updateAll, called without
        // conditions, writes loginInfo's fields into every UserInfoBean row.
        if (Helper.isNull(getmInstance().userInfoBean)) {
            loginInfo.save();
        } else {
            if (loginInfo.getGender() == AppConstants.GenderType.SECRET) {
                // updateAll leaves out fields that hold their default value, as gender 0 does.
                loginInfo.setToDefault("gender");
            }
            loginInfo.updateAll();
        }
        // Reloads from the database instead of keeping loginInfo, so the cache holds whatever row
        // the query finds.
        getmInstance().userInfoBean = DataSupport.where("isLogin = ?", "1").findLast(UserInfoBean.class);
    }

    public static void toLogin(Activity activity){
        NavigationHelper.slideActivity(activity, LoginActivity.class, null, false);
    }

    private void _loginOut() {
        if (Helper.isNotNull(userInfoBean)) {
            // The alias is removed before the delete, while the cached uid is still available.
            UmengPushHelp.removeAlias(userInfoBean.getUid());
        }
        DataSupport.deleteAll(UserInfoBean.class);
        getmInstance().userInfoBean = DataSupport.where("isLogin = ?", "1").findLast(UserInfoBean.class, true);
        EventBus.getDefault().post(new MessageEvent());
    }

    public void _judgeInfo(Context v, String info){
        // info must not be null, and v must be an Activity because of the cast. The dialog is
        // shown before the logout clears the cached user.
        if(info.contains("登录过期") || info.contains("解密失败")){
            CommonMethod.toLoginDialog((Activity) v);
            _loginOut();
        }
    }
}
