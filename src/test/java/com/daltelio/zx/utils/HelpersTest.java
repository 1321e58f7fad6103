/*
 * Small unit checks on app helpers, run under plain Robolectric without the AppTest setup: the
 * group cache, phone and empty-field checks, the shared toast, parcel round trips and robot names.
 */
package com.daltelio.zx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.widget.EditText;
import android.widget.Toast;

import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.domain.RobotUser;
import com.daltelio.zx.model.GroupQR;
import com.daltelio.zx.model.QrCodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The public helpers do what their code says. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void groupCacheReusesItsArray() {
        ZzwApplication app = ZzwApplication.getInstance();
        app.getSharedPreferences("group_imgandnick", 0).edit().putString("g1_name", "家人").putString("g1_img", "a.png").commit();
        String[] first = app.getGroupIMGandName("g1");
        assertArrayEquals(new String[]{"家人", "a.png"}, first);
        // Each call fills and returns one shared array, so the second call overwrites the first
        // result. A group with no stored keys gives empty strings.
        assertSame(first, app.getGroupIMGandName("g2"));
        assertArrayEquals(new String[]{"", ""}, first);
    }

    @Test
    public void mobileNumbersAndEmptyFields() {
        Myutils utils = Myutils.getInstance();
        assertTrue(utils.isMobileNum("13912345678") && utils.isMobileNum("15512345678") && utils.isMobileNum("18512345678") && utils.isMobileNum("18112345678") && utils.isMobileNum("17712345678") && utils.isMobileNum("19912345678"));
        // Rejected: a 154 prefix, a comma among the digits, and ten digits instead of eleven.
        assertFalse(utils.isMobileNum("15412345678") || utils.isMobileNum("18,12345678") || utils.isMobileNum("1391234567"));
        EditText et = new EditText(ZzwApplication.applicationContext);
        assertTrue(utils.EtTextIsNull(et));
        et.setText(" ");
        // A lone space counts as text, because the field is not trimmed.
        assertFalse(utils.EtTextIsNull(et));
    }

    @Test
    public void toastNeedsInitAndIsReused() {
        MyToast.show("未初始化");
        // Before init, show produces no toast.
        assertNull(ShadowToast.getLatestToast());
        MyToast.init(ZzwApplication.applicationContext);
        MyToast.show("短消息");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        MyToast.show("六个字的消息");
        // A later message reuses the same Toast and changes its text and duration: three
        // characters stay short, six switch to long.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("六个字的消息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void parcelsKeepEachFieldAndRobotNamesAreLowercase() {
        Parcel parcel = Parcel.obtain();
        new QrCodeInfo("1", "0", "nick", "139").writeToParcel(parcel, 0);
        new GroupQR("g1", "家人").writeToParcel(parcel, 0);
        // Both objects share one parcel, so it is rewound and read back in the order written.
        parcel.setDataPosition(0);
        assertEquals(new QrCodeInfo("1", "0", "nick", "139").toString(), QrCodeInfo.CREATOR.createFromParcel(parcel).toString());
        assertEquals("GroupQR{GroupID='g1', GroupName='家人'}", GroupQR.CREATOR.createFromParcel(parcel).toString());
        // The name is lower-cased: RoBot becomes robot.
        assertEquals("robot", new RobotUser("RoBot").getUsername());
    }
}
