/*
 * Runs the phone-number step of password recovery, or of lock-password setup, and chains three
 * stages: click check, PhoneExist, then sendMsg. Each stage moves on only when the server's Code
 * is 200. The mode comes from the "from" extra read in Event. It decides whether the number must
 * match the logged-in user's and which hint text appears. On success, ValidateCode receives the
 * phone number, the mode and the server-returned user id. The activity registers itself with
 * SysExitUtil so that close can hand the shutdown over to it.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.SysExitUtil;
import com.daltelio.zx.utils.Myutils;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RetrevePwd extends Activity {
	private EditText et_phonenumber;
	private String str_phonenumber;
	private Button btn_next;
	private Activity oThis;
	private TextView tv_prompt,tv_close,tv_text;
	/**
	 * str_from is set once in Event, then read by the click listener and forwarded to
	 * ValidateCode.
	 */
	private String str_from,str_usertel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrevepwd);
		init();
		// Event uses the views found by init, so it must run after it.
		Event();
	}

	private void init() {
		oThis = this;
		et_phonenumber = (EditText) findViewById(R.id.retreve_et);
		btn_next = (Button) findViewById(R.id.retreve_btn);
		tv_prompt=(TextView) findViewById(R.id.retreve_prompt);
		tv_close=(TextView)findViewById(R.id.tv_close);
		tv_text=(TextView)findViewById(R.id.retrevepwd_tv_text);
	}

	private void Event() {
		Intent intent = getIntent();
		str_from=intent.getStringExtra("from");
		str_usertel=intent.getStringExtra("tel");
	    if("settinglockpwd".equals(str_from)){
	    }
	    if("retrevepwd".equals(str_from)){
	    	// In "retrevepwd" mode the "tel" extra is required and must have at least 11
	    	// characters. It is masked as first three + ***** + characters 9-10, for example
	    	// 13812345678 becomes 138*****78.
	    	String str_start=str_usertel.substring(0,3);
			String str_end=str_usertel.substring(9,11);
			str_usertel="为了您的账号安全，请您输入完整的密保手机号码"+str_start+"*****"+str_end;
	    	tv_text.setText(str_usertel);
	    }
		SysExitUtil.getInstance().addActivity(oThis);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is not trimmed here, so surrounding spaces reach isMobileNum and the
				// comparison below unchanged.
				str_phonenumber = et_phonenumber.getText().toString();
				if (Myutils.getInstance().isMobileNum(str_phonenumber)) {
					if("settinglockpwd".equals(str_from)){
						String userTel=Uhelper.getUserInfo(oThis).getUserTel();
						// Setup mode only proceeds when the entry exactly equals the stored phone
						// number, so no request is sent for any other number.
						if(userTel.equals(str_phonenumber)){
							PhoneExist(str_phonenumber);
						}else{
							Toast.makeText(oThis, "请输入正确的绑定手机号码", 1000).show();
						}
					}if("retrevepwd".equals(str_from)){
						PhoneExist(str_phonenumber);
					}
				} else {
				    Toast.makeText(oThis, "请输入正确的手机号！", 1000).show();
				}
			}
		});
	}

	private void PhoneExist(final String userTel) {
		RequestParams params = new RequestParams();
		params.add("userTel", userTel);
		RestClient.post("/api/UserRetrievePwd.ashx", params,
				new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i("xl", "账号存在" + response.toString());
						try {
							int code = Integer.parseInt(response.getString("Code"));
							// Resp is read before Code is checked. A response without Resp throws
							// JSONException, which is caught, so neither sendMsg nor the prompt
							// runs.
							final String str_userid=response.getString("Resp");
							if (code == 200) {
								sendMsg(userTel,str_userid);
							}else {
								// Any non-200 Code reveals the hidden prompt view instead of
								// showing a toast.
								tv_prompt.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,errorResponse);
						Log.i("xl", "账号不存在：" + String.valueOf(errorResponse));
						Toast.makeText(oThis, "账号不存在", Toast.LENGTH_SHORT).show();
					}
		});
	}


	private void sendMsg(final String userTel, final String userId) {
		RequestParams params = new RequestParams();
		params.add("userTel", userTel);
		// Judge is always "retrevepwd", even in lock-password setup mode.
		params.add("Judge","retrevepwd");
		RestClient.post("/api/SMSSent.ashx", params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("xl", "发送信息：" + response.toString());
				try {
					int code = Integer.parseInt(response.getString("Code"));
					if (code == 200) {
						final Intent intent = new Intent();
						intent.setClass(oThis, ValidateCode.class);
						// The phone number comes from the field captured on click, and the user id
						// comes from PhoneExist's Resp.
						intent.putExtra("phonenumber", str_phonenumber);
						intent.putExtra("from",str_from);
						intent.putExtra("struserid", userId);
						startActivity(intent);
						finish();

					} else {
						Toast.makeText(oThis, "验证码发送失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable,errorResponse);
				Log.i("xl", "sendMsg onFailure: " + String.valueOf(errorResponse));
				Toast.makeText(oThis, "验证码发送失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void back(View view) {
		finish();
	}
	public void close(View view){
		// SysExitUtil's exit is called first, then this activity is finished anyway.
		SysExitUtil.getInstance().exit();
		finish();
	}
}
