// Stand-in for TalkingData's item events: the call writes one log line and sends nothing.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAItem {
	public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
		Log.i("TDGAItem", "onPurchase " + item + " " + itemNumber + " " + priceInVirtualCurrency);
	}
}
