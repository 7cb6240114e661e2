// Stand-in for Umeng push's UmengMessageHandler (com.umeng.umsdk:push; the served 6.0.1 doesn't fit).
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Turns a pushed message into the notification to show. */
public class UmengMessageHandler {

    /** The default notification: the app's icon. */
    public Notification getNotification(Context context, UMessage msg) {
        return new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
