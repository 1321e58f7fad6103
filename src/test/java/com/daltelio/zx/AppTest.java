/*
 * Base class for the Robolectric tests: each test gets a fresh API server on port 18080 and ends
 * with it stopped and shared static state reset. Helpers drive screens by view text or touch, and
 * waitFor pumps the main looper until asynchronous HTTP callbacks have run.
 */
package com.daltelio.zx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.db.DemoDBManager;
import com.daltelio.zx.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * The tests' one helper: the API server stand-in on the setting's port, a bounded wait on the main
 * looper, and a user registered and logged in through LoginActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(18080);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        DemoDBManager.getInstance().closeDB();
        ZzwApplication.hasSettingLockPwd = false;
        DemoHelper.getInstance().setCurrentUserName(null);
    }

    /**
     * The condition is checked first, so a true one returns at once; otherwise the main looper is
     * idled to run queued callbacks, the loop sleeps 20 ms for background threads, and the test
     * fails after 10 seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    protected JSONObject register(String tel, String pwd) {
        // Registers straight on the server without any screen and returns the Resp object, from
        // which tests read userID.
        return server.call("/api/userReg.ashx", Map.of("userTel", tel, "uPWD", pwd)).getJSONObject("Resp");
    }

    /** Logs in on the login screen; returns the screen it opened. */
    protected Intent login(String tel, String pwd) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, tel);
        type(login, R.id.password, pwd);
        click(login, "登录");
        // Waits for the screen to finish, then pops the next activity it started, which is null if
        // it started none.
        waitFor(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view that shows this text, as a user would. */
    protected static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches contained text case-insensitively, so the loop keeps only a
        // view whose whole text equals the label and clicks the first such view.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Taps a list where its first row stands, as a finger would. */
    protected static void tapFirstRow(ListView list) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down then up at half the width and y = 1, inside the top row: a 480-pixel-wide list
            // is touched at (240, 1).
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, list.getWidth() / 2f, 1, 0));
        }
    }

    protected static void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the screen that the given one started last. */
    protected static <T extends Activity> T next(Activity from) {
        // Each call pops one started intent, so repeated calls walk through the started screens in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name; the cast to T is unchecked, so a wrong
        // expected type fails only at the caller.
        return (T) Robolectric.buildActivity((Class<T>) classOf(intent), intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
