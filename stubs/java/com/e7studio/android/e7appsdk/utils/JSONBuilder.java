// Small working replacement for the e7appsdk helpers (see MapBuilder): a map, nested maps
// included, as a JSON object.
package com.e7studio.android.e7appsdk.utils;

import java.util.Map;

import org.json.JSONObject;

public class JSONBuilder {
	public static JSONObject buildJSON(Map<String, Object> map) {
		return new JSONObject(map);
	}
}
