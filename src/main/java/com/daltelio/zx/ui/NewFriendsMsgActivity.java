/*
 * Shows the current user's incoming friend requests in a list and reloads it after each request is
 * accepted or rejected. On create, and again after each accept or reject, the user ID is posted to
 * the request-list endpoint, and the JSON reply is turned into Request objects behind a new
 * FriendRequestAdapter. Each adapter receives the handler, and messages sent to it show a toast
 * and then call fresh(), which clears the list and repeats the request.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.adapter.FriendRequestAdapter;
import com.daltelio.zx.model.Request;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends Activity {
	/**
	 * Backs the adapter; a 200 reply replaces it with a newly parsed list, while fresh() empties
	 * it in place.
	 */
	private List<Request> list_request = new ArrayList<>();
	private ListView listView;
	private FriendRequestAdapter adapter;
	/**
	 * Keeps the activity as Context for the anonymous handler and HTTP callback, where "this"
	 * means those objects.
	 */
	private Activity oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_new_friends_msg);
		oThis = this;
		listView = (ListView) findViewById(R.id.list);
		// The first load runs as soon as the layout is set, using the stored user's ID.
		getRequstList(Uhelper.getUserInfo(oThis).getUserID());
		
	}

	public void back(View view) {
		finish();
	}

	private void fresh() {
		// Empties the list the current adapter holds, and tells the adapter. If the reload returns
		// 3001, this empty list is what gets shown.
		list_request.clear();
		adapter.notifyDataSetChanged();
		getRequstList(Uhelper.getUserInfo(oThis).getUserID());
	}
	/**
	 * Handed to each adapter; what 1 means accepted, 2 means rejected, and any other value does
	 * nothing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(oThis, "已经同意好友请求", Toast.LENGTH_SHORT).show();
				fresh();
				break;
			case 2:
				Toast.makeText(oThis, "已经拒绝好友请求", Toast.LENGTH_SHORT).show();
				fresh();
				break;
			}
		}
	};

	/**
	 * 获取好友请求列表
	 */
	private void getRequstList(String userid) {
		RequestParams params = new RequestParams();
		params.add("userID", userid);
		RestClient.post("/api/ListApplications.ashx", params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("xl", "好友请求列表获取失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("好友请求列表："+response);
				try {
					// Code arrives as a string and is parsed before comparison, so "200" matches
					// 200.
					int code = Integer.parseInt(response.getString("Code"));
					String Msg = response.getString("Msg");
					if(code == 200){
						String request = response.get("Resp").toString();
						// The parsed list is a new object, so the old adapter's list is no longer
						// this field; a new adapter is built below.
						list_request = JSON.parseArray(request, Request.class);
						//将用户昵称和头像存储起来
						for (int i = 0; list_request != null && i < list_request.size(); i++) {
							Request request2 = list_request.get(i);
							// init runs before every getInstance call, once per request in the
							// reply.
							PreferenceManager.init(oThis);
							PreferenceManager.getInstance().setUserNickAndPic(request2.getFromUserID(), request2.getUserNick(), request2.getFromUserHeadPic());
						}
						if(list_request != null){
							adapter = new FriendRequestAdapter(list_request, oThis,handler);
							listView.setAdapter(adapter);
						}
					}else if(code == 3001){
						adapter = new FriendRequestAdapter(list_request, oThis,handler);
						listView.setAdapter(adapter);
					}else{
						// Any other code shows the server's Msg text and leaves the list
						// unchanged.
						Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
