/*
 * Lets a signed-in user reset the four-digit lock password by re-entering their bound phone number
 * and login password. init builds a masked hint from the stored phone number. onClick validates
 * the input and calls ChangeLockPwd, which posts it to the server. When the response Code is 200,
 * the new lock password and the "lock set" flag are saved to preferences and to ZzwApplication,
 * and PromptActivity replaces this screen.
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
import com.daltelio.zx.ZzwApplication;
import com.daltelio.zx.utils.Myutils;
import com.daltelio.zx.utils.PreferenceManager;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class RetreveLockPwdActivity extends Activity implements View.OnClickListener {
    private EditText et_phonenumber,et_newlockpwd,et_loginpwd;
    private Button btn_sure;
    /**
     * The str_* input fields are filled by onClick and read later inside the async response
     * callback, so they must be set before ChangeLockPwd runs.
     */
    private String str_prompt,str_phonenumber,str_loginpwd,str_newlockpwd;
    private Activity oThis;
    private TextView tv_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrevelockpwd);
        init();
    }

    private void init() {
        oThis=this;
        tv_prompt=(TextView)findViewById(R.id.retrevelockpwd_prompt);
        et_loginpwd=(EditText)findViewById(R.id.retrevelockpwd_et_loginpwd);
        et_phonenumber = (EditText) findViewById(R.id.retrevelockpwd_et_phone);
        et_newlockpwd = (EditText) findViewById(R.id.retrevelockpwd_et_lovkpwd);
        btn_sure = (Button) findViewById(R.id.retrevelockpwd_btn);
        btn_sure.setOnClickListener(this);
        // The stored phone number must have at least 11 characters, or substring throws while the
        // activity is being created.
        str_prompt=Uhelper.getUserInfo(oThis).getUserTel();
        // The hint keeps characters 0-2 and 9-10. For 13812345678, substring(0,3) gives "138" and
        // substring(9,11) gives "78", so the prompt shows "138*****78".
        String str_start=str_prompt.substring(0,3);
        String str_end=str_prompt.substring(9,11);
        str_prompt=str_start+"*****"+str_end;
        tv_prompt.setText("为了您的账号安全，请您输入完整的密保手机号码"+str_prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrevelockpwd_btn:
                str_phonenumber=et_phonenumber.getText().toString().trim();
                str_loginpwd=et_loginpwd.getText().toString().trim();
                str_newlockpwd=et_newlockpwd.getText().toString().trim();
                // The phone format is checked first, then the lock password length. Only length is
                // checked, so any four characters pass, and the login password gets no local
                // check.
                if(Myutils.getInstance().isMobileNum(str_phonenumber)){
                    if(str_newlockpwd.length()==4){
                        ChangeLockPwd();
                    }else{
                        Toast.makeText(oThis, "请输入四位数字为锁屏密码", 1000).show();
                    }
                }else{
                    Toast.makeText(oThis, "请输入正确手机号", 1000).show();
                }
            break;
            default:
            break;
        }
    }

    private void ChangeLockPwd() {
        RequestParams params=new RequestParams();
        params.add("userTel",str_phonenumber);
        params.add("userEnPwd",str_loginpwd);
        params.add("userEx2",str_newlockpwd);
        // The new lock password is sent under the userEx2 key, next to the phone number and the
        // login password.
        RestClient.post("/api/UserLockRetrievePwd.ashx",params, new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(oThis, "密码修改失败，请检查网络！", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("xl","发送信息："+response.toString());
                try {
                    // The server returns Code as a string, so it is parsed to an int before being
                    // compared with 200.
                    if(Integer.parseInt(response.getString("Code"))==200){
                        // The new lock password is stored locally under the user id that
                        // PreferenceManager reports as current.
                        PreferenceManager.getInstance().setLockPwd(PreferenceManager.getInstance().getCurrentUserid(),str_newlockpwd);
                        PreferenceManager.getInstance().setUserHadSettingLockPwd(PreferenceManager.getInstance().getCurrentUserid());
                        ZzwApplication.hasSettingLockPwd=true;
                        // The flag is also set for the id in Uhelper's cached user info, so both
                        // id sources are marked.
                        PreferenceManager.getInstance().setUserHadSettingLockPwd(Uhelper.getUserInfo(oThis).getUserID());
                        // finish() removes this screen, so going back from PromptActivity skips
                        // it.
                        startActivity(new Intent(oThis, PromptActivity.class).putExtra("from","settinglockpwd"));
                        finish();
                    }else{
                        Toast.makeText(oThis, "密码修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });

    }

    public void back(View view){
        finish();
    }

}
