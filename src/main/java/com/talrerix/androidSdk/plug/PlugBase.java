/*
 * Subclasses override only the calls they need; the three fields are the state they share with
 * this base.
 */
package com.talrerix.androidSdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of every plug: keeps the activity and the plug's config; each call does nothing unless the
 * plug overrides it.
 */
public class PlugBase implements IPlugStrategy {
	/**
	 * Null until initActivity runs; onApplicationOnCreate gets only a Context, so it has no
	 * activity to use.
	 */
	protected Activity _activity;
	/**
	 * Null until SetPlugInfo is called.
	 */
	protected PlugInfo _plugInfo;
	/**
	 * Starts false; a subclass sets it to report the exit flag through GetIsExit.
	 */
	protected Boolean _isExit = false;

	@Override
	public void SetPlugInfo(PlugInfo plugInfo) {
		_plugInfo = plugInfo;
	}

	@Override
	public Boolean GetIsExit() {
		return _isExit;
	}

	@Override
	public void initActivity(Activity activity) {
		_activity = activity;
	}

	@Override
	public void onApplicationOnCreate(Context context) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onKeyBack() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	/**
	 * type, prems and premsType reach every plug unchecked; each plug decides which types it
	 * reacts to.
	 */
	@Override
	public void onExecution(int type, Object prems, int premsType) {
	}

	@Override
	public void startPay() {
	}
}
