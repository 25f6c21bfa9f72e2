// Stand-in for the Umeng analytics SDK: each call writes one log line and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context);
	}
}
