/*
 * Saves the logged-in user's JSON text to private preferences and parses it back into a new User
 * on each read.
 */
package com.daltelio.zx.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.daltelio.zx.model.User;

/**
 * 当前登录用户的资料（服务器返回的 JSON）
 */
public class Uhelper {
    private static final String PREF_NAME = "userinfo";

    public static void setUserInfo(Context context, String userinfo) {
        // The file name doubles as the key; commit writes synchronously and its success result is
        // ignored.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(PREF_NAME, userinfo).commit();
    }

    /**
     * 没有保存过用户时返回 null
     */
    public static User getUserInfo(Context context) {
        String userinfo = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(PREF_NAME, null);
        return userinfo == null ? null : JSON.parseObject(userinfo, User.class);
    }
}
