/*
 * Fetches an image by URL: the bytes are streamed into the shared disk cache, then the cached file
 * is decoded into a Bitmap. Any failure gives null. The result comes from the String overload of
 * processBitmap; the Object overload always returns null.
 */
package com.daltelio.zx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 直接用url下载图片的处理类
 * 
 */
public class ImageFetcher extends ImageWorker {
    private static final String TAG = "ImageFetcher";

    public ImageFetcher(Context context) {
        super(context);
    }

    /**
     * Only calls whose argument has the static type Object land here. String arguments go to the
     * overload below.
     */
    protected Bitmap processBitmap(Object data) {
        return null;
    }

    /**
     * 下载对应图片到磁盘缓存
     * 
     * @param urlString  url
     */
    private File downloadBitmap(String urlString) {

        // Needs the inherited image cache to be set up, with a disk cache, before any download.
        final DiskLruCache cache = getImageCache().getDiskCache();
        HttpURLConnection urlConnection = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();

            // The cache reads the response stream under the URL as key and returns a string used
            // as the file path. An empty or null result is treated as not stored, and gives null.
            String snapshot = cache.put(urlString, urlConnection.getInputStream());
            if (!TextUtils.isEmpty(snapshot)) {
                return new File(snapshot);
            }

        } catch (final IOException e) {
            return null;
        } finally {
            if (urlConnection != null) {
                // Runs on success and on failure, after put has finished reading the stream.
                urlConnection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected Bitmap processBitmap(String url){


        //第一步 从网络下载图片到磁盘缓存
        File bm = downloadBitmap(url);

        if (bm != null) {
            //第二步 将磁盘中的图片文件转换成bitmap
            Bitmap bitmap = BitmapFactory.decodeFile(bm.getAbsolutePath());
            return bitmap;
        }

        return null;
    }



}
