/*
 * Keeps two SharedPreferences files in static fields: saveInfo for the current user's ID and
 * nickname and for per-user lock password data, and user_imgandnick for other users' nicknames and
 * pictures. init must run before any instance method, since each one reads those fields;
 * DemoHelper.init calls it. Per-user values are keyed by the user ID plus a suffix, and every
 * write uses commit.
 */
package com.daltelio.zx.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：当前用户、锁屏密码，以及 user_imgandnick 里的用户昵称和头像
 */
public class PreferenceManager {
    private static PreferenceManager mPreferenceManager;
    /**
     * Static, so every instance and every caller share the same files; a later init call replaces
     * them.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences mUserPreferences;

    public static synchronized void init(Context context) {
        mSharedPreferences = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
        mUserPreferences = context.getSharedPreferences("user_imgandnick", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceManager getInstance() {
        if (mPreferenceManager == null) {
            mPreferenceManager = new PreferenceManager();
        }
        return mPreferenceManager;
    }

    public void setUserNickAndPic(String userId, String nick, String pic) {
        // Example: ID 1001 stores 1001_nick and 1001_pic; ChatActivity reads 1001_nick back from
        // the same file. commit writes synchronously on the calling thread.
        mUserPreferences.edit().putString(userId + "_nick", nick).putString(userId + "_pic", pic).commit();
    }

    public void setLockPwd(String userId, String pwd) {
        mSharedPreferences.edit().putString(userId + "_lockpwd", pwd).commit();
    }

    public String getLockPwd(String userId) {
        // Returns null when no lock password has been stored for that user.
        return mSharedPreferences.getString(userId + "_lockpwd", null);
    }

    public void setCurrentUserID(String userId) {
        mSharedPreferences.edit().putString("current_userid", userId).commit();
    }

    public String getCurrentUserid() {
        return mSharedPreferences.getString("current_userid", null);
    }

    public void setCurrentUserNick(String nick) {
        mSharedPreferences.edit().putString("current_usernick", nick).commit();
    }

    public void setUserHadSettingLockPwd(String userId) {
        mSharedPreferences.edit().putBoolean(userId + "_hadlockpwd", true).commit();
    }

    public boolean getUserHadSettingLockPwd(String userId) {
        // Returns false until setUserHadSettingLockPwd has run for that ID; this flag is stored
        // under its own key, apart from the password itself.
        return mSharedPreferences.getBoolean(userId + "_hadlockpwd", false);
    }
}
