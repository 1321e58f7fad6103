package com.daltelio.zx.utils;

import android.content.Context;

import java.io.File;

/**
 * 图片缓存：磁盘缓存放在应用缓存目录下，位置和大小见 CCacheConfig
 */
public class IImageCache {
    private DDiskLruCache mDiskCache;

    public IImageCache(Context context) {
        File dir = new File(context.getCacheDir(), CCacheConfig.DISK_CACHE_NAME + CCacheConfig.Image.DISK_CACHE_NAME);
        mDiskCache = new DDiskLruCache(dir, CCacheConfig.Image.DISK_CACHE_MAX_SIZE);
    }

    public DDiskLruCache getDiskCache() {
        return mDiskCache;
    }
}
