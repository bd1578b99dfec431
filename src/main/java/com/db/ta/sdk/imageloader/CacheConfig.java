/*
 * Fixed once at class load from the heap maximum, e.g. 256 MiB gives 32 MiB.
 */
package com.db.ta.sdk.imageloader;

public class CacheConfig {
    /**
     * 内存缓存上限（字节）：可用内存的八分之一
     */
    public static final int MAX_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);
}
