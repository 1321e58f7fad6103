/*
 * Sends a friend request, with an optional note, from the logged-in user to the user id passed in
 * the "nametext" extra. init reads that id and the views, and inevnet wires the clear-note
 * control. SendApply posts the request and reports the result by response Code. The activity
 * registers with SysExitUtil, and a successful send calls its exitelsemain.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SendApplyActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    private EditText et_apply;
    private Button btn_send;
    private TextView tv_delete;
    private String et_text,  touserid;
    private Activity oThis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_sendapply);
        oThis=this;
        SysExitUtil.getInstance().addActivity(oThis);
        init();
        inevnet();
    }

    private void init() {
        // touserid is null when the extra is absent, and is then sent as toUserID unchecked.
        touserid=getIntent().getStringExtra("nametext");
        tv_delete=(TextView)findViewById(R.id.sendapply_tv_delete);
        et_apply=(EditText)findViewById(R.id.sendapply_et_text);
        btn_send=(Button)findViewById(R.id.sendapply_btn_addfriend);
    }

    private void inevnet() {
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_apply.setText("");
            }
        });
    }

    /**
     * The public method takes a View, which is the signature an android:onClick layout attribute
     * needs.
     */
    public void SendApply(View view){
        RequestParams params=new RequestParams();
        params.add("fromUserID",Uhelper.getUserInfo(oThis).getUserID());
        params.add("toUserID",touserid);
        // Appending "" converts the Editable to a String. An empty note is sent as an empty
        // string.
        params.add("frNote",et_apply.getText()+"");
        RestClient.post("/api/ApplyBeFriends.ashx",params,new JsonHttpResponseHandler(){
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(oThis,"请求发送失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("发送的请求信息：",response.toString());
                try {
                    // Code is read as an int here, unlike the string parsing on the other screens.
                    int code=response.getInt("Code");
                    // Msg is read before branching, so a response without Msg jumps to the catch
                    // and shows the failure toast, even when Code is 200.
                    String Msg=response.getString("Msg");
                    // 200 means the request was sent, and 300 means the other user declined. Any
                    // other code shows the server's Msg text.
                    if(code==200){
                        Toast.makeText(oThis,"请求发送成功",Toast.LENGTH_SHORT).show();
                        SysExitUtil.getInstance().exitelsemain();
                    }else if(code==300){
                        Toast.makeText(oThis,"对方拒绝您的请求",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(oThis,Msg,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(oThis,"请求发送失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
