/*
 * Wraps the push agent behind a lazily created singleton with static entry points. register must
 * run first, because it is the only place mPushAgent is assigned; onAppStart and the alias methods
 * call through that field and would throw a NullPointerException before then. An alias is the user
 * id as decimal text under the fixed type ALIAS_TYPE. The overloads without a callback log the
 * result, while those taking a callback leave handling to the caller.
 */
package com.braritra.jxj.common;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class UmengPushHelp {
    private PushAgent mPushAgent;
    private static final String ALIAS_TYPE = "user_android";

    private static UmengPushHelp instance;

    private UmengPushHelp() {
    }

    public static UmengPushHelp getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (UmengPushHelp.class) {
                if (instance == null) {
                    instance = new UmengPushHelp();
                }
            }
        }
        return instance;
    }

    public static void register(Context mContext) {
        getInstance()._register(mContext);
    }

    public static void onAppStart() {
        getInstance()._onAppStart();
    }

    public static void addAlias(int uid) {
        getInstance()._addAlias(uid);
    }

    public static void addExclusiveAlias(int uid) {
        getInstance()._addExclusiveAlias(uid);
    }

    public static void addExclusiveAlias(int uid, UTrack.ICallBack callBack) {//在别的地方处理　回调
        getInstance()._addExclusiveAlias(uid, callBack);
    }

    public static void removeAlias(int uid) {
        getInstance()._removeAlias(uid);
    }

    public static void removeAlias(int uid, UTrack.ICallBack callBack) {//在别的地方处理　回调
        getInstance()._removeAlias(uid, callBack);
    }

    private void _register(Context mContext) {
        // Calling register again reassigns mPushAgent from the given context and registers with
        // the push service once more.
        mPushAgent = PushAgent.getInstance(mContext);
        //注册推送服务，每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                Log.e("test", "友盟ID=" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("test", "register failed: " + s + " " + s1);
            }
        });

        // The subclass only overrides getNotification and returns the default notification, so
        // notifications are displayed as they would be without it.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {

                int builder_id = msg.builder_id;//这里能够得到你在网站上创建的通知的id。
                return super.getNotification(context, msg);
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        //通知栏最多显示3条
        mPushAgent.setDisplayNotificationNumber(3);
        //关闭debug日志
        mPushAgent.setDebugMode(false);
    }

    private void _onAppStart() {
        mPushAgent.onAppStart();
    }

    private void _addAlias(int uid) {
        // uid + "" turns the int into text, so 42 becomes "42". A later removeAlias must pass the
        // same uid and ALIAS_TYPE to match this alias.
        mPushAgent.addAlias(uid + "", ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.e("test", "添加Alias=" + s);
            }
        });
    }

    private void _addExclusiveAlias(int uid) {
        mPushAgent.addExclusiveAlias(uid + "", ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.e("test", "添加Alias=" + s);
            }
        });
    }

    private void _addExclusiveAlias(int uid, UTrack.ICallBack callBack) {
        // The caller's callback takes the place of the logging callback used in the one-argument
        // version.
        mPushAgent.addExclusiveAlias(uid + "", ALIAS_TYPE, callBack);
    }

    private void _removeAlias(int uid) {
        mPushAgent.removeAlias(uid + "", ALIAS_TYPE, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.e("test", "移除Alias=" + s);
            }
        });
    }

    private void _removeAlias(int uid, UTrack.ICallBack callBack) {
        mPushAgent.removeAlias(uid + "", ALIAS_TYPE, callBack);
    }
}
