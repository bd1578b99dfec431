/*
 * Sends one HTTP GET and returns true only for a 200 status. Any exception, a timeout included,
 * gives false.
 */
package com.mellanex.popstar.utils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {
	
	public static boolean uploadServerData(String url)
	{
		boolean success = false;
		DefaultHttpClient client = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			BasicHttpParams httpParameters = new BasicHttpParams();
            // Only the connection attempt is limited, to 2000 ms; no read timeout is set here.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 2000); 
			client = new DefaultHttpClient(httpParameters);
			HttpResponse httpResponse = client.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				success = true;
		} catch (Exception e) {
		} finally {
			// client stays null if setup failed before it was created, so the check avoids
			// shutting down a client that does not exist.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return success;
	}
}
