/*
 * Holds one shared instance that sets up the preference store and the chat client from a context,
 * keeps the current user name in memory, and downloads the friend list. LoadFriendList posts the
 * current user ID, writes each returned friend into the local contact table and into the nickname
 * and picture preferences, then sends a local broadcast so open screens can reload contacts. init
 * must run first: the broadcast uses the context it stores, and the preference writes need
 * PreferenceManager.init to have run.
 */
package com.daltelio.zx;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.daltelio.zx.db.DemoDBManager;
import com.daltelio.zx.model.Friend;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信与本地数据的全局帮助类
 */
public class DemoHelper {
    /**
     * Created lazily by getInstance; the method is synchronized so two threads cannot each create
     * an instance.
     */
    private static DemoHelper instance;
    private Context appContext;
    private String username;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context;
        // Must come before any PreferenceManager getter or setter, because they read the
        // SharedPreferences that init assigns.
        PreferenceManager.init(context);
        EMClient.getInstance().init(context);
    }

    /**
     * 是否登录过环信
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    public String getCurrentUsernName() {
        return username;
    }

    /**
     * 获取好友列表，存入本地联系人表，并通知联系人已变化
     */
    public void LoadFriendList() {
        RequestParams params = new RequestParams();
        params.add("userID", ZzwApplication.currentUserID);
        RestClient.post("/api/FriendList.ashx", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.i("xl", "好友列表获取失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("xl", "好友列表：" + response);
                try {
                    // Code arrives as a string and is parsed to int; any value other than 200
                    // leaves the local contacts untouched and sends no broadcast.
                    int code = Integer.parseInt(response.getString("Code"));
                    if (code == 200) {
                        // Resp holds a JSON array of friends, which fastjson maps element by
                        // element to Friend objects.
                        List<Friend> list_friend = JSON.parseArray(response.get("Resp").toString(), Friend.class);
                        for (Friend friend : list_friend) {
                            // saveContact replaces a row with the same username, so reloading
                            // updates existing friends instead of duplicating them; friends
                            // missing from the response stay in the table. The ID, picture, nick
                            // order matches the order getContactList uses when it builds EaseUser
                            // objects.
                            DemoDBManager.getInstance().saveContact(new EaseUser(friend.getUserID(), friend.getUserHeadPic(), friend.getUserNick()));
                            PreferenceManager.getInstance().setUserNickAndPic(friend.getUserID(), friend.getUserNick(), friend.getUserHeadPic());
                        }
                        // Sent once, after all rows are written, so a receiver such as
                        // MainActivity reads the complete list.
                        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(Constant.ACTION_CONTACT_CHANAGED));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
