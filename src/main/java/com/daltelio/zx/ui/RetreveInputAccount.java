/*
 * First step of password recovery. The typed keyword is searched through SearchUser.ashx, and on
 * Code 200 the first returned user's phone number is passed to RetrevePwd along with
 * from=retrevepwd. A different Code reveals the prompt view, and a network failure writes a text
 * into that view.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.model.User;
import com.daltelio.zx.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 找回密码的时候，填写账号
 */
public class RetreveInputAccount extends Activity {
	private Button btn_sure; //下一步
	private TextView tv_prompt;
	private EditText et_account;
	private Activity oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retreveinputaccount);
		init();
		event();
	}

	private void init(){
		oThis=this;
		et_account = (EditText)findViewById(R.id.retreveinputaccount_et);
		tv_prompt = (TextView)findViewById(R.id.retreveinputaccount_prompt);
		btn_sure = (Button)findViewById(R.id.retreveinputaccount_btn);
	}

	private void event(){
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The keyword is sent untrimmed, exactly as typed.
				String str_keyword = et_account.getText().toString();
				UserExist(str_keyword);
			}
		});
	}

	/**
	 * 检查用户是否存在
	 */
	private void UserExist(String str_keyword) {
		RequestParams params = new RequestParams();
		params.add("keyWord", str_keyword);
		RestClient.post("/api/SearchUser.ashx", params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// Only the prompt's text changes here. Its visibility is left as it was.
				tv_prompt.setText("请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = Integer.parseInt(response.getString("Code"));
					// Resp is read before Code is checked. A response without Resp therefore
					// throws JSONException, and the not-found prompt is never shown.
					String str_userinfo = response.getString("Resp");
					if (code == 200) {
						// Resp is a JSON array string parsed with fastjson into User objects. Only
						// the first match's phone number is used.
						List<User> user = JSON.parseArray(str_userinfo, User.class);
						String str_usertel = user.get(0).getUserTel();

						Intent intent = new Intent();
						intent.setClass(RetreveInputAccount.this,RetrevePwd.class);
						intent.putExtra("from", "retrevepwd");
						intent.putExtra("tel",str_usertel);
						startActivity(intent);
						finish();
					}
					else{
						// Shows the prompt with whatever text it already holds.
						tv_prompt.setVisibility(View.VISIBLE);
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
		});
	}


	public void back(View view){
		finish();
	}

}
