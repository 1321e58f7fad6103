/*
 * Tests creating a group from the groups tab and opening its chat, and sending a text in a
 * one-to-one chat. The group test keeps the activity controller so it can pause and resume the
 * main screen to reload the group list.
 */
package com.daltelio.zx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.daltelio.zx.AppTest;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.model.GroupList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The groups tab with a new group; a group chat and a single chat. */
public class GroupsAndChatTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createGroupThenChatInIt() throws Exception {
        register("13800000081", "secret");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, login("13800000081", "secret")).setup();
        MainActivity main = controller.get();
        click(main, "群组");
        // The groups tab builds its views after the click, so the test waits until its new-group
        // row exists.
        waitFor(() -> main.findViewById(R.id.rl_group) != null);
        main.findViewById(R.id.rl_group).performClick();
        NewGroupActivity create = next(main);
        click(create, "创建");
        // An empty name is rejected with a toast.
        toast("群组名称不能为空");
        type(create, R.id.newgroup_et_name, "家人");
        click(create, "创建");
        waitFor(create::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // Pausing and resuming reloads the groups, so the new group appears as the single row, a
        // GroupList item.
        controller.pause().resume();
        ListView list = (ListView) main.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String groupId = ((GroupList) list.getAdapter().getItem(0)).getGroupID();
        // The name is cached by group id; index 0 of the returned array holds it.
        assertEquals("家人", ZzwApplication.getInstance().getGroupIMGandName(groupId)[0]);
        controller.pause().resume();
        tapFirstRow(list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // chatType 2 marks a group chat, and the chat built from this intent shows the group name
        // as its title.
        assertEquals(2, intent.getIntExtra("chatType", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        assertEquals("家人", text(chat, R.id.chat_tv_title));
    }

    @Test
    public void singleChatSendsText() throws Exception {
        // Seeds the nick cache under "<id>_nick", the key login writes, so the title resolves with
        // no server call or login.
        ZzwApplication.applicationContext.getSharedPreferences("user_imgandnick", 0).edit().putString("10007_nick", "小明").commit();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "10007")).setup().get();
        assertEquals("小明", text(chat, R.id.chat_tv_title));
        click(chat, "发送");
        ListView messages = (ListView) chat.findViewById(R.id.chat_lv_messages);
        // Sending with an empty field adds nothing.
        assertEquals(0, messages.getAdapter().getCount());
        type(chat, R.id.chat_et_text, "你好");
        click(chat, "发送");
        assertEquals("你好", messages.getAdapter().getItem(0));
        // A sent text becomes the first list item and the input is cleared.
        assertEquals("", text(chat, R.id.chat_et_text));
        chat.findViewById(R.id.chat_tv_title).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        // Tapping the title opens the profile with from "chat" and the chat's user id.
        assertEquals("chat", profile.getStringExtra("from"));
        assertEquals("10007", profile.getStringExtra("userId"));
    }
}
