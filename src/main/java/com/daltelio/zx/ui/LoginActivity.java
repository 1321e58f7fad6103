/*
 * Logs a user in to the app's REST backend and then to the Hyphenate chat client, using account
 * details the backend returns. onCreate goes straight to MainActivity when DemoHelper reports a
 * session, and otherwise shows the form, prefilled from intent extras when present. login
 * validates input, shows a progress dialog and posts the credentials. A response with Code 200 is
 * stored through Uhelper and copied into ZzwApplication statics, PreferenceManager and a
 * SharedPreferences file before HxLogin runs. HxLogin's success path loads chat data and the
 * friend list, opens MainActivity and finishes; failures dismiss the dialog with a toast, except a
 * chat error after the user cancelled.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.DemoHelper;
import com.daltelio.zx.R;
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.db.DemoDBManager;
import com.daltelio.zx.parse.UserProfileManager;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen
 * 
 */
public class LoginActivity extends BaseActivity {
	private static final String TAG = "LoginActivity";
	public static final int REQUEST_CODE_SETNICK = 1;
	private EditText usernameEditText;
	private EditText passwordEditText;

	private String currentUsername;
	private String currentPassword;

    private ProgressDialog pd;
	private UserProfileManager userProManager;

	/**
	 * True from when the dialog is shown until the user cancels it; HxLogin's error callback
	 * checks it, so a cancelled login fails silently.
	 */
	private boolean progressShow;
	private boolean autoLogin = false;


	private long exitTime = 0;
	private String username;
	private String userpwd;
	private String hx_name;
	private String hx_pwd;

	/**
	 * Set to the backend user ID on a successful backend login; being static, it stays readable
	 * from other classes.
	 */
	public static String USER_ID = "";

	private Activity oThis;

