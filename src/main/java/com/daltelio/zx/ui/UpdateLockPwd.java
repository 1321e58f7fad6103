/*
 * Lets the user change either the lock-screen password or the account password, depending on the
 * "type" extra that the screen is opened with. init() sets the title, the hints, and whether the
 * old-password row is shown. inevent() makes sure a local lock password exists, then wires the
 * confirm button to check the inputs. settinpwd() posts the new value to the server. The lock
 * password kept in PreferenceManager is replaced only after the server answers with Code 200.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class UpdateLockPwd extends Activity {

	private TextView tv_title;
	private EditText et_originalpwd;
	private EditText et_pwdone;
	private EditText et_pwdtwo;
	private Button btn_determine;
	private String str_origialpwd;
	private String str_newpwdone;
	private String str_newpwdtwo;
	private LinearLayout layout_origialpwd;
	private Activity oThis;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatelockpwd);
		// Kept so that the anonymous listeners and HTTP callbacks can reach the Activity as a
		// Context.
		oThis=this;
		// init() must run before inevent(), because inevent() attaches a listener to
		// btn_determine, which init() looks up.
		init();
		inevent();
	}
	private void init(){
		layout_origialpwd=(LinearLayout)findViewById(R.id.layout_originalpwd);
		tv_title=(TextView)findViewById(R.id.title);
		et_originalpwd=(EditText)findViewById(R.id.update_pwd_original_pwd);
		et_pwdone=(EditText)findViewById(R.id.update_pwdone);
		et_pwdtwo=(EditText)findViewById(R.id.update_pwdtwo);
		btn_determine=(Button)findViewById(R.id.updatelock_determine);
		// The "type" extra is required, because a switch on a null String throws
		// NullPointerException. Values other than "lockpwd" and "pwd" leave the layout's default
		// texts in place.
		String type=getIntent().getStringExtra("type");
		switch (type) {
		case "lockpwd":
			tv_title.setText("修改锁屏密码");
			//输入旧锁屏密码
			layout_origialpwd.setVisibility(View.VISIBLE);
			et_originalpwd.setHint("请输入旧锁屏密码（初始密码0000）");
			et_pwdone.setHint("请输入新锁屏密码");
			et_pwdtwo.setHint("请再次输入新锁屏密码");
			break;
		case "pwd":
			tv_title.setText("修改密码");
			//不输入旧锁屏密码
			layout_origialpwd.setVisibility(View.GONE);
			et_pwdone.setHint("请输入新密码");
			et_pwdtwo.setHint("请再次输入新密码");
			break;
		default:
			break;
		}
	}
	private void inevent(){
		//进来判断有没有初始锁屏密码
		if (PreferenceManager.getInstance().getLockPwd(PreferenceManager.getInstance().getCurrentUserid())==null ||"".equals(PreferenceManager.getInstance().getLockPwd(PreferenceManager.getInstance().getCurrentUserid()))) {
			PreferenceManager.getInstance().setLockPwd(PreferenceManager.getInstance().getCurrentUserid(), "0000");
		}
		//提交修改
		btn_determine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				str_origialpwd=et_originalpwd.getText().toString().trim();
				str_newpwdone=et_pwdone.getText().toString().trim();
				str_newpwdtwo=et_pwdtwo.getText().toString().trim();
				// The type is read again from the Intent on each click. It picks both the checks
				// and the server field name that is sent.
				String type=getIntent().getStringExtra("type");
				switch (type) {
				case "lockpwd":
					//判断旧密码是否正确
					if (str_origialpwd.equals(PreferenceManager.getInstance().getLockPwd(PreferenceManager.getInstance().getCurrentUserid()))) {
						//判断两次输入密码是否正确
						Log.i("xl", "密码长度:"+str_newpwdone.length());
						// Only equality of the two trimmed entries is checked here; no length or
						// format rule is applied.
						if (str_newpwdtwo.equals(str_newpwdone)) {
							//成功
							settinpwd("userEx2");
						} else {
							//失败
							Toast.makeText(oThis, "修改密码失败！", 1000).show();
						}
					} else {
						Toast.makeText(oThis, "初始密码错误！", 1000).show();
					}
					break;
				// Account-password mode skips the old-password check and goes straight to the
				// match test.
				case "pwd":
					//判断两次输入密码是否正确
					if (str_newpwdtwo.equals(str_newpwdone)) {
						//成功
						settinpwd("userEnPwd");
					} else {
						//失败
						Toast.makeText(oThis, "修改密码失败！", 1000).show();
					}
					break;
				default:
					break;
				}
			}
		});
	}
	public void back(View v){
		finish();
	}
	/** 修改密码
	 * @param fieldType */
	private void settinpwd(final String fieldType){
		RequestParams params = new RequestParams();
		params.add("userID", Uhelper.getUserInfo(oThis).getUserID());
		params.add("fieldType", fieldType);
		// The first new-password entry is sent, which the caller has already found equal to the
		// second.
		params.add("fieldValue", str_newpwdone);
		RestClient.post("/api/EditUserInfo.ashx", params, 
				new JsonHttpResponseHandler(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(oThis, "修改失败", Toast.LENGTH_SHORT).show();
				Log.i("修改后信息：", String.valueOf(errorResponse));
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("修改后信息：", response.toString());
				try {
					int code = response.getInt("Code");
					// Msg is read before Code is tested. A reply that lacks "Msg" therefore lands
					// in the JSONException branch even when Code is 200.
					String Msg =response.getString("Msg");
					if (code == 200) {
						// Local state changes only for the lock-password field. It stores the new
						// password, marks the user as having set one, and sets the app-wide flag.
						// The mark is written under both the preference user id and the id from
						// Uhelper.
						if ("userEx2".equals(fieldType)) {
							PreferenceManager.getInstance().setLockPwd(PreferenceManager.getInstance().getCurrentUserid(), str_newpwdone);
							PreferenceManager.getInstance().setUserHadSettingLockPwd(PreferenceManager.getInstance().getCurrentUserid());
							ZzwApplication.hasSettingLockPwd=true;
							PreferenceManager.getInstance().setUserHadSettingLockPwd(Uhelper.getUserInfo(oThis).getUserID());
						}
						Toast.makeText(oThis, "修改密码成功！", 1000).show();
						// Closing the screen happens only on success, so on any error message the
						// user can correct the inputs and submit again.
						oThis.finish();
					} else {
						Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(oThis, "修改失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	} 
}
