/*
 * Shows the current user's group list in a fragment and opens a group chat when a row is tapped.
 * onCreateView inflates the layout into view, and onActivityCreated binds the list and add-group
 * row from it and fires the first fetch. onResume calls refresh, which empties the list and
 * fetches again, so a first display sends two requests. Each fetch posts the user id to GroupList.
 * A 200 reply replaces list_group with a newly parsed list, caches each group's image and name in
 * shared preferences and installs a new adapter.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.Constant;
import com.daltelio.zx.R;
import com.daltelio.zx.adapter.GroupAdapter;
import com.daltelio.zx.model.GroupList;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组列表
 *
 */
public class ContactListFragment extends Fragment{
	private GroupAdapter groupAdapter;
	public static final String TAG = "GroupsActivity";
	private ListView groupListView;
	private LinearLayout layout_add_group;
	/**
	 * Replaced by a new list on each successful fetch. The row click handler reads this field at
	 * tap time, so it always indexes the latest list.
	 */
	protected List<GroupList> list_group = new ArrayList<GroupList>();
	private View view ;
	private	Activity		oThis;

	private String	addPublicGroup;
	private View progressBar;
	/** 刷新群组列表的布局 */
	private SwipeRefreshLayout swipeRefreshLayout;
	private InputMethodManager inputMethodManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated finds the list and header views through it.
		view = inflater.inflate(R.layout.em_fragment_groups, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict, all setup below is skipped.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		oThis = getActivity();
		inputMethodManager = (InputMethodManager) oThis.getSystemService(Context.INPUT_METHOD_SERVICE);
		groupListView = (ListView) view.findViewById(R.id.list);
		layout_add_group=(LinearLayout)view.findViewById(R.id.rl_group);

		Log.i("GroupsActivity","获取群组列表");
		GetGroupList();

		// Turns the fixed header row into a join-group entry with its own icon and text.
		addPublicGroup = getResources().getString(R.string.To_join_the_chat);
		((ImageView)view.findViewById(R.id.avatar)).setImageResource(R.drawable.em_add_public_group);
		((TextView)view.findViewById(R.id.name)).setText(addPublicGroup);
		layout_add_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens group creation with request code 0.
				startActivityForResult(new Intent(oThis, NewGroupActivity.class), 0);
			}
		});
	}

	@Override
	public void onResume() {
		Log.i("xl", "群组列表onResume: " );
		// Refreshes on every resume, so returning from a group chat or group creation reloads the
		// list.
		refresh();
		super.onResume();

	}

	public void refresh() {
		// Clearing also empties the list the current adapter holds, so the adapter is told. A
		// successful response then swaps in a newly parsed list.
		list_group.clear();
		if (groupAdapter != null) groupAdapter.notifyDataSetChanged();
		GetGroupList();
	}
		/**
         * 获取群组列表
         */
    	private synchronized void GetGroupList() {
			Log.i("xl","获取群组列表");
			RequestParams params=new RequestParams();
			params.add("userId",Uhelper.getUserInfo(oThis).getUserID());
            RestClient.post("/api/GroupList.ashx",params, new JsonHttpResponseHandler(){
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					Log.i("xl","群组列表获取失败");
					// The swipe layout is only touched when the field has been set; otherwise the
					// null check skips it.
					if(swipeRefreshLayout!=null){
						swipeRefreshLayout.setRefreshing(false);
					}
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("xl","群组列表："+ response.toString());
					if(swipeRefreshLayout!=null){
						swipeRefreshLayout.setRefreshing(false);
					}
					try {
						int code = Integer.parseInt(response.getString("Code"));
						String Msg=response.getString("Msg");
						if (code==200) {
							String str_grouplist = response.getString("Resp");
							// Swaps the field to a fresh list instead of filling the old one, so
							// the old adapter keeps its own list.
							list_group = JSON.parseArray(str_grouplist, GroupList.class);
							Log.i("xl", "listgroup:" + list_group.toString());
							for (int i = 0; i < list_group.size(); i++) {
								// Caches each group under "<groupID>_img" and "<groupID>_name".
								// For example, group 42 is stored as "42_img" and "42_name", and
								// commit runs once per group.
								SharedPreferences sp = oThis.getSharedPreferences("group_imgandnick", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString(list_group.get(i).getGroupID() + "_img", list_group.get(i).getGroupIMG());
								editor.putString(list_group.get(i).getGroupID() + "_name", list_group.get(i).getGroupName());
								editor.commit();
							}
							// A new adapter is built on every success rather than updating the old
							// one.
							groupAdapter = new GroupAdapter(oThis, list_group);
							groupListView.setAdapter(groupAdapter);
							groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
										Intent intent = new Intent(oThis, ChatActivity.class);
										intent.putExtra("chatType", Constant.CHATTYPE_GROUP);
									// The group id is passed under the "userId" extra, together
									// with the group chat type.
									intent.putExtra("userId", list_group.get(position).getGroupID());
									startActivityForResult(intent, 0);
								}
							});
							groupListView.setOnTouchListener(new View.OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									// Hides the keyboard on any list touch while some view has
									// focus. Returning false lets scrolling and clicks go on.
									if (oThis.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
											&& oThis.getCurrentFocus() != null)
										inputMethodManager.hideSoftInputFromWindow(oThis.getCurrentFocus()
												.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
									return false;
								}
							});
						}else{
							// On a non-200 code the list is emptied and an empty adapter is set,
							// so stale groups disappear.
							list_group.clear();
							groupAdapter = new GroupAdapter(oThis, list_group);
							groupListView.setAdapter(groupAdapter);
						}
					}catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(oThis,"群组列表获取失败",Toast.LENGTH_SHORT).show();
					}
				}
			});
	}


    
}