    private TextView tv_retrevepwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oThis=this;
		// 如果用户名密码都有，直接进入主页面
		if (DemoHelper.getInstance().isLoggedIn()) {
			// Starts MainActivity without inflating the login layout, so the form fields are never
			// bound on this path.
			autoLogin = true;
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
		} else {
			setContentView(R.layout.em_activity_login);
			usernameEditText = (EditText) findViewById(R.id.username);
			passwordEditText = (EditText) findViewById(R.id.password);
			Intent intent = getIntent();
			if (intent != null) {
				username = intent.getStringExtra("username");
				userpwd = intent.getStringExtra("userpwd");

				hx_name = intent.getStringExtra("hx_username");
				hx_pwd = intent.getStringExtra("hx_pwd");
				System.out.print("regist to login username" + username);
				System.out.print("regist to login hx_username" + hx_name);

				// Prefilled before the TextWatcher below is added, so setting the username here
				// does not wipe the password passed in the intent.
				usernameEditText.setText(username);
				passwordEditText.setText(userpwd);

			}
            tv_retrevepwd = (TextView) findViewById(R.id.login_tv_getbackpwd);

			usernameEditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Any change to the username clears the password, including the setText with
					// the stored user name just below.
					passwordEditText.setText(null);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// Falls back to the last user name DemoHelper knows only when the intent carried no
			// username.
			if (username == null && DemoHelper.getInstance().getCurrentUsernName() != null) {
				usernameEditText.setText(DemoHelper.getInstance().getCurrentUsernName());
			}
		}
	}
    /**
	 * login
	 * 
	 * @param view
	 */
	public void login(View view) {
		if (!EaseCommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		currentUsername = usernameEditText.getText().toString().trim();
		currentPassword = passwordEditText.getText().toString().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}

		progressShow = true;
		pd = new ProgressDialog(LoginActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d(TAG, "EMClient.getInstance().onCancel");
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();

		// Done before setCurrentUserName, so the database is closed while the previous user is
		// still current.
		DemoDBManager.getInstance().closeDB();
		
		// reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(currentUsername);

		Log.d(TAG, "EMClient.getInstance().login");

		RequestParams params = new RequestParams();
		params.add("uName", currentUsername);
		params.add("uPWD", currentPassword);
		params.add("uDT", "1");

		RestClient.post("/api/UserLogin.ashx", params,new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
								  JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				pd.dismiss();
				Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// Code is read as a string and parsed; only 200 counts as success, and any
					// other value dismisses the dialog and shows the wrong-credentials toast.
					if ((Integer.parseInt(response.getString("Code")) == 200)) {
						String userinfo = response.get("Resp").toString();
						// Stores the raw Resp JSON through Uhelper; every later value on this path
						// is read back with Uhelper.getUserInfo rather than taken from the
						// response.
						Uhelper.setUserInfo(oThis, userinfo);

						ZzwApplication.currentUserID = Uhelper.getUserInfo(oThis).getUserID();
						ZzwApplication.currentUserNick = Uhelper.getUserInfo(oThis).getUserNick();
						ZzwApplication.currentUserHeadPic = Uhelper.getUserInfo(oThis).getUserHeadPic();

						USER_ID = Uhelper.getUserInfo(oThis).getUserID();

                        // UserEx2 carries the user's own lock password; when it is empty or null,
                        // the lock falls back to "0000". In both cases the value is written to
                        // preferences under the user ID, where LockFragment reads it.
                        String currentlockpwd = Uhelper.getUserInfo(oThis).getUserEx2()   ;
                        if(!"".equals(currentlockpwd) && currentlockpwd !=null){  //有设置过独立密码
                            ZzwApplication.hasSettingLockPwd = true;
                            PreferenceManager.getInstance().setUserHadSettingLockPwd(Uhelper.getUserInfo(oThis).getUserID());
                        }else{
                            currentlockpwd ="0000";
						}

                        PreferenceManager.getInstance().setLockPwd(Uhelper.getUserInfo(oThis).getUserID(), currentlockpwd);  //存到了偏好

						PreferenceManager.getInstance().setCurrentUserNick(Uhelper.getUserInfo(oThis).getUserNick());
						PreferenceManager.getInstance().setCurrentUserID(Uhelper.getUserInfo(oThis).getUserID());

						// Read back from preferences rather than derived from this response, so it
						// reflects whatever PreferenceManager holds for this user, not only this
						// login.
						ZzwApplication.hasSettingLockPwd = PreferenceManager.getInstance().getUserHadSettingLockPwd(Uhelper.getUserInfo(oThis).getUserID());

						getUserProfileManager().updateCurrentUserNickName(Uhelper.getUserInfo(oThis).getUserNick());

						// Caches nick and picture keyed by user ID, for example "42_nick" and
						// "42_pic" for user 42; commit writes synchronously.
						SharedPreferences sp1 = oThis.getSharedPreferences("user_imgandnick",MODE_PRIVATE);
						SharedPreferences.Editor editor1 = sp1.edit();
						editor1.putString(Uhelper.getUserInfo(oThis).getUserID() + "_nick", Uhelper.getUserInfo(oThis).getUserNick());
						editor1.putString(Uhelper.getUserInfo(oThis).getUserID() + "_pic", Uhelper.getUserInfo(oThis).getUserHeadPic());
						editor1.commit();

						// 登陆后再去登录环信
						HxLogin(Uhelper.getUserInfo(oThis).getUserEx5(), Uhelper.getUserInfo(oThis).getUserEx4());


					}else {
                        pd.dismiss();
                        LoginFialure();
                    }



				} catch (JSONException e) {
					// A missing Code or Resp field lands here and is reported with the generic
					// failure toast.
					e.printStackTrace();
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "登录失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Created lazily on first use and reused afterwards.
	 */
	public UserProfileManager getUserProfileManager() {
		if (userProManager == null) {
			userProManager = new UserProfileManager();
		}
		return userProManager;
	}

	/**
	 * register
	 * 
	 * @param view
	 */
	public void register(View view) {
		startActivity(new Intent(this, SendValiToPhoneActivity.class));
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (autoLogin) {
		}
		
	}

	/**
	 * Chat login, started only after a successful backend login; the dialog from login stays up
	 * until this succeeds or fails.
	 */
	private void HxLogin(String HxName, String HxPWD) {
		EMClient.getInstance().login(HxName, HxPWD, new EMCallBack() {
			@Override
			public void onSuccess() {
				// ** manually load all local groups and conversation
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();

				//更新 当前用户昵称 到环信服务器
				boolean updatenick = EMClient.getInstance().updateCurrentUserNick(ZzwApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// Guards the dismiss so that a finishing activity or an already dismissed dialog
				// is left alone.
				if (!isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// 进入主页面
				Log.i("xl","开始同步当前用户信息");
				Log.i("xl","开始同步好友列表");
				DemoHelper.getInstance().LoadFriendList();
				Log.i("xl","跳转至Mainacivity");
				Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);

				// Finishing removes the login screen, so Back from MainActivity does not return
				// here.
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {
				Log.d(TAG, "login: onProgress");
			}

			@Override
			public void onError(final int code, final String message) {
				Log.d(TAG, "login: onError: " + code);
				// If the user cancelled the progress dialog, the error is dropped without a toast.
				if (!progressShow) {
					return;
				}
				// The dismiss and toast are posted to the UI thread, since this callback may
				// arrive on another thread.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void LoginFialure() {
		Toast.makeText(oThis,"登录失败！请输入正确的账号密码！",Toast.LENGTH_SHORT).show();
	}

    public void retrevePwd(View view) {
		Log.i("xl","找回密码");
		// Opens the account-entry screen with "retrevepwd" in the "from" extra.
		startActivity(new Intent(oThis, RetreveInputAccount.class).putExtra("from", "retrevepwd"));
    }
}
