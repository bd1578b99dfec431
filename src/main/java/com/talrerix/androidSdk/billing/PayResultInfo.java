/*
 * Pay-specific name for a callback result; it adds nothing to CallbackResultInfo beyond passing
 * the result, code and message through.
 */
package com.talrerix.androidSdk.billing;

import com.talrerix.androidSdk.type.CallbackResultInfo;

public class PayResultInfo extends CallbackResultInfo {

	public PayResultInfo(ResultType result, String code, String msg) {
		super(result, code, msg);
	}
	
}
