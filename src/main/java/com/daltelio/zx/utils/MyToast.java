/*
 * Shows toasts through static shared state: one Context, set by init, and one Toast that is reused
 * for every message. Each show call replaces the text and duration of that same Toast. A new
 * message therefore takes over the current one instead of waiting in a queue. init must run before
 * any show, or the call only logs an error.
 */
package com.daltelio.zx.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

public class MyToast {
    private static Toast toast_xl;
    private static Context context_xl;
    private static final String TAG = MyToast.class.getSimpleName();

    /**
     *  初始化
     */
    public static void init(Context context){
        context_xl=context;
    }
    /**
     *  显示toast
     */
    public static void show(CharSequence text) {

        // Without init there is no Context to build a Toast, so the call only logs.
        if (context_xl == null) {//检查是否初始化
            Log.e(TAG,"context==null  please execute init()");
        } else {
            if (TextUtils.isEmpty(text)) {//检查toast内容是否为null
                Log.e(TAG,"text==null ");
            } else {
                int duration;   //根据长度判断toast显示时间
                // Example: "保存成功了吗" has 6 characters and is shown long. "已保存" has 3 and is shown
                // short.
                if (text.length() > 5) {
                    duration = Toast.LENGTH_LONG;
                } else {
                    duration = Toast.LENGTH_SHORT;
                }

                // The first call creates the Toast. Later calls update the same Toast object.
                if (toast_xl == null) {//检查是否存在toast
                    toast_xl = Toast.makeText(context_xl, text, duration);
                } else {
                    toast_xl.setDuration(duration);
                    toast_xl.setText(text);
                }
                toast_xl.show();
            }

        }

    }
    public static void show(@StringRes int strId) {
        if (context_xl == null) {//检查是否初始化
            Log.e(TAG,"context==null  please execute init()");
        } else {
            // Resolves the string resource and passes it to show(CharSequence), which applies the
            // same checks.
            show(context_xl.getText(strId));//传入res的资源文件
        }
    }

    public static void cancel() {
        // Hides the current Toast but keeps it, so the next show reuses it.
        if (toast_xl != null) {
            toast_xl.cancel();
        }
    }

}
