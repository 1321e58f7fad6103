/*
 * Shows a friend's profile screen. onCreate binds the views, then inEvent reads the userId, from
 * and usernick extras, starts an asynchronous profile fetch and decides which action buttons show.
 * The fetch posts the id to GetUserInfo and fills the text and image views when the reply's Code
 * is 200. The delete button opens a bottom popup whose two entries call deletortoback with op "1"
 * or "2". A 200 reply there removes the contact and its messages from the local database and
 * closes the screen. inEvent must set userid before either request runs, because both read that
 * field.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.db.DemoDBManager;
import com.daltelio.zx.model.User;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckFriendInfo extends BaseActivity {
	private CheckFriendInfo		intance;
	/**
	 * The activity itself, used as the context for toasts and for each Uhelper.getUserInfo lookup.
	 */
	private Activity			oThis;
	private Button 				btn_delete,btn_sendmsg;
	private ImageView 			iv_friendhead;
	private TextView			tv_bottom_bigpic,tv_bottom_album,tv_bottom_photo,tv_bottom_cancel;
	/**
	 * Rebuilt on every showPopupWindow call; the touch handler sets it to null once it dismisses
	 * it.
	 */
	private PopupWindow			popupwindow;
	/*
	 * 个人资料
	 */
	private TextView			tv_friendname,tv_friendage,tv_friendremark,tv_friendphone,tv_friendarea,tv_friendsign,tv_friendsex;
	private String deletename;
	private String TAG="CheckFriendInfo";
	/**
	 * Caller tag from the intent; it decides in inEvent which action buttons are shown.
	 */
	private String from;
	/**
	 * The friend's nickname from the intent; after a successful delete or blacklist it is the key
	 * used to drop local messages.
	 */
	private String usernick;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_check_friendiinfo);
		oThis=this;
		init();
		inEvent();
		
	}
	private void init(){
		btn_sendmsg=(Button) findViewById(R.id.friendinfo_btn_addfriend);
		btn_delete=(Button) findViewById(R.id.friendinfo__btn_delete);
		iv_friendhead=(ImageView) findViewById(R.id.friendinfo_iv_photo);
		tv_friendname=(TextView) findViewById(R.id.friendinfo_tv_username);
		tv_friendage=(TextView) findViewById(R.id.friendinfo_tv_userage);
		tv_friendremark=(TextView) findViewById(R.id.friendinfo_tv_remarktext);
		tv_friendphone=(TextView) findViewById(R.id.friendinfo_tv_phonetext);
		tv_friendarea=(TextView) findViewById(R.id.friendinfo_tv_areatext_city);
		tv_friendsign=(TextView) findViewById(R.id.friendinfo_tv_signtext);
		tv_friendsex=(TextView) findViewById(R.id.friendinfo_tv_usersex);
	}

	/**
	 * The friend's id from the "userId" extra; it is sent to both endpoints and used to delete the
	 * local contact.
	 */
	private String userid;
	private void inEvent(){
		Intent it=getIntent();
		userid=it.getStringExtra("userId");
		Log.i("xl","userid="+userid);
		Log.i("xl","uhelper userid="+Uhelper.getUserInfo(oThis).getUserID());
		Log.i("xl","ex5:"+Uhelper.getUserInfo(oThis).getUserEx5());

		from=it.getStringExtra("from");
		usernick=it.getStringExtra("usernick");
		GetFriendInfo();

		// "frinedlist" shows both buttons only when the viewed id differs from the logged-in
		// user's ex5 value, so viewing yourself hides them. "chat" always hides them. Any other
		// value leaves the layout's own visibility.
		switch (from) {
			case "frinedlist":
				// Both sides are trimmed, so "42 " and "42" count as the same user.
				if(Uhelper.getUserInfo(oThis).getUserEx5().trim().equals(userid.trim())){
					btn_delete.setVisibility(View.GONE);
					btn_sendmsg.setVisibility(View.GONE);
				}else{
					btn_delete.setVisibility(View.VISIBLE);
					btn_sendmsg.setVisibility(View.VISIBLE);
					btn_sendmsg.setText("开始聊天");
					btn_sendmsg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The chat screen gets the same "userId" extra this screen received.
							startActivity(new Intent(CheckFriendInfo.this,ChatActivity.class).putExtra("userId",userid));
						}
					});
				}
				break;
			case "chat":
				btn_delete.setVisibility(View.GONE);
				btn_sendmsg.setVisibility(View.GONE);
				break;
		}

		// Set on every path, but the button can only be tapped when a branch above left it
		// visible.
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow();
			}
		});

	}
	private void showPopupWindow() {
		// 一个自定义的布局，作为显示的内容
		View contentView = getLayoutInflater().inflate(R.layout.bottommenu, null);
		// Created focusable, so it takes input such as the back key while shown.
		popupwindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		tv_bottom_bigpic=(TextView) contentView.findViewById(R.id.bottommenu_tv_bigpic);
		tv_bottom_album=(TextView) contentView.findViewById(R.id.bottommenu_tv_album);
		tv_bottom_photo=(TextView) contentView.findViewById(R.id.bottommenu_tv_photo);
		tv_bottom_cancel=(TextView) contentView.findViewById(R.id.bottommenu_tv_cancel);

		popupwindow.setAnimationStyle(R.style.AnimationRightFade);
		popupwindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		popupwindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		View rootview = getLayoutInflater().inflate(R.layout.em_activity_personinfo, null);
		// Gravity.BOTTOM with zero offsets places the menu flush with the bottom edge of the
		// screen.
		popupwindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		backgroundAlpha(1f);
		// The menu's first two entries are relabelled as delete friend and blacklist. The third
		// entry is hidden and does nothing.
		tv_bottom_bigpic.setText("删除好友");
		tv_bottom_bigpic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Op "1" comes from the delete entry; deletortoback sends it as dealOP.
				deletortoback(userid,"1");
				popupwindow.dismiss();
			}
		});
		tv_bottom_album.setText("拉入黑名单");
		tv_bottom_album.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Op "2" comes from the blacklist entry. On success it takes the same local
				// clean-up path as op "1".
				deletortoback(userid,"2");
				popupwindow.dismiss();
			}
		});
		tv_bottom_photo.setVisibility(View.GONE);
		tv_bottom_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		tv_bottom_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
		// Any dismissal, whether from an entry, cancel or back, sets the window alpha back to
		// fully opaque.
		popupwindow.setOnDismissListener(new popupDismissListener());
		// A touch on the content view dismisses the popup and clears the field. Returning false
		// lets the touch continue to other handlers.
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
				}
				return false;
			}
		});
	}
	
	/**
	 * Changes the alpha of the whole activity window: 1f is opaque and smaller values dim it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	class popupDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}


	//好友信息
	public void GetFriendInfo() {

		RequestParams params=new RequestParams();
		params.add("userID",userid);
		System.out.print("getfriendinfo   userID"+userid);
		// Asynchronous: the views keep their layout defaults until onSuccess fills them.
		RestClient.post("/api/GetUserInfo.ashx",params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis, "好友信息获取失败",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("好友信息："+response);
				try {
					// The server sends Code as a string, so it is parsed to an int before the 200
					// check.
					int code=Integer.parseInt(response.getString("Code"));
					String Msg=response.getString("Msg");
					if(code==200){
						// Resp holds the user object, which fastjson maps onto User by field name.
						String friendinfo=response.get("Resp").toString();
						User friendInfo = JSON.parseObject(friendinfo, User.class);
						deletename=friendInfo.getUserID();
						ImageLoader.getInstance().displayImage(friendInfo.getUserHeadPic() ,iv_friendhead);
						tv_friendname.setText(friendInfo.getUserNick());
						// -1 shows private, 0 female and 1 male. Any other value leaves the sex
						// text as it was.
						switch (friendInfo.getUserSex()) {
							case -1:
								tv_friendsex.setText("保密");
								break;
							case 0:
								tv_friendsex.setText("女");
								break;
							case 1:
								tv_friendsex.setText("男");
								break;
						}
						tv_friendphone.setText(friendInfo.getUserTel());
						tv_friendage.setText(friendInfo.getUserBirthdate());
						tv_friendremark.setText("备注");
						tv_friendarea.setText(friendInfo.getUserArea());
						tv_friendsign.setText(friendInfo.getUserTips());
					}else{
						Toast.makeText(oThis, Msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void back(View v){
		finish();
	}

	/**
	 * Posts the logged-in user's id, the friend's id and the op. On a 200 reply it deletes the
	 * contact locally by userid and the messages by usernick, shows Msg and closes the screen. Any
	 * other code only shows Msg.
	 */
	public void deletortoback(String toBeProcessUser, final String dealOP){
		RequestParams params=new RequestParams();
		params.add("userID",Uhelper.getUserInfo(oThis).getUserID());
		Log.i("xl","deletortoback:userID= "+Uhelper.getUserInfo(oThis).getUserID());
		params.add("friendID",toBeProcessUser);
		Log.i("xl","deletortoback:friendID= "+toBeProcessUser);
		params.add("dealOP",dealOP);
		Log.i("xl","deletortoback:dealOP= "+dealOP);
		RestClient.post("/api/DelFriend.ashx",params, new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Log.i("xl","好友列表获取失败");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("xl","删除拉黑好友："+ response.toString());
				try {
					int code=Integer.parseInt(response.getString("Code"));
					String Msg=response.getString("Msg");
					if(code==200){
						// Reads the userid field, not toBeProcessUser. The only callers pass
						// userid, so both hold the same id.
						DemoDBManager.getInstance().deleteContact(userid);
						DemoDBManager.getInstance().deleteMessage(usernick);
						Log.i(TAG,"删除后的好友表："+DemoDBManager.getInstance().getContactList().toString());
						Log.i(TAG,"删除后的消息表："+DemoDBManager.getInstance().getMessagesList().toString());
						Toast.makeText(oThis, Msg,Toast.LENGTH_SHORT).show();
						CheckFriendInfo.this.finish();
					}else{
						Toast.makeText(oThis, Msg,Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
