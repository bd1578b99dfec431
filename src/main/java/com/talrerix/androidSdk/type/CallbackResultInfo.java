/*
 * Result handed to IDbAndroidCallback: an outcome plus a code and a message. It has no setters, so
 * it keeps the values passed to its constructor.
 */
package com.talrerix.androidSdk.type;

import com.talrerix.androidSdk.billing.ResultType;

public class CallbackResultInfo {
	private ResultType _result;
	private String _code;
	private String _msg;

	public CallbackResultInfo(ResultType result, String code, String msg) {
		_result = result;
		_code = code;
		_msg = msg;
	}

	public ResultType get_result() {
		return _result;
	}

	public String get_code() {
		return _code;
	}

	public String get_msg() {
		return _msg;
	}
}
