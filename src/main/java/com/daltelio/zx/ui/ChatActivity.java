/*
 * Opens a conversation with the ID from the intent, titles it with the group name or the friend's
 * cached nickname, and lists the body text of every message the chat client holds for that
 * conversation. send creates a text message to the same ID, clears the input and rebuilds the
 * list, so the display refreshes only when the screen is created and after each send.
 */
package com.daltelio.zx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天：extra userId 为好友或群组的 ID，chatType 2 为群聊
 */
public class ChatActivity extends BaseActivity {
    private String toChatUsername;
    private ListView lv_messages;
    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        // Without this extra the screen treats the conversation as a single chat.
        int chatType = getIntent().getIntExtra(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
        TextView tv_title = (TextView) findViewById(R.id.chat_tv_title);
        lv_messages = (ListView) findViewById(R.id.chat_lv_messages);
        et_text = (EditText) findViewById(R.id.chat_et_text);
        if (chatType == EaseConstant.CHATTYPE_GROUP) {
            // Element 0 of the array returned for the group ID is shown as the title.
            tv_title.setText(ZzwApplication.getInstance().getGroupIMGandName(toChatUsername)[0]);
        } else {
            // Reads the nickname DemoHelper saved under ID_nick in user_imgandnick; when none is
            // stored, the raw ID becomes the title. Example: ID 1001 looks up the key 1001_nick.
            tv_title.setText(getSharedPreferences("user_imgandnick", MODE_PRIVATE).getString(toChatUsername + "_nick", toChatUsername));
            // Only single chats get a clickable title, which opens the friend's details with from
            // set to chat.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ChatActivity.this, CheckFriendInfo.class).putExtra("userId", toChatUsername).putExtra("from", "chat"));
                }
            });
        }
        showMessages();
    }

    public void send(View view) {
        String content = et_text.getText().toString();
        // Empty input sends nothing and leaves the list unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
        et_text.setText("");
        showMessages();
    }

    private void showMessages() {
        List<String> texts = new ArrayList<String>();
        // Every call reads the full conversation again and installs a fresh adapter rather than
        // appending to the old one.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages()) {
            texts.add(message.getBody().getMessage());
        }
        lv_messages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
    }
}
