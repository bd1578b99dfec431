/*
 * Completion signal for an image load, with no payload either way.
 */
package com.db.ta.sdk.imageloader;

/**
 * 图片加载完毕回调接口
 */
public interface LoadCallback {
    void onLoadComplete();

    void onLoadFailed();
}
