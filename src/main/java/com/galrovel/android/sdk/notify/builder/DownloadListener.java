package com.galrovel.android.sdk.notify.builder;

public interface DownloadListener {
	/**
	 * @param progress percent of the whole file downloaded so far
	 */
	void onProgress(int progress);
}
