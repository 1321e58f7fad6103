/*
 * Checks that the test runtime boots ZzwApplication with version code 1 and name "1.0". Then one
 * click at a time, the login button reports an empty user name, then an empty password, then no
 * network.
 */
package com.daltelio.zx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.daltelio.zx.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app starts as ZzwApplication with the login screen, which checks its input first. */
public class AppStartTest extends AppTest {

    @Test
    public void loginScreenOpensAndChecksNetworkNameAndPassword() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZzwApplication);
        assertEquals(1, ZzwApplication.getVerCode(ZzwApplication.applicationContext));
        assertEquals("1.0", ZzwApplication.getVerName(ZzwApplication.applicationContext));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // With both fields empty only the user name message appears, so the name is checked before
        // the password.
        click(login, "登录");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        click(login, "登录");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection; this toast shows the network
        // is checked only once both fields are filled.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(login, "登录");
        assertEquals("当前网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
