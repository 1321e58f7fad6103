/*
 * Covers both sides of a friend request: answering two incoming requests, and finding a user by
 * phone and asking them. The first test checks the outcome on the server and in the local contact
 * database. The second shows that a blacklisted asker gets a refusal toast.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.db.DemoDBManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Friend requests agreed and refused; a friend found by search and asked. */
public class RequestsTest extends AppTest {

    /**
     * Builds a fresh view for whatever item 0 is now, so after one request is handled the same
     * call reaches the next one.
     */
    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void agreeAndRefuseRequests() throws Exception {
        JSONObject me = register("13800000071", "secret");
        // Requests come from 0072, then 0073. ApiServer lists applications in insertion order, so
        // 0072 is row 0.
        for (String tel : new String[]{"13800000072", "13800000073"}) {
            server.call("/api/ApplyBeFriends.ashx", Map.of("fromUserID", register(tel, "secret").getString("userID"),
                    "toUserID", me.getString("userID"), "frNote", "我是" + tel));
        }
        login("13800000071", "secret");
        NewFriendsMsgActivity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The current adapter is kept so the wait below can tell when the list has been rebuilt.
        final ListAdapter before = list.getAdapter();
        row(list).findViewById(R.id.friendrequest_tv_agree).performClick();
        toast("已经同意好友请求");
        tapFirstRow(list);
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getCount() == 1);
        // Agreeing stored the new friend in the local database, under the nick ApiServer gives: 用户
        // plus the last four digits.
        assertEquals("用户0072", DemoDBManager.getInstance().getContactList().get(0).getNick());
        row(list).findViewById(R.id.friendrequest_tv_requse).performClick();
        toast("已经拒绝好友请求");
        waitFor(() -> list.getAdapter().getCount() == 0);
        // Only the agreed request made a friend. DealApplication removes a refused request without
        // linking the two users.
        assertEquals(1, server.call("/api/FriendList.ashx", Map.of("userID", me.getString("userID"))).getJSONArray("Resp").size());
    }

    @Test
    public void searchAndAskToBeFriends() throws Exception {
        JSONObject me = register("13800000074", "secret");
        JSONObject other = register("13800000075", "secret");
        login("13800000074", "secret");
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        click(add, "搜索");
        toast("请输入用户");
        type(add, R.id.edit_note, "13");
        click(add, "添加");
        // Two characters raise this toast, so a search needs at least three.
        toast("至少输入三个字符");
        type(add, R.id.edit_note, "13800000075");
        click(add, "添加");
        ListView list = (ListView) add.findViewById(R.id.add_contact_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        row(list).findViewById(R.id.addcontact_item_tv_add).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(other.getString("userID"), intent.getStringExtra("nametext"));

        SendApplyActivity apply = Robolectric.buildActivity(SendApplyActivity.class, intent).setup().get();
        click(apply, "发送");
        toast("请求发送成功");
        assertTrue(apply.isFinishing() && add.isFinishing());
        assertEquals(1, server.call("/api/ListApplications.ashx", Map.of("userID", other.getString("userID"))).getJSONArray("Resp").size());

        // dealOP 2 makes DelFriend blacklist the asker on the other user's side. ApplyBeFriends
        // then answers code 300, and a new apply from the same intent shows its refusal toast.
        server.call("/api/DelFriend.ashx", Map.of("userID", other.getString("userID"), "friendID", me.getString("userID"), "dealOP", "2"));
        SendApplyActivity refused = Robolectric.buildActivity(SendApplyActivity.class, intent).setup().get();
        click(refused, "发送");
        toast("对方拒绝您的请求");
    }
}
