/*
 * Tests that a wrong password shows a failure toast, and that a good login stores the user, ids,
 * default PIN, nick and IM session. It also checks that a later start goes straight to the main
 * screen, and that a PIN stored on the server replaces the default.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.Uhelper;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Log in, and a wrong password; a remembered login opens the main screen at start. */
public class LoginActivityTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        JSONObject user = register("13800000011", "secret");
        LoginActivity wrong = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(wrong, R.id.username, "13800000011");
        type(wrong, R.id.password, "nope");
        click(wrong, "登录");
        toast("登录失败！请输入正确的账号密码！");

        Intent main = login("13800000011", "secret");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String id = user.getString("userID");
        // The wrong screen serves only as a Context here, since the preferences belong to the
        // whole app.
        assertEquals(id, Uhelper.getUserInfo(wrong).getUserID());
        assertEquals(id, ZzwApplication.currentUserID);
        assertEquals(id, PreferenceManager.getInstance().getCurrentUserid());
        // With no stored userEx2 the lock PIN defaults to 0000.
        assertEquals("0000", PreferenceManager.getInstance().getLockPwd(id));
        // The nick cache key is the user id followed by _nick.
        assertEquals("用户0011", wrong.getSharedPreferences("user_imgandnick", 0).getString(id + "_nick", null));
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Once logged in, a fresh login screen starts MainActivity right away during setup.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedPinBecomesTheLockPin() throws Exception {
        JSONObject user = register("13800000012", "secret");
        server.call("/api/EditUserInfo.ashx", Map.of("userID", user.getString("userID"), "fieldType", "userEx2", "fieldValue", "4321"));
        login("13800000012", "secret");
        assertEquals("4321", PreferenceManager.getInstance().getLockPwd(user.getString("userID")));
        assertTrue(ZzwApplication.hasSettingLockPwd);
    }
}
