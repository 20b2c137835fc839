/*
 * Broadcast receiver with an empty onReceive, so any intent delivered to it has no effect.
 */
package com.telvonia.lfmf.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyJpush extends BroadcastReceiver {
	private final static String tag = "MyJpush";
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
