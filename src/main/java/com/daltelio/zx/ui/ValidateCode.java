/*
 * Shows an SMS verification screen for the phone number passed in the Intent, displaying it masked
 * after a "+86 " prefix. A resend control is locked by a 180-second countdown. The entered code is
 * posted to the SMS check endpoint; on Code 200 the screen opens RegisterActivity with the number,
 * the "from" origin and the user id, then closes itself. The second and timer fields are shared:
 * onTick counts second down, and a successful resend in sendMsg resets it to 180 and restarts the
 * timer. The timer is cancelled in both back() and onDestroy().
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证界面
 *
 */
public class ValidateCode extends Activity {

    private TextView tv_title;
    private EditText et;
    private TextView tv;
    private Button btn;
    private Activity oThis;
    private String str_number;
    private String str_validate;
    private String str_from;
    private String str_userid;
    private TextView tv_phone;
    private TextView tv_prompt;
    private String str_tel;

    /**
     * 延迟时间
     **/
    private int second = 180;
    /**
     * 再次重发倒计时
     **/
    private CountDownTimer timer = new CountDownTimer(second * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            second = second - 1;
            tv.setText("重新发送" + "(" + second + ")");
        }

        @Override
        public void onFinish() {
            // The resend control is re-enabled only here, once the full countdown has run out.
            tv.setEnabled(true);
            tv.setText("重新发送");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.validatecode);
        oThis = this;
        init();
        inevent();
    }

    /**
     * 初始化
     */
    private void init() {
        tv_title = (TextView) findViewById(R.id.validatecode_title);
        et = (EditText) findViewById(R.id.validatecode_et);
        tv = (TextView) findViewById(R.id.validatecode_tv);
        btn = (Button) findViewById(R.id.validatecode_btn);
        tv_phone = (TextView) findViewById(R.id.validatecode_tv_phone);
        tv_prompt = (TextView) findViewById(R.id.validatecode_tv_prompt);
    }

    /**
     * 监听
     */
    private void inevent() {
        // The countdown starts as soon as the screen opens, so resending is blocked for the first
        // 180 seconds.
        timer.start();
        tv.setEnabled(false);
        Intent intent = getIntent();
        // The "phonenumber" and "from" extras must be present, since both are dereferenced without
        // null checks.
        str_number = intent.getStringExtra("phonenumber").trim();
        str_from = intent.getStringExtra("from");
        str_userid = intent.getStringExtra("struserid");
        // Keeps the unmasked number for the server requests, because str_number is overwritten
        // with the masked display text just below.
        str_tel = str_number;
        String str_start = str_number.substring(0, 3);
        // Needs at least 11 characters, or substring throws StringIndexOutOfBoundsException. For
        // example, 13812345678 gives start "138" and end "5678", and the label reads "+86 138 xxxx
        // 5678".
        String str_end = str_number.substring(7, 11);
        str_number = "+86 " + str_start + " xxxx " + str_end;
        tv_phone.setText(str_number);
        // 验证
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check uses the untrimmed text; trimming is applied only to the
                // value sent for validation.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    Toast.makeText(oThis, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    str_validate = et.getText().toString().trim();
                    // 认证
                    validateMsg(str_tel, str_validate);
                }
            }
        });
        if (str_from.equals("sendvalitophone")) {

        }
        // The password-retrieval flow hides both the masked number and the resend control, so in
        // that flow no resend can be triggered from this screen.
        if (str_from.equals("retrevepwd")) {
            tv_title.setText("短信验证");
            et.setHint("请输入短信验证码");
            tv_phone.setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
            tv_prompt.setText("请输入已收到的4位数短信验证码，然后点击下一步继续");
        }
        if (str_from.equals("settinglockpwd")) {

        }
        // Clicks only take effect while tv is enabled, which happens after onFinish. A new send
        // therefore cannot start while the timer is still running.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg(str_tel);
            }
        });
    }

    /**
     * 发送短信
     *
     * @param userTel
     */
    private void sendMsg(String userTel) {
        RequestParams params = new RequestParams();
        params.add("userTel", userTel);
        RestClient.post("/api/SMSSent.ashx", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        Log.i("xl", "sendMsg onFailure: " + String.valueOf(errorResponse));
                        Toast.makeText(oThis, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.i("xl", "发送信息：" + response.toString());
                        try {
                            // Code is read with getString and then parsed, so the reply may carry
                            // it as either a JSON number or a numeric string.
                            int code = Integer.parseInt(response.getString("Code"));
                            if (code == 200) {
                                // Resets the displayed count before restarting the timer.
                                // Otherwise the label would carry on from where the previous
                                // countdown stopped.
                                second = 180;
                                timer.start();
                                tv.setEnabled(false);
                            } else {
                                // On a non-200 reply the control stays enabled, so the user can
                                // try sending again at once.
                                Toast.makeText(oThis, "验证码发送失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 验证短信验证码
     */
    private void validateMsg(String userTel, String intputCode) {
        RequestParams params = new RequestParams();
        params.add("userTel", userTel);
        Log.i("xl", "validateMsg userTel: " + userTel);
        params.add("inputCode", intputCode);
        RestClient.post("/api/SMSCheck.ashx", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                        Toast.makeText(oThis, "验证码输入错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        System.out.println("验证验证码：" + response);
                        try {
                            // The same Code parsing as in sendMsg. Msg is also required, even on
                            // success, or the JSONException branch reports a wrong code.
                            int code = Integer.parseInt(response.getString("Code"));
                            String Msg = response.getString("Msg");
                            if (code == 200) {
                                Intent intent = new Intent();
                                intent.setClass(oThis, RegisterActivity.class);
                                // The phone number travels under the "userid" key. The separate
                                // "struserid" extra passes on the user id that this screen
                                // received.
                                intent.putExtra("userid", str_tel);
                                intent.putExtra("from", str_from);
                                intent.putExtra("struserid", str_userid);
                                startActivity(intent);
                                // Finishing here removes the verification screen from the back
                                // stack after a successful check.
                                finish();
                            } else {
                                Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(oThis, "验证码输入错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void back(View v) {
        // Cancelling before finish() stops further ticks from updating views on a closing screen.
        // onDestroy() cancels again to cover exits that do not go through back().
        timer.cancel();
        finish();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

}
