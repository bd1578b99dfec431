/*
 * Records each lifecycle and execution call that the plug manager forwards as a short string in
 * calls, so tests can compare the exact sequence. register adds a new instance to DbAndroid's plug
 * manager with empty config fields and returns it. The tests register it before building an
 * activity, and the list then starts with "create".
 */
package com.galrovel.migupopstar.bd;

import android.content.Intent;
import android.os.Bundle;

import com.talrerix.androidSdk.core.DbAndroid;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.plug.PlugInfo;

import java.util.ArrayList;
import java.util.List;

/** A plug beside the configured ones that writes down each call the manager hands it. */
public class RecordingPlug extends PlugBase {
	public final List<String> calls = new ArrayList<>();

	public static RecordingPlug register() {
		RecordingPlug plug = new RecordingPlug();
		DbAndroid.PlugMngr().RegisteredPlug(new PlugInfo(null, "", "", "", plug));
		return plug;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Records whether _activity is already set when onCreate arrives; the tests expect it to
		// be set.
		calls.add("create " + (_activity != null));
	}

	@Override
	public void onStart() {
		calls.add("start");
	}

	@Override
	public void onResume() {
		calls.add("resume");
	}

	@Override
	public void onPause() {
		calls.add("pause");
	}

	@Override
	public void onStop() {
		calls.add("stop");
	}

	@Override
	public void onRestart() {
		calls.add("restart");
	}

	@Override
	public void onDestroy() {
		calls.add("destroy");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		calls.add("result " + requestCode + " " + resultCode);
	}

	@Override
	public void onBackPressed() {
		calls.add("back");
	}

	@Override
	public void onExecution(int type, Object prems, int premsType) {
		// prems is joined by string concatenation, so null shows as "null".
		calls.add("exec " + type + " " + prems + " " + premsType);
	}
}
