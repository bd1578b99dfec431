/*
 * Keeps bitmaps in memory keyed by URL in an LruCache whose capacity is
 * CacheConfig.MAX_CACHE_SIZE. Each bitmap counts toward that capacity by its byte size, so once
 * the total would be exceeded the least recently used bitmaps are evicted.
 */
package com.db.ta.sdk.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

/**
 * 图片缓存
 */
public class BitmapCache {
	/**
	 * Built through getCache while the field is still null, so the lazy branch there creates the
	 * single instance at construction.
	 */
	private LruCache<String, Bitmap> cache = getCache();

	/**
	 * 添加Bitmap到内存中
	 *
	 * @param url
	 * @param bitmap
	 */
	@SuppressLint("NewApi")
	public void putBitmap(String url, Bitmap bitmap) {
		if (url == null || bitmap == null || cache == null) {
			return;
		}
		// An existing entry for the URL is kept rather than replaced, and this get also marks it
		// as most recently used.
		if (cache.get(url) == null) {
			cache.put(url, bitmap);
		}
	}

	/**
	 * 从内存中取出Bitmap
	 *
	 * @param url
	 * @return
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (cache != null && (bitmap = cache.get(url)) != null) {
			return bitmap;
		}
		return null;
	}

	public LruCache<String, Bitmap> getCache() {
		if (cache == null) {
			cache = new LruCache<String, Bitmap>(CacheConfig.MAX_CACHE_SIZE) {
				@SuppressLint("NewApi")
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return bitmapSize(key, value);
				}

				@SuppressLint("NewApi")
				protected int bitmapSize(String key, Bitmap value) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
						return value.getByteCount();
					} else {
						// On older API levels the size is bytes per row times rows: for example,
						// 400 bytes per row × 300 rows = 120000.
						return value.getRowBytes() * value.getHeight();
					}
				}
			};
		}
		return cache;
	}
}
