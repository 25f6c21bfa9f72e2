// Stand-in for the TalkingData analytics SDK: each call writes one log line and sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingDataGA", "init " + appId + " " + channelId);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onEvent(String eventId, Map<String, Object> parameters) {
		Log.i("TalkingDataGA", "onEvent " + eventId + " " + parameters);
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingDataGA", "onResume " + activity);
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingDataGA", "onPause " + activity);
	}
}
