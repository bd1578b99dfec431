// Stand-in for the second pay SDK's callback (see GalrovelPay).
package com.galrovel.android.sdk.pay;

public interface GalrovelPayCallback {
	void callback(int result, String resultOrderNo, String msg);
}
