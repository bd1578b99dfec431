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

	/**
	 * super.onCreate is not called, so Android throws SuperNotCalledException unless a subclass
	 * override calls it. The same applies to the other lifecycle overrides here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		DbAndroid.Activity().onCreate(this,savedInstanceState);
	}
	
	@Override
	public void onResume() {
		DbAndroid.Activity().onResume();
	}
	
	@Override
	public void onPause() {
		DbAndroid.Activity().onPause();
	}
	
	@Override
	public void onDestroy() {
		DbAndroid.Activity().onDestroy();
	}
	
	@Override
	public void onRestart() {
		DbAndroid.Activity().onRestart();
	}
	
	@Override
	public void onStop() {
		DbAndroid.Activity().onStop();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		DbAndroid.Activity().onActivityResult(requestCode,resultCode,data);
	}
	
	@Override
	public void onStart() {
		DbAndroid.Activity().onStart();
	}
	
	@Override
	public void onBackPressed() {
		DbAndroid.Activity().onBackPressed();
	}

	/**
	 * Called for each platform message after the plugs; empty here, for subclasses to override.
	 */
	@Override
	public void onExecution(int what, Object obj, int arg1) {
		
	}

	/**
	 * Receives messages from plugs such as the video reward; empty here, so subclasses must
	 * override to handle them.
	 */
	@Override
	public void SendPlatformMessage(int msgType, String prmes) {
		
	}
	
	
	
	
}
