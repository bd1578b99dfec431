/*
 * Passes a login result to the request's callback when it has one, and otherwise sends a Login or
 * LoginFail platform message carrying the request's parameter string.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.billing.ResultType;
import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.type.LoginResultInfo;

/*
 * 登陆处理
 */
public class LoginState {
	public void loginResult(LoginResultInfo loginInfo,ParameInfo payParame){
		// A missing request is replaced by one built from an empty string with no callback, so the
		// message branch still runs.
		if(payParame == null){
			payParame = new ParameInfo("",null);
		}else{
			if(payParame.GetCallback() != null){//有回调则直接回调
				payParame.GetCallback().CallbackResult(loginInfo);
				return;
			}
		}
		if (loginInfo.get_loginSuccess() == ResultType.Success) {
			DbAndroid.SendPlatformMessage(PlatformMsgType.Login.ordinal(), payParame.GetParmeStr());
		}else{
			DbAndroid.SendPlatformMessage(PlatformMsgType.LoginFail.ordinal(), payParame.GetParmeStr());
		}
	}
}
