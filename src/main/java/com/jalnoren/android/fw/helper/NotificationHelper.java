package com.jalnoren.android.fw.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * Notification的辅助类
 */
public class NotificationHelper {

	/**
	 * 默认的notificationID
	 */
	private static int NOTIFICATION_DEFAULT_ID = createIntTag();

	/**
	 * 显示 默认样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param resIconId
	 *            icon图标的资源ID
	 * @param resTicker
	 *            ticker = 上下文.getText(.R.string.xxx)
	 * @param resContentTitle
	 *            ContentTitle = 上下文.getText(.R.string.xxx)
	 * @param resContentText
	 *            ContentText = 上下文.getText(.R.string.xxx)
	 * @param remoteViews
	 *            默认通知栏样式的布局(没有可以为空)
	 * @param pendingIntent
	 *            跳转的intent对象
	 */
	public static void showDefaultNotification(Context context, int resIconId, int resTicker, int resContentTitle,
			int resContentText, RemoteViews remoteViews, PendingIntent pendingIntent) {
		// Passing 0 selects the shared default ID, so every call through this overload replaces
		// the same notification.
		showNotification(context, 0, resIconId, resTicker, resContentTitle, resContentText, remoteViews, pendingIntent);
	}

	/**
	 * 显示 默认样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param resIconId
	 *            icon图标的资源ID
	 * @param tickerText
	 *            tickerText(必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentTitle
	 *            ContentTitle (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentText
	 *            ContentText (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param remoteViews
	 *            默认通知栏样式的布局(没有可以为空)
	 * @param pendingIntent
	 *            跳转的intent对象
	 */
	public static void showDefaultNotification(Context context, int resIconId, CharSequence tickerText,
			CharSequence contentTitle, CharSequence contentText, RemoteViews remoteViews, PendingIntent pendingIntent) {
		// Passing 0 selects the shared default ID, so repeated calls overwrite one notification
		// instead of stacking.
		showNotification(context, 0, resIconId, tickerText, contentTitle, contentText, remoteViews, pendingIntent);
	}

	/**
	 * 显示 默认样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param notificationID
	 *            notification的标志（用来清除或复用）
	 * @param resIconId
	 *            icon图标的资源ID
	 * @param resTicker
	 *            ticker = 上下文.getText(.R.string.xxx)
	 * @param resContentTitle
	 *            ContentTitle = 上下文.getText(.R.string.xxx)
	 * @param resContentText
	 *            ContentText = 上下文.getText(.R.string.xxx)
	 * @param remoteViews
	 *            默认通知栏样式的布局(没有可以为空)
	 * @param pendingIntent
	 *            跳转的intent对象
	 */
	public static void showNotification(Context context, int notificationID, int resIconId, int resTicker,
			int resContentTitle, int resContentText, RemoteViews remoteViews, PendingIntent pendingIntent) {
		// getText keeps styled spans from the string resources; getString would strip them.
		showNotification(context, notificationID, resIconId, context.getText(resTicker), context
				.getText(resContentTitle), context.getText(resContentText), remoteViews, pendingIntent);
	}

	/**
	 * 显示 默认样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param notificationID
	 *            notification的标志（用来清除或复用）
	 * @param resIconId
	 *            icon图标的资源ID
	 * @param tickerText
	 *            tickerText(必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentTitle
	 *            ContentTitle (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentText
	 *            ContentText (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param remoteViews
	 *            默认通知栏样式的布局(没有可以为空)
	 * @param pendingIntent
	 *            跳转的intent对象
	 */
	public static void showNotification(Context context, int notificationID, int resIconId, CharSequence tickerText,
			CharSequence contentTitle, CharSequence contentText, RemoteViews remoteViews, PendingIntent pendingIntent) {
		// Defaults to cancelling the previous notification with the same ID before posting the new
		// one.
		showNotification(context, notificationID, resIconId, tickerText, contentTitle, contentText, remoteViews,
				pendingIntent, true);
	}

