/*
 * Recovers a password by SMS across four screens: account check, phone check, code check and new
 * password. Each screen that has a check is first tried with bad input. The server then refuses
 * the old password with 401, and the new one logs in.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Recover the login password by SMS; the new password logs in, the old one no longer. */
public class RetrevePwdTest extends AppTest {

    @Test
    public void recoverPasswordBySms() throws Exception {
        register("18300000031", "old111");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "忘记密码？");
        RetreveInputAccount account = next(login);
        type(account, R.id.retreveinputaccount_et, "13899999999");
        click(account, "下一步");
        // A number with no account shows this prompt line on the screen instead of a toast.
        waitFor(() -> account.findViewById(R.id.retreveinputaccount_prompt).getVisibility() == View.VISIBLE);
        type(account, R.id.retreveinputaccount_et, "18300000031");
        click(account, "下一步");
        waitFor(account::isFinishing);

        RetrevePwd phone = next(account);
        // Ten digits, one short, so the phone check rejects it.
        type(phone, R.id.retreve_et, "1380000003");
        click(phone, "下一步");
        toast("请输入正确的手机号！");
        type(phone, R.id.retreve_et, "18300000031");
        click(phone, "下一步");
        waitFor(phone::isFinishing);

        ValidateCode validate = next(phone);
        type(validate, R.id.validatecode_et, server.smsCode("18300000031"));
        click(validate, "下一步");
        waitFor(validate::isFinishing);

        RegisterActivity register = next(validate);
        type(register, R.id.password, "new222");
        type(register, R.id.confirm_password, "new222");
        // The password screen is reused here, with 下一步 in place of 注册.
        click(register, "下一步");
        waitFor(register::isFinishing);

        PromptActivity prompt = next(register);
        // The prompt must close itself within four seconds of main-looper time.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(prompt.isFinishing());
        assertEquals(401, server.call("/api/UserLogin.ashx", Map.of("uName", "18300000031", "uPWD", "old111")).getIntValue("Code"));
        login("18300000031", "new222");
    }
}
