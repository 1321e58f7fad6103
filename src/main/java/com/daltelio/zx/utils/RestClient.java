/*
 * Sends asynchronous form POSTs through one shared client, prefixing each path with the base URL
 * read from string resources.
 */
package com.daltelio.zx.utils;

import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络请求：接口地址 = 设置 rest_base_url + 接口路径
 */
public class RestClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The path is appended exactly as given, so the slash between base and path must come from
        // one of them.
        client.post(ZzwApplication.applicationContext.getString(R.string.rest_base_url) + url, params, responseHandler);
    }
}
