/*
 * Activity base class that calls the framework method and then forwards each lifecycle event to
 * DbAndroid.Activity(). The two empty methods are hooks for subclasses: onExecution receives
 * handler messages after the plugs, and SendPlatformMessage receives outgoing platform messages.
 */
package com.talrerix.androidSdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 使用SDK请将Activity继承本类以实现相关必须功能。
 *
 */
public class DbAndroidBase extends Activity  implements IDbAndroidAdaptation  
{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DbAndroid.Activity().onCreate(this,savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		DbAndroid.Activity().onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		DbAndroid.Activity().onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DbAndroid.Activity().onDestroy();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		DbAndroid.Activity().onRestart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		DbAndroid.Activity().onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DbAndroid.Activity().onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		DbAndroid.Activity().onStart();
	}
	
	@Override
	public void onBackPressed() {
		// The framework's default back handling is skipped because super is not called, so any
		// response to the back key comes from the plugs.
		DbAndroid.Activity().onBackPressed();
	}

	@Override
	public void onExecution(int what, Object obj, int arg1) {
		
	}

	@Override
	public void SendPlatformMessage(int msgType, String prmes) {
		
	}
	
	
	
	
}
