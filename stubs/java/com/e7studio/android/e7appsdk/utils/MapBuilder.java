// Small working replacement for the e7appsdk helpers (outside code no registry serves),
// written from ConvertSDK's calls: a map of keys to values, in the given order.
package com.e7studio.android.e7appsdk.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {
	public static Map<String, Object> buildMap(String[] keys, Object[] values) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}
}
