/*
 * Tests three ways to set the lock PIN and one way to change the login password, each on its own
 * screen after a real login. The PIN is read back from local preferences keyed by user id, and
 * where the server also keeps it, from the user's userEx2 field.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.utils.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The lock PIN reset, changed, and set by SMS; the login password changed. */
public class LockPwdTest extends AppTest {

    private String pin(JSONObject user) {
        return PreferenceManager.getInstance().getLockPwd(user.getString("userID"));
    }

    @Test
    public void resetPinWithPhoneAndPassword() throws Exception {
        JSONObject user = register("13800000041", "secret");
        login("13800000041", "secret");
        RetreveLockPwdActivity reset = Robolectric.buildActivity(RetreveLockPwdActivity.class).setup().get();
        // The prompt masks the bound phone to its first three and last two digits: 13800000041
        // shows as 138*****41.
        assertTrue(((TextView) reset.findViewById(R.id.retrevelockpwd_prompt)).getText().toString().endsWith("138*****41"));
        type(reset, R.id.retrevelockpwd_et_phone, "12345");
        click(reset, "确定");
        // 12345 is rejected as a phone number.
        toast("请输入正确手机号");
        type(reset, R.id.retrevelockpwd_et_phone, "13800000041");
        type(reset, R.id.retrevelockpwd_et_lovkpwd, "123");
        click(reset, "确定");
        // A three-digit PIN is rejected; the PIN must be four digits.
        toast("请输入四位数字为锁屏密码");
        type(reset, R.id.retrevelockpwd_et_loginpwd, "secret");
        type(reset, R.id.retrevelockpwd_et_lovkpwd, "2468");
        click(reset, "确定");
        waitFor(reset::isFinishing);
        assertEquals("2468", pin(user));
        assertTrue(ZzwApplication.hasSettingLockPwd);
        assertEquals(PromptActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changePinThenPassword() throws Exception {
        JSONObject user = register("13800000042", "secret");
        login("13800000042", "secret");
        UpdateLockPwd lock = Robolectric.buildActivity(UpdateLockPwd.class, new Intent().putExtra("type", "lockpwd")).setup().get();
        type(lock, R.id.update_pwd_original_pwd, "1111");
        click(lock, "确定");
        // With nothing stored on the server the PIN after login is 0000, so 1111 is wrong.
        toast("初始密码错误！");
        type(lock, R.id.update_pwd_original_pwd, "0000");
        type(lock, R.id.update_pwdone, "5555");
        type(lock, R.id.update_pwdtwo, "5556");
        click(lock, "确定");
        // With the old PIN right but the new values 5555 and 5556 differing, the failure toast
        // appears.
        toast("修改密码失败！");
        type(lock, R.id.update_pwdtwo, "5555");
        click(lock, "确定");
        waitFor(lock::isFinishing);
        assertEquals("5555", pin(user));

        // Type pwd reuses the screen for the login password, and only the two new fields are
        // filled.
        UpdateLockPwd pwd = Robolectric.buildActivity(UpdateLockPwd.class, new Intent().putExtra("type", "pwd")).setup().get();
        type(pwd, R.id.update_pwdone, "fresh1");
        type(pwd, R.id.update_pwdtwo, "fresh1");
        click(pwd, "确定");
        waitFor(pwd::isFinishing);
        // The server accepting the new password with Code 200 shows the change reached it, and the
        // PIN stays as set.
        assertEquals(200, server.call("/api/UserLogin.ashx", Map.of("uName", "13800000042", "uPWD", "fresh1")).getIntValue("Code"));
        assertEquals("5555", pin(user));
    }

    @Test
    public void setPinBySms() throws Exception {
        JSONObject user = register("13800000043", "secret");
        register("13800000044", "secret");
        login("13800000043", "secret");
        RetrevePwd phone = Robolectric.buildActivity(RetrevePwd.class, new Intent().putExtra("from", "settinglockpwd")).setup().get();
        type(phone, R.id.retreve_et, "13800000044");
        click(phone, "下一步");
        // Another registered number is rejected; the phone must be the logged-in user's own.
        toast("请输入正确的绑定手机号码");
        type(phone, R.id.retreve_et, "13800000043");
        click(phone, "下一步");
        waitFor(phone::isFinishing);
        ValidateCode validate = next(phone);
        // The server hands out the SMS code it recorded for that number.
        type(validate, R.id.validatecode_et, server.smsCode("13800000043"));
        click(validate, "下一步");
        waitFor(validate::isFinishing);
        // After validation the register screen is reused to enter the new PIN twice.
        RegisterActivity register = next(validate);
        type(register, R.id.password, "9753");
        type(register, R.id.confirm_password, "9753");
        click(register, "注册");
        waitFor(register::isFinishing);
        assertEquals("9753", pin(user));
        // The PIN is saved both locally and on the server as userEx2.
        assertEquals("9753", server.call("/api/GetUserInfo.ashx", Map.of("userID", user.getString("userID"))).getJSONObject("Resp").getString("userEx2"));
    }
}
