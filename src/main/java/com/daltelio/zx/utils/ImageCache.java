/*
 * Builds the image disk cache in CacheDir/images under the app's cache directory, capped at 1024 *
 * 1024 * 20 = 20,971,520 bytes.
 */
package com.daltelio.zx.utils;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存：磁盘缓存放在应用缓存目录下，位置和大小见 CacheConfig
 */
public class ImageCache {
    private DiskLruCache mDiskCache;

    public ImageCache(Context context) {
        File dir = new File(context.getCacheDir(), CacheConfig.DISK_CACHE_NAME + CacheConfig.Image.DISK_CACHE_NAME);
        mDiskCache = new DiskLruCache(dir, CacheConfig.Image.DISK_CACHE_MAX_SIZE);
    }

    public DiskLruCache getDiskCache() {
        return mDiskCache;
    }
}
