/*
 * Collects activities registered through addActivity in one shared list so they can be finished
 * together. exit finishes and forgets all of them, while exitelsemain finishes every registered
 * screen that is not a MainActivity and keeps only the MainActivity entries.
 */
package com.daltelio.zx;

import android.app.Activity;

import com.daltelio.zx.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of a multi-step flow, so the flow can be closed at once.
 */
public class SysExitUtil {
    private static SysExitUtil instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    public static synchronized SysExitUtil getInstance() {
        if (instance == null) {
            instance = new SysExitUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭所有登记的界面
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭除主界面以外的所有登记的界面
     */
    public void exitelsemain() {
        List<Activity> main = new ArrayList<Activity>();
        for (Activity activity : activityList) {
            if (activity instanceof MainActivity) {
                main.add(activity);
            } else {
                activity.finish();
            }
        }
        // Building a new list instead of removing entries inside the loop avoids changing the list
        // while it is being iterated.
        activityList = main;
    }
}
