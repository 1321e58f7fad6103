/*
 * Base for the app's screens; back just finishes the current activity.
 */
package com.daltelio.zx.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class BaseActivity extends FragmentActivity {

    /**
     * 标题栏的返回
     */
    public void back(View view) {
        finish();
    }
}
