/*
 * Lets the user find someone to add, either by keyword search or by scanning a QR code. A search
 * posts the typed text to the server and fills the list view with matching users through
 * AddContactAdapter. A scan starts CaptureActivity, and its result carries a user ID and a group
 * ID that start profile and group lookups. Those lookups share one card (layout_qr) that replaces
 * the list; its add button either opens SendApplyActivity for a user or posts a join request for a
 * group. The scanned IDs are kept in fields so that later callbacks and click listeners can read
 * them.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.SysExitUtil;
import com.daltelio.zx.adapter.AddContactAdapter;
import com.daltelio.zx.model.Group;
import com.daltelio.zx.model.GroupQR;
import com.daltelio.zx.model.QrCodeInfo;
import com.daltelio.zx.model.User;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;
import com.daltelio.zx.zxing.CaptureActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddContactActivity extends BaseActivity {
	
	/**
	 * Same object as this, used as the Context inside anonymous handlers, where this would mean
	 * the handler.
	 */
	private Activity oThis;
	private LinearLayout searchedUserLayout;
	private Button searchBtn;
	private ImageView avatar;
	private TextView nameText;
	private ProgressDialog progressDialog;
    private InputMethodManager inputMethodManager;
    private ListView lv;
    private AddContactAdapter adapter;
    /**
     * Current search results; each successful search points this field at a newly parsed list and
     * builds a new adapter around it.
     */
    private List<User> list_sreach_user = new ArrayList<>();
    private EditText editText;
    private TextView mTextView;
    /**
     * Single card shared by the scanned-user and scanned-group results; it is shown while the
     * search list is hidden, and the reverse.
     */
    private LinearLayout layout_qr;
    private RelativeLayout layout_scaning;
    private ImageView iv_qr_pic;//扫一扫用户显示
    private TextView tv_qr_nick;
    private TextView tv_qr_age;
    /**
     * Each lookup replaces its click listener, so it acts on whichever user or group was shown
     * last.
     */
    private TextView tv_qr_add;
    /**
     * Request code that ties the CaptureActivity launch in scaning to the matching branch in
     * onActivityResult.
     */
    private  static final int TO_SCANING = 1;
    private String toAddUsername;
    /**
     * Scanned IDs, set in onActivityResult and read later by the lookup requests, the
     * SendApplyActivity extra and JoinGroup.
     */
    private String touserid;
    private String togroupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_add_contact);
		oThis = this;
		// Hands this activity to the shared SysExitUtil instance.
		SysExitUtil.getInstance().addActivity(oThis);
		layout_qr = (LinearLayout) findViewById(R.id.add_contact_layout_qr);
		iv_qr_pic = (ImageView) findViewById(R.id.add_contact_iv_pic);
		tv_qr_nick  = (TextView) findViewById(R.id.add_contact_tv_name);
		tv_qr_age =(TextView) findViewById(R.id.add_contact_tv_age);
		tv_qr_add = (TextView) findViewById(R.id.add_contact_tv_add);
		lv = (ListView) findViewById(R.id.add_contact_listview);
		layout_scaning = (RelativeLayout) findViewById(R.id.add_contact_layout_scanning);
		mTextView = (TextView) findViewById(R.id.add_list_friends);
		editText = (EditText)findViewById(R.id.edit_note);
			String strAdd = getResources().getString(
					R.string.add_friend);
			mTextView.setText(strAdd);
		searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
		nameText = (TextView) findViewById(R.id.name);
		searchBtn = (Button) findViewById(R.id.search);
		avatar = (ImageView) findViewById(R.id.avatar);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Searches with whatever is in the box, without the three-character minimum that addContact
	 * applies.
	 */
	public void searchContact(View v) {
		SreachUser(""+editText.getText());
	}

	public void addContact(View view){
		// Input shorter than three characters only shows a toast and sends no request.
		if (editText.getText().length() >= 3) {
			SreachUser(""+editText.getText());

		} else {
			Toast.makeText(oThis,"至少输入三个字符",Toast.LENGTH_SHORT).show();
		}
	}


    /**
     * Starts the QR scanner; its result comes back in onActivityResult under TO_SCANING.
     */
    public void scaning(View view){
		Intent intent = new Intent();
		intent.setClass(oThis, CaptureActivity.class);
		startActivityForResult(intent, TO_SCANING);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, cancelled scans and a null Intent are ignored.
		if (requestCode == TO_SCANING && resultCode == RESULT_OK && data != null) {
			QrCodeInfo qrCodeInfo = data.getParcelableExtra("qrcodeinfo");
			GroupQR groupqr = data.getParcelableExtra("groupqr");
			Log.i("xl","recive qrcodeinfo:"+qrCodeInfo.toString());
			Log.i("xl","recive groupqr:"+groupqr.toString());
			touserid = qrCodeInfo.getUserID();
			togroupid = groupqr.getGroupID();
			Log.i("xl","touserid:"+touserid);
			Log.i("xl","togroupid:"+togroupid);
			// An ID counts as absent when it is null, empty or the literal text "null". The two
			// checks are independent, so a code carrying both IDs starts both lookups, and
			// whichever response arrives last fills the shared card.
			if(!(touserid==null||"null".equals(touserid)||"".equals(touserid))){
				Log.i("xl","getuserinfo");
				getuserinfo();
			}
			if(!(togroupid==null||"null".equals(togroupid)||"".equals(togroupid))){
				Log.i("xl","getgroupinfo");
				getgroupinfo();
			}

		}
	}


	/**
	 * Posts the text as keyWord to the search endpoint. Any successful HTTP response switches the
	 * screen from the QR card back to the list, even when the server's Code is not 200.
	 */
	private void SreachUser(String username){
		RequestParams params = new RequestParams();
		params.add("keyWord",username);
		RestClient.post("/api/SearchUser.ashx", params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis,"搜索失败",Toast.LENGTH_SHORT).show();
				Log.i("搜索失败返回：",String.valueOf(errorResponse));
			}

			@Override
			public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("索搜到的信息：",response.toString());
				layout_qr.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				try {
					int code = response.getInt("Code");
					String Msg = response.getString("Msg");
					if (code==200) {
						list_sreach_user.clear();
						// Resp is parsed as a JSON array of User objects.
						list_sreach_user = JSON.parseArray(response.get("Resp").toString(), User.class);
						// An empty result clears the input before the adapter is built below, so
						// that adapter receives an empty string as its search text.
						if(list_sreach_user.size()==0){
							editText.setText("");
							new AlertDialog.Builder(oThis).setTitle("提示").setMessage("用户不存在").setPositiveButton("确定", null).show();
						}
						for (int i = 0; i <list_sreach_user.size(); i++) {
							User user = list_sreach_user.get(i);
							// Stores each result's nickname and avatar in preferences, keyed by
							// user ID.
							PreferenceManager.init(oThis);
							PreferenceManager.getInstance().setUserNickAndPic(user.getUserID(),user.getUserNick(),user.getUserHeadPic());
						}
						adapter = new AddContactAdapter(oThis, list_sreach_user,""+editText.getText());
						adapter.notifyDataSetChanged();
						lv.setAdapter(adapter);

					}else{
						// This one server message is replaced with a prompt to enter a user; any
						// other message is shown as sent.
						if(Msg.equals("参数不完整")){
							Toast.makeText(oThis,"请输入用户",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(oThis,Msg,Toast.LENGTH_SHORT).show();
						}
					}

				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Looks up the user held in touserid, so it needs onActivityResult to have set that field
	 * first.
	 */
	public void getuserinfo(){
		RequestParams params = new RequestParams();
		params.add("userID", touserid);
		RestClient.post("/api/GetUserInfo.ashx",params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis,"数据获取失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("用户信息："+response);
				try {
					// Code is read as a string and then parsed, which works whether the server
					// sends it as a number or as text.
					int code = Integer.parseInt(response.getString("Code"));
					String Msg = response.getString("Msg");
					if(code==200){
						String friendinfo = response.get("Resp").toString();
						User user = JSON.parseObject(friendinfo,User.class);
						if (user!=null){
							layout_qr.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(user.getUserHeadPic(),iv_qr_pic);
							tv_qr_nick.setText(user.getUserNick());
							// The age slot shows the birthdate text as sent; the group lookup
							// hides this view, so it is made visible again here.
							tv_qr_age.setText(user.getUserBirthdate());
							tv_qr_age.setVisibility(View.VISIBLE);
							tv_qr_add.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(AddContactActivity.this,SendApplyActivity.class);
									// Passes the scanned ID under "nametext", then finishes this
									// screen so that going back skips it.
									intent.putExtra("nametext",touserid);
									startActivity(intent);
									Log.i("xl","start finish addcontact");
									oThis.finish();
									Log.i("xl","end finish adcontact");
								}
							});
						}
					}else{
						Toast.makeText(oThis,Msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Works like getuserinfo, but Resp is a JSON array of groups and only the first one is shown;
	 * an empty array leaves the screen unchanged.
	 */
	private void getgroupinfo() {
		RequestParams params = new RequestParams();
		Log.i("xl",togroupid);
		params.add("groupID", togroupid);
		RestClient.post("/api/GroupInfo.ashx",params, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// A failure is only logged; the user sees no message.
				Log.i("xl","群组信息获取失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("xl","群组信息："+response);
				try {
					int code = Integer.parseInt(response.getString("Code"));
					String Msg = response.getString("Msg");
					if(code==200){
						String resp = response.getString("Resp");
						List<Group> list_group = JSON.parseArray(resp,Group.class);
						if (list_group.size()!=0){
							Group group = list_group.get(0);
							layout_qr.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage(group.getGroupIMG(),iv_qr_pic);
							tv_qr_nick.setText(group.getGroupName());
							tv_qr_age.setVisibility(View.GONE);
							tv_qr_add.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									JoinGroup();

								}
							});
						}
					}else{
						Toast.makeText(oThis,Msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void JoinGroup(){
		RequestParams params = new RequestParams();
		params.add("groupID", togroupid);
		// The userid value is a JSON array string holding the current user's ID; for ID 42 it is
		// ["42"].
		params.add("userid", "[\"" + Uhelper.getUserInfo(oThis).getUserID() + "\"]");
		Log.i("xl","JoinGroup groupid:"+togroupid);
		Log.i("xl","JoinGroup userid:"+Uhelper.getUserInfo(oThis).getUserID());
		RestClient.post("/api/GroupMemberAdd.ashx",params,new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("xl","加入群组失败！");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = Integer.parseInt(response.getString("Code"));
					String Msg = response.getString("Msg");
					if (code==200){
						Toast.makeText(oThis,"加入成功！",Toast.LENGTH_SHORT).show();
						// The screen closes only on Code 200; any other Code shows the server
						// message and keeps the card open.
						oThis.finish();
					}else {
						Toast.makeText(oThis,Msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Overrides the BaseActivity back handler to close this screen.
	 */
	@Override
	public void back(View v) {
		finish();
	}
}
