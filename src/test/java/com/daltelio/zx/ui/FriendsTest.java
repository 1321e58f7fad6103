/*
 * Tests the friends tab and a friend's profile against the local API server. Friendships are set
 * up by calling the server directly, and the screens are driven after a login. The profile test
 * deletes a friend, befriends them again and then blacklists them, checking the local contact
 * table and the server's replies.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.db.DemoDBManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** The friends tab and a friend's profile, with delete and blacklist. */
public class FriendsTest extends AppTest {

    private JSONObject befriend(JSONObject a, JSONObject b) {
        // b applies to a; a takes its first application, which is b's because both users are new,
        // and accepts it with dealOP 1. Returning b lets a call wrap register.
        server.call("/api/ApplyBeFriends.ashx", Map.of("fromUserID", b.getString("userID"), "toUserID", a.getString("userID"), "frNote", "hi"));
        String id = server.call("/api/ListApplications.ashx", Map.of("userID", a.getString("userID"))).getJSONArray("Resp").getJSONObject(0).getString("FrLogID");
        server.call("/api/DealApplication.ashx", Map.of("frID", id, "userID", a.getString("userID"), "dealOP", "1", "dealNote", ""));
        return b;
    }

    @Test
    public void friendsTabListsContactsAndOpensProfile() throws Exception {
        JSONObject friend = befriend(register("13800000061", "secret"), register("13800000062", "secret"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login("13800000061", "secret")).setup().get();
        ListView list = (ListView) main.findViewById(R.id.main_lv_friends);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The adapter item is the friend's nick text, expected as 用户 followed by the last four
        // phone digits.
        assertEquals("用户0062", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckFriendInfo.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.getString("userID"), profile.getStringExtra("userId"));
        assertEquals("frinedlist", profile.getStringExtra("from"));
        click(main, "申请与通知");
        // The profile intent was already popped, so this call returns the one the notices entry
        // started.
        assertEquals(NewFriendsMsgActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private CheckFriendInfo profile(JSONObject friend) throws Exception {
        // Sends the same extras the friends list sends, then waits until the nick view shows the
        // passed nick before returning.
        Intent intent = new Intent().putExtra("userId", friend.getString("userID")).putExtra("usernick", "用户0064").putExtra("from", "frinedlist");
        CheckFriendInfo info = Robolectric.buildActivity(CheckFriendInfo.class, intent).setup().get();
        waitFor(() -> "用户0064".equals(((TextView) info.findViewById(R.id.friendinfo_tv_username)).getText().toString()));
        return info;
    }

    @Test
    public void profileChatsDeletesAndBlacklists() throws Exception {
        JSONObject me = register("13800000063", "secret");
        JSONObject friend = befriend(me, register("13800000064", "secret"));
        login("13800000063", "secret");
        // Login fills the local contact table from the server, so the test waits until the single
        // friend appears.
        waitFor(() -> DemoDBManager.getInstance().getContactList().size() == 1);

        CheckFriendInfo info = profile(friend);
        assertEquals("保密", ((TextView) info.findViewById(R.id.friendinfo_tv_usersex)).getText().toString());
        assertEquals("13800000064", ((TextView) info.findViewById(R.id.friendinfo_tv_phonetext)).getText().toString());
        click(info, "开始聊天");
        Intent chat = shadowOf(info).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getString("userID"), chat.getStringExtra("userId"));
        click(info, "删除");
        // The delete button opens a popup; its bigpic item deletes the friend, after which the
        // profile finishes and the contact table is empty.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bottommenu_tv_bigpic).performClick();
        waitFor(info::isFinishing);
        assertTrue(DemoDBManager.getInstance().getContactList().isEmpty());
        // Code 3001 from the friend list shows the deletion reached the server.
        assertEquals(3001, server.call("/api/FriendList.ashx", Map.of("userID", me.getString("userID"))).getIntValue("Code"));

        befriend(me, friend);
        CheckFriendInfo again = profile(friend);
        click(again, "删除");
        // The same application object holds the latest popup, now the one opened by again; its
        // album item blacklists the friend.
        shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bottommenu_tv_album).performClick();
        waitFor(again::isFinishing);
        // After blacklisting, a new application from the friend must be answered with Code 300.
        assertEquals(300, server.call("/api/ApplyBeFriends.ashx", Map.of("fromUserID", friend.getString("userID"),
                "toUserID", me.getString("userID"), "frNote", "")).getIntValue("Code"));
    }
}
