/*
 * Login result; get_loginSuccess returns the same outcome as get_result under a login name.
 */
package com.talrerix.androidSdk.type;

import com.talrerix.androidSdk.billing.ResultType;

public class LoginResultInfo extends CallbackResultInfo {

	public LoginResultInfo(ResultType loginSuccess, String code, String msg) {
		super(loginSuccess, code, msg);
	}

	public ResultType get_loginSuccess() {
		return get_result();
	}
}
