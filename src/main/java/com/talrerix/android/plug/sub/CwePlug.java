/*
 * Payment plugin that initializes a pay SDK in onCreate and, in startPay, either charges through
 * it or passes the order on. It charges when the order is not a ChannelRecharge, or when no other
 * registered plugin has pay info for the same product. Otherwise it reports ResultType.Next with
 * an empty message.
 */
package com.talrerix.android.plug.sub;

import android.os.Bundle;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.PayInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Logger;
import com.galrovel.android.sdk.pay.GalrovelPay;
import com.galrovel.android.sdk.pay.GalrovelPayCallback;

public class CwePlug extends PlugBase {
	private ParameInfo _payParame;
	private static ParameInfo _exitParame = null;

	@Override
	public void onCreate(Bundle bundle) {

		GalrovelPay.init(_activity);
		Logger.Info("zplay支付加载成功");
	}

	@Override
	public void onExecution(int type, Object prems, int premsType) {

	}

	@Override
	public void startPay() {
		PayInfo pi = _plugInfo.getPayInfo();
		// For example, a ChannelRecharge order whose product also has pay info under another
		// plugin id skips this SDK and reports Next.
		if (checkBilling() || pi.get_rechargeType() != PlatformMsgType.ChannelRecharge.ordinal()) {
			GalrovelPay.pay(_activity, pi.get_billingCode(), new GalrovelPayCallback() {
				@Override
				public void callback(int result, String resultOrderNo, String msg) {
					// 1=成功
					if (result == 1) {
						// The order number and message are joined with a comma, for example
						// "A1,ok".
						DbAndroid.PlugMngr().rechargeResult(ResultType.Success, resultOrderNo + "," + msg);
					} else {
						DbAndroid.PlugMngr().rechargeResult(ResultType.Fail, resultOrderNo + "," + msg);
					}
				}
			});
		} else {
			DbAndroid.PlugMngr().rechargeResult(ResultType.Next, "");
		}
	}

	/**
	 * Returns false at the first plugin id other than "cwe" that has pay info for the current
	 * product; returns true when none does, including an empty id list.
	 */
	private Boolean checkBilling() {
		for (String id : DbAndroid.PlugMngr().GetPlugIds()) {
			if (!id.equals("cwe")) {
				if (checkPlug(id)) {
					return false;
				}
			}
		}

		return true;
	}

	private Boolean checkPlug(String id) {
		// A non-null lookup by plugin id and the current product id means that plugin has billing
		// for the product.
		PayInfo pi = DbAndroid.BillingMngr().GetPayInfo(id, _plugInfo.getPayInfo().get_productId());

		if (pi != null) {
			return true;
		}
		return false;
	}
}
