/*
 * Contract every plug meets: it takes its config, the application start, each activity lifecycle
 * step as its own call, back-key handling, typed messages through onExecution and a pay start.
 * GetIsExit exposes the plug's exit flag.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What PlugStrategyManager and PlugInfo call on every plug.
 */
public interface IPlugStrategy {
	void SetPlugInfo(PlugInfo plugInfo);

	Boolean GetIsExit();

	void onApplicationOnCreate(Context context);

	void initActivity(Activity activity);

	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onRestart();

	void onDestroy();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onBackPressed();

	void onKeyBack();

	void onNewIntent(Intent intent);

	void onExecution(int type, Object prems, int premsType);

	void startPay();
}
