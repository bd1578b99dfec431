// Small working replacement for the e7appsdk helpers (see MapBuilder): the parameters of one
// web request, its url and the body to post.
package com.e7studio.android.e7appsdk.utils;

import java.util.Map;

public class WebParamsMapBuilder {
	public static Map<String, Object> buildParams(String url, String body) {
		return MapBuilder.buildMap(new String[] { "url", "body" }, new Object[] { url, body });
	}
}
