/*
 * Passes application startup to DbAndroid once the framework's own onCreate has run.
 */
package com.galrovel.migupopstar.bd;

import android.app.Application;

import com.talrerix.androidSdk.core.DbAndroid;

public class PopStarApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DbAndroid.onApplicationOnCreate(this);
	}
}
