/*
 * An ImageView that shows a bitmap fetched from a URL through the ImageLoader singleton. load
 * checks the loader's cache first and shows a hit at once; otherwise it starts an asynchronous
 * load and keeps its Future. The loader reports back through onBitmapLoaded or onLoadFailed.
 * Results are posted to this view's Handler so the bitmap is set on the thread that created the
 * view, and cancelLoad removes both the posted Runnable and the running task.
 */
package com.db.ta.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.db.ta.sdk.R;

import java.util.concurrent.Future;

/**
 *  网络图片加载控件
 */
public class WebImageView extends ImageView implements ImageLoader.ImageLoadListener {

    private String url;
    int requestType;
    private LoadCallback loadCallback;//图片加载完毕回调接口
    private Future<Bitmap> loadTask;//图片加载任务
    private Handler handler = new Handler();
    /**
     * Holds the last Runnable posted by onBitmapLoaded so cancelLoad can remove it before it runs.
     */
    Runnable pendingRunnable;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.gifViewStyle);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 加载图片
     *
     * @param url         图片地址
     * @param requestType 请求方式
     */
    public void load(String url, int requestType) {

        this.requestType = requestType;
        // A null or empty URL clears the current URL, so any later result no longer matches it in
        // onBitmapLoaded and is dropped.
        if (TextUtils.isEmpty(url)) {
            this.url = null;
            cancelLoad(false);
        } else if (!url.equals(this.url)) {
            // Reached only when the URL differs from the current one; a repeat call with the same
            // URL leaves the running task and the shown image untouched.
            this.url = url;
            cancelLoad(false);
            if (ImageLoader.getInstance().isCached(this.url)) {
                Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(this.url);
                setImageBitmap(bitmap);
                if (loadCallback != null) {
                    loadCallback.onLoadComplete();//加载完毕回调
                }
            } else {
                // The Future is kept so cancelLoad can interrupt it; the result arrives through
                // this view's listener methods.
                loadTask = ImageLoader.getInstance().loadBitmap(getContext(), 0, this.url, this);//加载图片
            }
        }
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * load passes false so the callback survives for the new request; true also detaches it.
     */
    public void cancelLoad(boolean isRemoveLoadCallback) {
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
        }
        if (this.loadTask != null) {
            try {
                this.loadTask.cancel(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isRemoveLoadCallback) {//是否需要清除加载完毕回调接口
            loadCallback = null;
        }
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, String url) {
        // A result is applied only while its URL is still the wanted one and the bitmap is usable,
        // so late results for an older URL are ignored.
        if (url.equals(this.url) && (bitmap != null) && !bitmap.isRecycled()) {
            handler.post(pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageBitmap(bitmap);
                    if (loadCallback != null) {
                        loadCallback.onLoadComplete();//加载完毕回调
                    }
                }
            });
        }
        if (url.equals(this.url)) {
            // Clearing only for the current URL leaves a newer request's Future in place when a
            // stale result arrives.
            loadTask = null;
        }
    }

    @Override
    public void onLoadFailed() {
        if (loadCallback != null) {
            loadCallback.onLoadFailed();
        }
    }
}
