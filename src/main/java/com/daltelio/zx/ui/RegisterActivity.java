/*
 * One password form serves three flows, chosen by the "from" extra: registering after phone
 * verification, resetting a forgotten login password, and setting a lock-screen password. inevent
 * reads the extras and relabels the form. The button runs makesureSame, which validates both
 * fields and then dispatches. Regist posts to userReg.ashx and, on success, opens LoginActivity
 * with the credentials. settingnewpwd posts the password to EditUserInfo.ashx under a field name
 * that depends on the flow. The fields pwd and str_from are set before each request and are read
 * again inside the asynchronous callbacks.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private Button btn_regist;
	/**
	 * from=sendvalitophone      fragment 手机注册
	 * from=retrevepwd						重新设定密码
	 * from=settinglockpwd				设置锁屏密码
	 */
	private String str_from;

	private String username,pwd,hx_username,hx_pwd,str_userid,str_title;//从第一步传递过来的账号

	private Activity oThis;
	private TextView tv_title,tv_prompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.em_activity_register);
		tv_title = (TextView)findViewById(R.id.add_list_friends);
		btn_regist = (Button)findViewById(R.id.regist_btn);
		passwordEditText = (EditText)findViewById(R.id.password);
		confirmPwdEditText = (EditText)findViewById(R.id.confirm_password);
		tv_prompt = (TextView)findViewById(R.id.register_prompt);
		oThis=this;

		inevent();
	}

	private void inevent() {
		Intent intent=getIntent();
		// The "userid" extra is the account later sent to Regist as userTel and forwarded to login
		// as "username".
		username=intent.getStringExtra("userid");
		str_from=intent.getStringExtra("from");
		// The "struserid" extra is the user ID that settingnewpwd sends as userID.
		str_userid=intent.getStringExtra("struserid");

		// The "from" extra is required here, because equals is called on it directly.
		if(str_from.equals("sendvalitophone")){
			tv_title.setText("注册新用户");
		}
		if(str_from.equals("retrevepwd")){
			tv_title.setText("重新设定密码");
			tv_prompt.setText("请您输入新密码");
			passwordEditText.setHint("请您输入新密码");
			confirmPwdEditText.setHint("再次输入");
			btn_regist.setText("下一步");
		}
		if(str_from.equals("settinglockpwd")){
			tv_title.setText("设置锁屏密码");
			passwordEditText.setHint("请您输入新锁屏密码（四位数字）");
		}

		btn_regist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				makesureSame();
			}
		});

	}

	/**
	 * 确认密码是否相同
	 */
	private void makesureSame(){
		// Both fields are trimmed, so input of only spaces counts as empty, and "1234 " matches
		// "1234".
		pwd = passwordEditText.getText().toString().trim();
		String confirm_pwd = confirmPwdEditText.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Confirm_password_cannot_be_empty), Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
		} else if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, getResources().getString(R.string.Two_input_password), Toast.LENGTH_SHORT).show();
		}else{
			// str_from equals at most one of these values, so exactly one request is sent, or none
			// for an unknown flow.
			if(str_from.equals("retrevepwd")){
				settingnewpwd("userEnPwd",pwd);
			}

			if(str_from.equals("sendvalitophone")){
				Regist(username,pwd);
			}

			if(str_from.equals("settinglockpwd")){
				settingnewpwd("userEx2",pwd);
			}
		}
	}


	/**
	 * 注册
	 */
	public void Regist(String userTel, final String uPWD) {
		RequestParams params = new RequestParams();
		params.add("userTel",userTel);
		params.add("uPWD",uPWD);
		RestClient.post("/api/userReg.ashx", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis, "注册失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("注册成功");

				try{
					// Code arrives as a string and is parsed. Only JSONException is caught, so a
					// non-numeric Code throws NumberFormatException.
					int code = Integer.parseInt(response.getString("Code"));
					String Msg = response.getString("Msg");
					if (code == 200) {
						JSONObject obj= response.getJSONObject("Resp");
						// The server's userEx5 and userEx4 values are passed on to LoginActivity
						// as hx_username and hx_pwd.
						hx_username=obj.getString("userEx5");
						hx_pwd=obj.getString("userEx4");
						Intent intent = new Intent();
						intent.setClass(oThis,LoginActivity.class);
						intent.putExtra("username",username);
						// pwd is the trimmed value stored by makesureSame just before this
						// request.
						intent.putExtra("userpwd",pwd);
						intent.putExtra("hx_username", hx_username);
						intent.putExtra("hx_pwd", hx_pwd);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置新密码
	 */
	private void settingnewpwd(String fieldType,String fieldValue){
		RequestParams params = new RequestParams();
		params.add("userID",str_userid);
		// fieldType selects the server field to overwrite: "userEnPwd" for the login password,
		// "userEx2" for the lock password.
		params.add("fieldType",fieldType);
		params.add("fieldValue",fieldValue);

		RestClient.post("/api/EditUserInfo.ashx", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis, "修改失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				System.out.println("登录密码修改成功："+response);
				try{
					int code = Integer.parseInt(response.getString("Code"));
					final String Msg = response.getString("Msg");
					if (code == 200) {
						// The value is discarded. Reading it still makes a response without a Resp
						// object throw JSONException, which skips the success handling.
						response.getJSONObject("Resp");
						if(str_from.equals("settinglockpwd")){
							// The lock password is saved locally under PreferenceManager's current
							// user ID. The "already set" flag is recorded both for str_userid and
							// for the stored user info's ID.
							PreferenceManager.getInstance().setLockPwd(PreferenceManager.getInstance().getCurrentUserid(),pwd);
							PreferenceManager.getInstance().setUserHadSettingLockPwd(str_userid);
							// This static flag lets other screens learn that a lock password now
							// exists without reading preferences.
							ZzwApplication.hasSettingLockPwd = true;
							PreferenceManager.getInstance().setUserHadSettingLockPwd(Uhelper.getUserInfo(oThis).getUserID());

							Toast.makeText(oThis,"修改密码成功！",1000).show();
							oThis.finish();
						}else{
							// The login-password reset ends on PromptActivity with
							// from=retrevepwd, which shows the success text and counts down.
							Intent intent = new Intent();
							intent.setClass(oThis,PromptActivity.class);
							intent.putExtra("from","retrevepwd");
							startActivity(intent);
							finish();
						}
					} else {
						Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
					}

				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void back(View view){
		finish();
	}
}
