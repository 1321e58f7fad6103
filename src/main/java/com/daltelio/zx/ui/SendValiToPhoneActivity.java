/*
 * Starts phone registration: the user enters a phone number, and the server is asked to text a
 * code with Judge "reg". When Code is 200, ValidateCode opens with the number and "from" set to
 * "sendvalitophone", and this screen closes. Otherwise the server's Msg is shown, and network
 * failures get a generic toast.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.RestClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SendValiToPhoneActivity extends Activity {
    private EditText et;
    private Button btn;
    private Activity oThis;
    private String str_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendvalidatetophone);
        oThis=this;
        init();
        inevent();
    }

    private void init() {
        et=(EditText)findViewById(R.id.sendvalidatetophone_et);
        btn=(Button)findViewById(R.id.sendvalidatetophone_btn);
    }

    private void inevent() {

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" turns the Editable into a String. The value is not trimmed.
                str_number=et.getText()+"";
                Log.i("xl", "my phonenumber:"+str_number);
                // Only emptiness is checked here. Unlike the recovery screen, the phone format is
                // left to the server.
                if(TextUtils.isEmpty(str_number)){
                    Toast.makeText(oThis,"请输入手机号", Toast.LENGTH_SHORT).show();
                }else{
                    // The text is read from the field again, so it matches str_number unless the
                    // field changed in between.
                    sendMsg(et.getText().toString());
                }

            }
        });
    }

    private void sendMsg(final String userTel) {
        RequestParams params = new RequestParams();
        params.add("userTel", userTel);
        params.add("Judge","reg");
        RestClient.post("/api/SMSSent.ashx", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("xl", "发送信息：" + response.toString());
                try {
                    int code = Integer.parseInt(response.getString("Code"));
                    // Msg is read before Code is compared, so a response without Msg throws and is
                    // only logged, even when Code is 200.
                    String Msg=response.getString("Msg");
                    if (code == 200) {
                        Intent intent = new Intent();
                        intent.setClass(oThis, ValidateCode.class);
                        // The number comes from the field set on click, not from the userTel
                        // parameter.
                        intent.putExtra("phonenumber", str_number);
                        intent.putExtra("from","sendvalitophone");
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(oThis,Msg, Toast.LENGTH_SHORT).show();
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


    public void back(View view){
        finish();
    }
}
