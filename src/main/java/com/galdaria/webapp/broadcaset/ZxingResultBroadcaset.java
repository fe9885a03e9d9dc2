/*
 * Relays a broadcast whose action is com.galdaria.webapp.zxing to WebActivity, copying its "url"
 * extra into the launch bundle; any other action is ignored.
 */
package com.galdaria.webapp.broadcaset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galdaria.webapp.activity.WebActivity;

public class ZxingResultBroadcaset extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.galdaria.webapp.zxing".equals(action)) {
			String url = intent.getStringExtra("url");
			Bundle bundleData = new Bundle();
			bundleData.putString("url", url);
			Intent intent2 = new Intent(context, WebActivity.class);
			intent2.putExtras(bundleData);
			// Starting an activity from a non-activity context, such as a receiver's, needs a new
			// task.
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);

		}
	}
}
