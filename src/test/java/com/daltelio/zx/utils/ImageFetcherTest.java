/*
 * Loads a user's QR card image through ImageFetcher into a bare ImageView, then checks both the
 * shown bitmap and the disk cache.
 */
package com.daltelio.zx.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.ZzwApplication;

import org.junit.Test;

import java.io.File;

/** ImageFetcher downloads an image into the disk cache and shows it decoded. */
public class ImageFetcherTest extends AppTest {

    @Test
    public void imageComesThroughTheDiskCache() throws Exception {
        JSONObject user = register("13800000002", "pwd");
        ImageFetcher fetcher = new ImageFetcher(ZzwApplication.applicationContext);
        final ImageView view = new ImageView(ZzwApplication.applicationContext);
        fetcher.loadImage(user.getString("userQRCode"), view);
        waitFor(() -> view.getDrawable() != null);
        // ApiServer renders QR images 240 pixels wide, so the bitmap is shown at the size served.
        assertEquals(240, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        File[] cached = new File(ZzwApplication.applicationContext.getCacheDir(), "CacheDir/images").listFiles();
        // Exactly one file in the cache: the one image fetched.
        assertEquals(1, cached.length);
    }
}
