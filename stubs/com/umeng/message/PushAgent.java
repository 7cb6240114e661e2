// Stand-in for Umeng push's PushAgent (com.umeng.umsdk:push; the served 6.0.1 doesn't fit): no push server here.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A plain stand-in for the push service: register hands out this install's device token (made
 * once and kept in preferences), and aliases are kept here per alias type, each call reporting
 * success. No messages arrive here, so nothing is shown through the message handler.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Map<String, Set<String>> aliases = new HashMap<>();
    private Context context;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        // Answers at once on the calling thread with a token made on this device; the real agent
        // registers with the push server and calls back later.
        callback.onSuccess(token);
    }

    /** No messages arrive, so the handler is never asked for a notification. */
    public void setMessageHandler(UmengMessageHandler handler) {
    }

    /** No notifications are posted, so there is none to cap. */
    public void setDisplayNotificationNumber(int number) {
    }

    /** There is no log to switch. */
    public void setDebugMode(boolean debug) {
    }

    /** Counts an app start for the push console; there is no console here. */
    public void onAppStart() {
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set == null) {
                set = new LinkedHashSet<>();
                aliases.put(type, set);
            }
            set.add(alias);
        }
        // Reports success at once; the real agent passes on the server's answer.
        callBack.onMessage(true, alias);
    }

    /** Binds alias as the only one of its type. */
    public void addExclusiveAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            aliases.remove(type);
        }
        addAlias(alias, type, callBack);
    }

    /** The aliases now bound under type (a test reads them here). */
    public Set<String> getAliases(String type) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(set);
        }
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callBack) {
        synchronized (aliases) {
            Set<String> set = aliases.get(type);
            if (set != null) {
                set.remove(alias);
            }
        }
        callBack.onMessage(true, alias);
    }
}
