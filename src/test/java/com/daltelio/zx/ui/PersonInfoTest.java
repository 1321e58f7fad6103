/*
 * Tests the me tab and the profile screen for a logged-in user: editing the nick through a dialog,
 * and the rows that open other screens. It also checks that the me tab sends a user who is not
 * logged in to the login screen.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.Uhelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** The me tab, the profile with its nick dialog and rows, and About. */
public class PersonInfoTest extends AppTest {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabProfileAndNick() throws Exception {
        JSONObject user = register("13800000091", "secret");
        // The signature on the me tab comes from the userTips field set here.
        server.call("/api/EditUserInfo.ashx", Map.of("userID", user.getString("userID"), "fieldType", "userTips", "fieldValue", "你好世界"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000091", "secret")).setup().get();
        click(main, "我");
        // The me tab's views exist only after its fragment is added, so the test waits for the
        // username view.
        waitFor(() -> main.findViewById(R.id.person_tv_username) != null);
        assertEquals("用户0091", text(main, R.id.person_tv_username));
        assertEquals("你好世界", text(main, R.id.person_tv_signature));
        main.findViewById(R.id.person_layout_top).performClick();

        PersonInfoActivity info = next(main);
        assertEquals("保密", text(info, R.id.personinfo_tv_sex));
        assertEquals("13800000091", text(info, R.id.personinfo_tv_phone));
        info.findViewById(R.id.personinfo_tv_nick).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.mydialog_tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        info.findViewById(R.id.personinfo_tv_nick).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        // A fresh dialog is opened, prefilled with the current nick.
        assertEquals("用户0091", ((EditText) edit.findViewById(R.id.mydialog_et_contant)).getText().toString());
        ((EditText) edit.findViewById(R.id.mydialog_et_contant)).setText("小红");
        edit.findViewById(R.id.mydialog_tv_srue).performClick();
        // Saving closes the dialog, and the new nick then shows both on screen and in the stored
        // user JSON.
        waitFor(() -> !edit.isShowing());
        assertEquals("小红", text(info, R.id.personinfo_tv_nick));
        assertEquals("小红", Uhelper.getUserInfo(info).getUserNick());

        // Each row holds the label, the class name under com.daltelio.zx.ui, and the expected
        // extra value or null when none is checked.
        String[][] rows = {{"我的二维码", "QRcodeActivity", null}, {"修改登录密码", "UpdateLockPwd", "pwd"},
                {"修改锁屏密码", "UpdateLockPwd", "lockpwd"}, {"短信设置锁屏密码", "RetrevePwd", "settinglockpwd"}, {"关于折信", "AboutZXActivity", null}};
        for (String[] row : rows) {
            click(info, row[0]);
            Intent intent = shadowOf(info).getNextStartedActivity();
            assertEquals("com.daltelio.zx.ui." + row[1], intent.getComponent().getClassName());
            if (row[2] != null) {
                // The extra may arrive under type or under from; either key with the expected
                // value passes.
                assertTrue(row[2].equals(intent.getStringExtra("type")) || row[2].equals(intent.getStringExtra("from")));
            }
        }
        AboutZXActivity about = Robolectric.buildActivity(AboutZXActivity.class).setup().get();
        // The About screen is expected to add no views to its content frame.
        assertEquals(0, ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void meTabWithoutUserGoesToLogin() {
        // Robolectric starts each test with fresh preferences, and teardown cleared the current
        // user name, so no one is logged in here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "我");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The main screen both opens login and finishes itself.
        assertTrue(main.isFinishing());
    }
}
