/*
 * Saves a new nickname for the current user through the shared preference store.
 */
package com.daltelio.zx.parse;

import com.daltelio.zx.utils.PreferenceManager;

/**
 * 当前用户资料
 */
public class UserProfileManager {

    public void updateCurrentUserNickName(String nickname) {
        PreferenceManager.getInstance().setCurrentUserNick(nickname);
    }
}
