/*
 * Constants for image caching: disk cache directory names, an I/O buffer size, and disk and memory
 * limits.
 */
package com.daltelio.zx.utils;

//图片缓存参数配置
public interface CacheConfig {

    // 文件缓存目录
    String DISK_CACHE_NAME = "/CacheDir";
    /**
     * 8 * 1024 = 8192 bytes.
     */
    int IO_BUFFER_SIZE = 8 * 1024;

    // 图片缓存
    interface Image {

        // 磁盘文件缓存多少
        int DISK_CACHE_MAX_SIZE = 1024 * 1024 * 20; // 20M

        // 内存缓存占用内存大小
        int MEMORY_SHRINK_FACTOR = 8; // 1/8

        // 文件缓存目录
        String DISK_CACHE_NAME = "/images";

    }

}
