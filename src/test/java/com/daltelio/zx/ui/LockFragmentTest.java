/*
 * Tests the lock cover opened from the main screen, for a user without a stored PIN and for one
 * with it. Without a PIN the keypad area stays invisible and a tap on the cover closes it; with
 * one, the tap is ignored and only the right four digits close it.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The lock cover from the main screen, with and without a PIN. */
public class LockFragmentTest extends AppTest {

    /**
     * Builds the main screen from the login result, presses lock and waits until the cover's
     * result view exists, meaning the fragment is attached.
     */
    private MainActivity lock(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(main, "锁屏");
        waitFor(() -> main.findViewById(R.id.tv_results) != null);
        return main;
    }

    /** A finger's tap in the middle of the cover, dispatched to the window. */
    private static void tapCover(MainActivity main) {
        View cover = main.findViewById(R.id.layout_lock);
        int[] at = new int[2];
        cover.getLocationInWindow(at);
        // Window coordinates of the cover's centre: a cover at (0, 100) sized 480 by 700 gives
        // (240, 450).
        float x = at[0] + cover.getWidth() / 2f, y = at[1] + cover.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching to the decor view routes the touch through the whole hierarchy, as a real
        // finger would.
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click handling posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void linksAndBlankAreaWithoutPin() throws Exception {
        register("13800000051", "secret");
        MainActivity main = lock(login("13800000051", "secret"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.lockscreen_layout_bottom).getVisibility());
        int[] links = {R.id.lock_xwtt, R.id.lock_zshy, R.id.lock_xsmy, R.id.lock_bayyg, R.id.lock_xxyx};
        for (int item = 0; item < links.length; item++) {
            main.findViewById(links[item]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(RightMenuWebActivity.class.getName(), web.getComponent().getClassName());
            // Each link opens the web screen with its index in this array as item, 0 through 4.
            assertEquals(item, web.getIntExtra("item", -1));
        }
        tapCover(main);
        // The fragment is removed later, so the test waits for the lock tag to disappear.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("lock") == null);
        assertFalse(ZzwApplication.LockIsShow);
    }

    @Test
    public void storedPinUnlocks() throws Exception {
        JSONObject user = register("13800000052", "secret");
        // Storing 4321 in userEx2 before login makes it the lock PIN.
        server.call("/api/EditUserInfo.ashx", Map.of("userID", user.getString("userID"), "fieldType", "userEx2", "fieldValue", "4321"));
        MainActivity main = lock(login("13800000052", "secret"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lockscreen_layout_bottom).getVisibility());
        tapCover(main);
        // With a PIN set, the tap leaves the lock fragment in place.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("lock"));
        for (String key : new String[]{"1", "2", "3", "4"}) {
            click(main, key);
        }
        // After the fourth digit the wrong code 1234 shows the error text.
        assertEquals("输入错误", text(main, R.id.tv_results));
        click(main, "清空");
        // Clearing resets the first digit slot to an underscore.
        assertEquals("_", text(main, R.id.tv_lock1));
        click(main, "设置新密码");
        assertEquals(RetreveLockPwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        for (String key : new String[]{"4", "3", "2", "1"}) {
            click(main, key);
        }
        // The right code 4321 removes the fragment, clears LockScreen and detaches the result
        // view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("lock") == null);
        assertFalse(ZzwApplication.LockScreen);
        assertNull(main.findViewById(R.id.tv_results));
    }
}
