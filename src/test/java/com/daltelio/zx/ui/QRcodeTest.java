/*
 * Drives the QR features end to end: scan() walks AddContactActivity into CaptureActivity, feeds
 * its camera hand-built NV21 frames from frame(), and passes the capture result back, so the two
 * scanning steps differ only in whose card they feed. The first test asks a user found by card to
 * be a friend, then joins a group found by card. The second decodes the user card QRcodeActivity
 * draws, then opens the card of a group from the groups list. Each test registers its own phone
 * numbers.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.zxing.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

/** Scan a user's or a group's card to add or join; the QR cards of a user and a group. */
public class QRcodeTest extends AppTest {

    /** A 640x480 camera frame (NV21) showing a square image of this size and luminance. */
    private static byte[] frame(int size, IntBinaryOperator luminance) {
        // NV21 is a full luma plane followed by a half-size interleaved chroma plane: 640*480 =
        // 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luma 255 makes everything outside the square white, so the square has a white border on
        // every side, as a QR symbol needs for its quiet zone.
        Arrays.fill(frame, (byte) 255);
        // Chroma 128 is neutral, so the frame is grey-scale.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // With size 0 the loops never run and luminance is never called, which is why scan() can
        // pass null for a blank frame.
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The square's top-left corner is at column 200, row 100, so a 240 square spans
                // columns 200 to 439 and rows 100 to 339. A size above 440 would wrap into the
                // next row, and above 380 would run into the chroma plane. The cast keeps the low
                // byte, so 255 is stored as -1, which reads back unsigned as 255.
                frame[(y + 100) * 640 + x + 200] = (byte) luminance.applyAsInt(x, y);
            }
        }
        return frame;
    }

    /** Scans the QR image at this address from AddContactActivity's 扫一扫. */
    private AddContactActivity scan(String url) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the scan entry is clicked.
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        add.findViewById(R.id.add_contact_layout_scanning).performClick();
        // Kept so that receiveResult below can match the result to the request this click started.
        Intent scanIntent = shadowOf(add).getNextStartedActivity();
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup();
        CaptureActivity capture = controller.get();
        // The capture screen's Camera is private, so it is read by reflection to reach its shadow,
        // which can fake preview frames and report release.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters params = camera.getParameters();
        // 640x480 is added as a supported size and then set, to match the layout frame() builds
        // its bytes in.
        shadowOf(params).addSupportedPreviewSize(640, 480);
        params.setPreviewSize(640, 480);
        camera.setParameters(params);
        // A blank frame, then a QR holding a plain web address: neither is a card, and the
        // assertion below checks that the scanner keeps running after both.
        shadowOf(camera).invokePreviewCallback(frame(0, null));
        BitMatrix web = new QRCodeWriter().encode("https://www.example.com/", BarcodeFormat.QR_CODE, 240, 240);
        shadowOf(camera).invokePreviewCallback(frame(240, (x, y) -> web.get(x, y) ? 0 : 255));
        assertFalse(capture.isFinishing());
        BufferedImage card = ImageIO.read(new URL(url));
        // Only the low (blue) byte of each pixel is used, which equals the grey level in a
        // black-and-white image.
        shadowOf(camera).invokePreviewCallback(frame(card.getWidth(), (x, y) -> card.getRGB(x, y) & 0xFF));
        // A decoded card ends the capture screen, unlike the two frames before it.
        assertTrue(capture.isFinishing());
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        // Robolectric delivers no activity result by itself, so the capture screen's result intent
        // is handed to AddContactActivity here.
        shadowOf(add).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // The panel is awaited rather than asserted at once, so any loading the result starts can
        // finish first.
        waitFor(() -> add.findViewById(R.id.add_contact_layout_qr).getVisibility() == View.VISIBLE);
        return add;
    }

    /**
     * A friend request by user card, then a group join by group card, both made by the same
     * logged-in user.
     */
    @Test
    public void scanUserCardThenAskAndGroupCardThenJoin() throws Exception {
        // The returned record supplies the userID and userQRCode used by the scans and extras
        // below.
        JSONObject me = register("13800000101", "secret");
        JSONObject other = register("13800000102", "secret");
        login("13800000101", "secret");
        AddContactActivity add = scan(other.getString("userQRCode"));
        // ApiServer names a new user 用户 plus the last four digits of the phone, so 13800000102
        // gives 用户0102.
        assertEquals("用户0102", ((TextView) add.findViewById(R.id.add_contact_tv_name)).getText().toString());
        add.findViewById(R.id.add_contact_tv_add).performClick();
        Intent apply = shadowOf(add).getNextStartedActivity();
        // The apply screen learns whom to ask from the nametext extra, which carries the target's
        // userID.
        assertEquals(other.getString("userID"), apply.getStringExtra("nametext"));
        click(Robolectric.buildActivity(SendApplyActivity.class, apply).setup().get(), "发送");
        toast("请求发送成功");

        // The other user creates the group, and GroupCreate adds only its owner as a member, so
        // the logged-in user is not yet in it.
        JSONObject group = server.call("/api/GroupCreate.ashx", Map.of("userID", other.getString("userID"), "groupName", "同学", "describe", ""))
                .getJSONObject("Resp");
        AddContactActivity join = scan(group.getString("groupQRCode"));
        assertEquals("同学", ((TextView) join.findViewById(R.id.add_contact_tv_name)).getText().toString());
        // A group card has no age line: the view is GONE, not blank.
        assertEquals(View.GONE, join.findViewById(R.id.add_contact_tv_age).getVisibility());
        join.findViewById(R.id.add_contact_tv_add).performClick();
        toast("加入成功！");
        // GroupList reads its user from the key userId, with a lower-case d, unlike the userID of
        // other calls. A count of 1 proves the join made the logged-in user a member.
        assertEquals(1, server.call("/api/GroupList.ashx", Map.of("userId", me.getString("userID"))).getJSONArray("Resp").size());
    }

    /**
     * The user card's fields and drawn QR, then the card of a group that user owns.
     */
    @Test
    public void userCardAndGroupCard() throws Exception {
        JSONObject me = register("13800000103", "secret");
        // The birthdate is set on the server before login, and the card shows it in the age field.
        server.call("/api/EditUserInfo.ashx", Map.of("userID", me.getString("userID"), "fieldType", "userBirthdate", "fieldValue", "1990-01-01"));
        server.call("/api/GroupCreate.ashx", Map.of("userID", me.getString("userID"), "groupName", "同事", "describe", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000103", "secret")).setup().get();

        QRcodeActivity card = Robolectric.buildActivity(QRcodeActivity.class).setup().get();
        assertEquals("用户0103", ((TextView) card.findViewById(R.id.qrcode_tv_username)).getText().toString());
        // No sex was ever set, and ApiServer registers userSex as -1, for which the card shows 保密.
        assertEquals("保密", ((TextView) card.findViewById(R.id.qrcode_tv_usersex)).getText().toString());
        assertEquals("1990-01-01", ((TextView) card.findViewById(R.id.qrcode_tv_userage)).getText().toString());
        // The QR image is set after the card opens, so it is awaited before its pixels are read.
        waitFor(() -> ((ImageView) card.findViewById(R.id.qrcode_iv_qrcode)).getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.qrcode_iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // The shown bitmap is decoded back with ZXing; its text is JSON carrying UserNick.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        assertEquals("用户0103", JSON.parseObject(text).getString("UserNick"));

        click(main, "群组");
        // The groups tab builds its list after the click, so both the ListView and its adapter are
        // awaited.
        waitFor(() -> main.findViewById(R.id.list) != null && ((ListView) main.findViewById(R.id.list)).getAdapter() != null);
        ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // getView with no view to reuse builds a fresh row for item 0, whose QR button is clicked
        // as a user would.
        list.getAdapter().getView(0, null, list).findViewById(R.id.group_item_tv_qrcode).performClick();
        QRcodeActivity groupCard = next(main);
        // ApiServer ends group QR addresses in .png.
        assertTrue(groupCard.getIntent().getStringExtra("group_qrcode").endsWith(".png"));
        // For a group card, the user block at the top is INVISIBLE (it keeps its space) rather
        // than GONE.
        assertEquals(View.INVISIBLE, groupCard.findViewById(R.id.qrcode_layout_top).getVisibility());
        waitFor(() -> ((ImageView) groupCard.findViewById(R.id.qrcode_iv_qrcode)).getDrawable() != null);
    }
}
