/*
 * Base for every screen: each instance registers a receiver for the "close" broadcast when created
 * and finishes itself when one arrives, so a single broadcast ends all open screens at once.
 */
package com.pelbevia.diandianplayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 所有界面的基类,收到"close"广播时关闭
 */
public class CommonActivity extends Activity {

	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(closeReceiver, new IntentFilter("close"));
	}

	@Override
	protected void onDestroy() {
		// Must pair with the registration in onCreate; an activity that is destroyed without
		// unregistering leaks its receiver.
		unregisterReceiver(closeReceiver);
		super.onDestroy();
	}
}
