/*
 * Shows the stored profile of the current user and routes its rows to related screens.
 * showUserInfo reads the saved user through Uhelper and fills the picture and text fields; it runs
 * in onCreate and again after a successful nickname change. onItemClick dispatches by view ID to
 * the QR code, password, lock password, lock-password setup and about screens, or opens a dialog
 * for the nickname. The dialog posts the new value and, on Code 200, hands the returned user to
 * Uhelper before refreshing the fields.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.model.User;
import com.daltelio.zx.utils.MyDialog;
import com.daltelio.zx.utils.Myutils;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseActivity {
    /**
     * Stored because inside the anonymous listeners and handlers this refers to them, not the
     * activity.
     */
    private Activity oThis;
    private ImageView iv_photo;
    private TextView tv_nick, tv_sex, tv_birthdate, tv_area, tv_phone, tv_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_personinfo);
        oThis = this;
        iv_photo = (ImageView) findViewById(R.id.personinfo_iv_photo);
        tv_nick = (TextView) findViewById(R.id.personinfo_tv_nick);
        tv_sex = (TextView) findViewById(R.id.personinfo_tv_sex);
        tv_birthdate = (TextView) findViewById(R.id.personinfo_tv_birthdate);
        tv_area = (TextView) findViewById(R.id.personinfo_tv_area);
        tv_phone = (TextView) findViewById(R.id.personinfo_tv_phone);
        tv_sign = (TextView) findViewById(R.id.personinfo_tv_sign);
        showUserInfo();
    }

    private void showUserInfo() {
        User user = Uhelper.getUserInfo(oThis);
        ImageLoader.getInstance().displayImage(user.getUserHeadPic(), iv_photo);
        tv_nick.setText(user.getUserNick());
        // Sex is taken from Myutils, not from the User object read above.
        tv_sex.setText(Myutils.getInstance().getUsersex(oThis));
        tv_birthdate.setText(user.getUserBirthdate());
        tv_area.setText(user.getUserArea());
        tv_phone.setText(user.getUserTel());
        tv_sign.setText(user.getUserTips());
    }

    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.personinfo_tv_nick:
                editNick();
                break;
            case R.id.personinfo_tv_qrcode:
                // Started without a group_qrcode extra, unlike GroupAdapter, which passes one for
                // a group.
                startActivity(new Intent(oThis, QRcodeActivity.class));
                break;
            case R.id.personinfo_tv_pwd:
                // The same UpdateLockPwd screen serves both the login password and the lock
                // password, told apart by the type extra pwd or lockpwd.
                startActivity(new Intent(oThis, UpdateLockPwd.class).putExtra("type", "pwd"));
                break;
            case R.id.personinfo_tv_lockpwd:
                startActivity(new Intent(oThis, UpdateLockPwd.class).putExtra("type", "lockpwd"));
                break;
            case R.id.personinfo_tv_setlockpwd:
                // Setting a first lock password goes through RetrevePwd with from=settinglockpwd,
                // not through UpdateLockPwd.
                startActivity(new Intent(oThis, RetrevePwd.class).putExtra("from", "settinglockpwd"));
                break;
            case R.id.personinfo_tv_about:
                startActivity(new Intent(oThis, AboutZXActivity.class));
                break;
        }
    }

    private void editNick() {
        final MyDialog dialog = new MyDialog(oThis);
        dialog.show();
        dialog.setDialogTitle("修改昵称");
        // Prefills the field with the nickname currently shown, so confirming without edits sends
        // that same value.
        dialog.setEtText(tv_nick.getText().toString());
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request names one field, userNick, and its new value; the dialog text is
                // sent untrimmed, even when empty.
                RequestParams params = new RequestParams();
                params.add("userID", Uhelper.getUserInfo(oThis).getUserID());
                params.add("fieldType", "userNick");
                params.add("fieldValue", dialog.getEditText());
                RestClient.post("/api/EditUserInfo.ashx", params, new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // On failure the dialog stays open so the edit can be retried.
                        Toast.makeText(oThis, "修改失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // The dialog closes only on Code 200; other codes show Msg and keep it
                            // open for another try.
                            if (Integer.parseInt(response.getString("Code")) == 200) {
                                // Resp is handed to Uhelper.setUserInfo before showUserInfo reads
                                // the user back through Uhelper, so the fields are refilled after
                                // the new record is stored.
                                Uhelper.setUserInfo(oThis, response.get("Resp").toString());
                                showUserInfo();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
