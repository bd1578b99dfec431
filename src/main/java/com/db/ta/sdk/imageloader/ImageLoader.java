/*
 * Downloads images on a shared pool of worker threads and keeps each decoded bitmap in a memory
 * cache keyed by its URL. getInstance hands out one lazily created loader, so every caller shares
 * the same cache and pool. loadBitmap queues the fetch and returns the task's Future. The worker
 * decodes the response, stores a non-null bitmap and then calls the listener on that worker
 * thread, not the UI thread. isCached and getCachedBitmap read the same cache, so a caller can
 * skip a download.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 网络图片加载：后台下载解码，结果放入内存缓存
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final BitmapCache cache = new BitmapCache();
    /**
     * At most three downloads run at once; further submissions wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public interface ImageLoadListener {
        void onBitmapLoaded(Bitmap bitmap, String url);

        void onLoadFailed();
    }

    /**
     * Synchronized so two threads calling at the same time can't create two loaders with separate
     * caches.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public boolean isCached(String url) {
        return cache.getBitmap(url) != null;
    }

    public Bitmap getCachedBitmap(String url) {
        return cache.getBitmap(url);
    }

    /**
     * @param requestType 请求方式（0：GET）
     */
    public Future<Bitmap> loadBitmap(Context context, int requestType, final String url, final ImageLoadListener listener) {
        return executor.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream is = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelling the Future with interruption sets this flag; the bitmap is still
                // returned, but it is neither cached nor reported.
                if (Thread.currentThread().isInterrupted()) {
                    return bitmap;//任务已取消，不再回调
                }
                if (bitmap == null) {
                    listener.onLoadFailed();
                } else {
                    cache.putBitmap(url, bitmap);
                    listener.onBitmapLoaded(bitmap, url);
                }
                return bitmap;
            }
        });
    }
}
