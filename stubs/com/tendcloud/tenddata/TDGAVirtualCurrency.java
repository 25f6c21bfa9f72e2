// Stand-in for TalkingData's virtual currency events: each call writes one log line and sends
// nothing.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Log.i("TDGAVirtualCurrency", "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount
				+ " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i("TDGAVirtualCurrency", "onChargeSuccess " + orderId);
	}

	public static void onReward(double virtualCurrencyAmount, String reason) {
		Log.i("TDGAVirtualCurrency", "onReward " + virtualCurrencyAmount + " " + reason);
	}
}
