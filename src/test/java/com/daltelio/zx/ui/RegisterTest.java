/*
 * Walks the whole SMS sign-up flow: phone entry, code check with a resent code, password entry,
 * then login with the fields the flow fills in. Each wrong input comes first and must raise its
 * toast before the right input moves the flow on.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Register by SMS, then log in with the new account. */
public class RegisterTest extends AppTest {

    @Test
    public void registerBySmsThenLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "注册");
        SendValiToPhoneActivity send = next(login);
        click(send, "获取验证码");
        toast("请输入手机号");
        type(send, R.id.sendvalidatetophone_et, "13800000021");
        click(send, "获取验证码");
        waitFor(send::isFinishing);

        ValidateCode validate = next(send);
        click(validate, "下一步");
        toast("请输入验证码");
        String first = server.smsCode("13800000021");
        // The main-looper clock is moved 180 seconds so the resend can run after any delay the
        // screen imposes. SMSSent loops until the new code differs from the stored one, so the
        // wait below ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        click(validate, "重新发送");
        waitFor(() -> !first.equals(server.smsCode("13800000021")));
        // The first code no longer passes, because SMSCheck compares only with the latest code for
        // the phone.
        type(validate, R.id.validatecode_et, first);
        click(validate, "下一步");
        toast("验证码错误");
        type(validate, R.id.validatecode_et, server.smsCode("13800000021"));
        click(validate, "下一步");
        waitFor(validate::isFinishing);

        RegisterActivity register = next(validate);
        click(register, "注册");
        toast("密码不能为空");
        type(register, R.id.password, "abc123");
        type(register, R.id.confirm_password, "abc124");
        click(register, "注册");
        toast("两次输入的密码不一致，请重新输入");
        type(register, R.id.confirm_password, "abc123");
        click(register, "注册");
        waitFor(register::isFinishing);

        LoginActivity filled = next(register);
        assertEquals("13800000021", ((EditText) filled.findViewById(R.id.username)).getText().toString());
        assertEquals("abc123", ((EditText) filled.findViewById(R.id.password)).getText().toString());
        click(filled, "登录");
        waitFor(filled::isFinishing);
    }
}
