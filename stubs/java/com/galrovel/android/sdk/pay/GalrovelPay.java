// Stand-in for the second pay SDK (a billing service, not rebuilt here). A pay answers unpaid
// (result 0) unless a test calls setPaidForTest(true).
package com.galrovel.android.sdk.pay;

import android.app.Activity;

public class GalrovelPay {
	private static boolean paid = false;
	private static int orderNo = 0;

	/** Only a test's own call makes the next pays succeed. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, String billingCode, GalrovelPayCallback callback) {
		orderNo++;
		callback.callback(paid ? 1 : 0, billingCode + "-" + orderNo, paid ? "paid" : "unpaid");
	}
}
