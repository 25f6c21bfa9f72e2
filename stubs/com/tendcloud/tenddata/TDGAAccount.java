// Stand-in for TalkingData's account: the call writes one log line and sends nothing.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public static void setAccount(String accountId) {
		Log.i("TDGAAccount", "setAccount " + accountId);
	}
}
