/*
 * Stand-in for the chat SDK's client. The chat service it talks to is not here: a login with a
 * non-empty name and password succeeds and is remembered in the app's SharedPreferences, and
 * messages stay on this device, kept per conversation.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private SharedPreferences preferences;

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("em_client", Context.MODE_PRIVATE);
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "用户名或密码错误");
            return;
        }
        preferences.edit().putString("username", username).putString("nick", username).commit();
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return preferences.getString("username", null) != null;
    }

    public boolean updateCurrentUserNick(String nick) {
        return isLoggedInBefore() && preferences.edit().putString("nick", nick).commit();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
