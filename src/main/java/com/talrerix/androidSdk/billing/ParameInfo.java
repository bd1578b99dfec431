/*
 * Carries a string parameter and the caller's callback as one message object for the plug manager.
 * DbAndroid fills it with a product id or a login parameter, and _type stays 0 unless the typed
 * pay overload sets it.
 */
package com.talrerix.androidSdk.billing;

import com.talrerix.androidSdk.core.IDbAndroidCallback;

public class ParameInfo {
	private String _productId;
	private int _type;
	private IDbAndroidCallback _callback;
	
	public ParameInfo(String ProductId,IDbAndroidCallback Callback)
	{
		_productId = ProductId;
		_callback = Callback;
		_type = 0;
	}
	
	public String GetParmeStr()
	{
		return _productId;
	}
	
	public IDbAndroidCallback GetCallback()
	{
		return _callback;
	}

	public int get_type() {
		return _type;
	}

	public void set_type(int _type) {
		this._type = _type;
	}
}
