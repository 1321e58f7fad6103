/*
 * Base for image loaders: each instance owns an ImageCache, and loadImage runs the subclass's
 * processBitmap for a URL on an AsyncTask and sets the result on the given view on the main
 * thread. Subclasses may use getImageCache to reach the disk cache inside processBitmap.
 */
package com.daltelio.zx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 图片加载：子类在 processBitmap 里取得图片，loadImage 在后台线程调用它，再在主线程显示
 */
public abstract class ImageWorker {
    private ImageCache mImageCache;

    protected ImageWorker(Context context) {
        mImageCache = new ImageCache(context);
    }

    public ImageCache getImageCache() {
        return mImageCache;
    }

    protected abstract Bitmap processBitmap(String url);

    public void loadImage(final String url, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // Runs on a background thread, so processBitmap may do network or disk work but
                // must not touch views.
                return processBitmap(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap, such as from a failed load, leaves the view's current image
                // unchanged.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
