/*
 * Receives broadcasts, but onReceive is empty, so a broadcast delivered here changes nothing.
 */
package com.jalnoren.android.fw.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 关闭Activity
 * 
 */
public class CloseActivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 不处理这个广播
	}

}