	/**
	 * 显示 默认样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param notificationID
	 *            notification的标志（用来清除或复用）
	 * @param resIconId
	 *            icon图标的资源ID
	 * @param tickerText
	 *            tickerText(必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentTitle
	 *            ContentTitle (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param contentText
	 *            ContentText (必须是字符序列的类型，需要通过资源文件取得时需要使用getText()而不是getString()方法)
	 * @param remoteViews
	 *            默认通知栏样式的布局(没有可以为空)
	 * @param pendingIntent
	 *            跳转的intent对象
	 * @param cancelLast
	 *            是否删除之前的通知，true为删除，false为不删除
	 */
	public static void showNotification(Context context, int notificationID, int resIconId, CharSequence tickerText,
			CharSequence contentTitle, CharSequence contentText, RemoteViews remoteViews, PendingIntent pendingIntent,
			boolean cancelLast) {
		// 0 is reserved to mean the default ID, so a caller cannot post under ID 0 itself. If
		// createIntTag failed, the default ID is -1.
		notificationID = notificationID == 0 ? NOTIFICATION_DEFAULT_ID : notificationID;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 删除之前的通知
		if (cancelLast) {
			// Cancelling first makes the notification reappear with its ticker instead of updating
			// silently in place.
			notificationManager.cancel(notificationID);
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Auto-cancel removes the notification once the user taps it and the content intent fires.
		builder.setAutoCancel(true);
		builder.setTicker(tickerText);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(resIconId);
		builder.setWhen(System.currentTimeMillis());
		Notification notification = builder.build();
		if (Helper.isNotNull(remoteViews)) {
			// A custom layout is set only after build(), so it overrides the standard title and
			// text views. A null remoteViews keeps the standard layout.
			notification.contentView = remoteViews;
		}
		notificationManager.notify(notificationID, notification);
	}

	/**
	 * 显示 自定义样式的notification
	 * 
	 * @param context
	 *            上下文Context
	 * @param notificationID
	 *            notification的标志（用来清除或复用）
	 * @param notification
	 *            已经设置好的notification对象
	 * @param cancelLast
	 *            是否删除之前的通知，true为删除，false为不删除
	 */
	public static void showNotification(Context context, int notificationID, Notification notification,
			boolean cancelLast) {
		// Same 0-to-default mapping as the builder overload, so both overloads share one default
		// slot.
		notificationID = notificationID == 0 ? NOTIFICATION_DEFAULT_ID : notificationID;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 删除之前的通知
		if (cancelLast) {
			notificationManager.cancel(notificationID);
		}
		notificationManager.notify(notificationID, notification);
	}

	/**
	 * 清除所有通知
	 */
	public static void clearNotification() {

		// Uses the application context, so it can be called without an Activity; it clears every
		// notification this app has posted.
		NotificationManager noticyfyManager = (NotificationManager) BaseApplication.getInstance().getSystemService(
				Context.NOTIFICATION_SERVICE);
		noticyfyManager.cancelAll();
	}

	/**
	 * 取消默认通知
	 * 
	 * @param context
	 *            上下文
	 */
	public static void cancelDefaultNotification(Context context) {
		cancelNotification(context, 0);
	}

	/**
	 * 取消通知
	 * 
	 * @param context
	 *            上下文
	 * @param notificationID
	 *            notificationID标识（0为默认通知）
	 */
	public static void cancelNotification(Context context, int notificationID) {
		NotificationManager noticyfyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 0 maps to the same default ID used when posting, so cancelling with 0 removes the
		// default notification.
		notificationID = notificationID == 0 ? NOTIFICATION_DEFAULT_ID : notificationID;
		noticyfyManager.cancel(notificationID);
	}

	/**
	 * 根据线程时间生成ID标识
	 * 
	 * @return -1（出错情况）<br />
	 *         非-1（成功情况）
	 */
	public static int createIntTag() {
		// -1 is returned only if the computation throws.
		int longID = -1;
		try {
			// The value is thread CPU time in milliseconds, not wall-clock time, so it is small
			// early in the process. The modulo keeps it within int range, for example 3000000000 %
			// 2147483647 = 852516353. It is computed once, when the class loads.
			longID = Long.valueOf(SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE).intValue();
		} catch (Exception e) {
		}
		return longID;
	}
}
