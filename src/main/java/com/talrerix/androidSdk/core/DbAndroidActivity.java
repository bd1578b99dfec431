/*
 * Remembers the current Activity and forwards each lifecycle callback to the plug manager. It
 * needs DbAndroid startup to have run, since PlugMngr() is null before that.
 */
package com.talrerix.androidSdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DbAndroidActivity {
	
	private Activity _activity;
	
	public Activity getActivity()
	{
		return _activity;
	}
	
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// The activity is stored before the plugs start, so DbAndroid's handler and
		// SendPlatformMessage can reach it. initActivity runs before onCreate so plugs already
		// have the activity in their onCreate.
		_activity = activity;
		DbAndroid.PlugMngr().initActivity(activity);
		DbAndroid.PlugMngr().onCreate(savedInstanceState);
	}

	public void onResume(){
		DbAndroid.PlugMngr().onResume();
	}
	public void onPause(){
		DbAndroid.PlugMngr().onPause();
	}
	
	public void onDestroy()
	{
		DbAndroid.PlugMngr().onDestroy();
	}
	
	public void onRestart()
	{
		DbAndroid.PlugMngr().onRestart();
	}
	
	public void onStop()
	{
		DbAndroid.PlugMngr().onStop();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		DbAndroid.PlugMngr().onActivityResult(requestCode, resultCode, data);
	}
	
	public void onStart()
	{
		DbAndroid.PlugMngr().onStart();
	}
	
	public void onBackPressed()
	{
		DbAndroid.PlugMngr().onBackPressed();
	}
	
	public void onKeyBack(){
		DbAndroid.PlugMngr().onKeyBack();
	}
	
	public void onNewIntent(Intent intent)
	{
		DbAndroid.PlugMngr().onNewIntent(intent);
	}
	
	

}
