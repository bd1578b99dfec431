package com.talrerix.androidSdk.core;

import com.talrerix.androidSdk.type.CallbackResultInfo;

/**
 * Answer to a call made through DbAndroid (pay, exit, login, application start).
 */
public interface IDbAndroidCallback {
	void CallbackResult(CallbackResultInfo resultInfo);
}
