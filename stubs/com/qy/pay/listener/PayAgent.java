// Stand-in for the QY pay billing SDK. It charges nothing and always answers unpaid: the handler
// gets a non-zero "code" and a "msg" saying that nothing was paid.
package com.qy.pay.listener;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class PayAgent {
	public static void init(Activity activity) {
		Log.i("PayAgent", "init " + activity);
	}

	public static void pay(Activity activity, Handler handler, String code, int price) {
		Log.i("PayAgent", "pay " + code + " " + price);
		Bundle data = new Bundle();
		data.putInt("code", 1);
		data.putString("msg", "nothing was paid (billing stand-in)");
		Message message = handler.obtainMessage();
		message.setData(data);
		handler.sendMessage(message);
	}
}
