/*
 * Creates a group from a trimmed name and a free-text description. save rejects an empty name
 * locally; otherwise it posts the current user's ID, the name and the description to the
 * group-create endpoint. A Code of 200 finishes the screen with RESULT_OK for whoever started it,
 * any other code shows the server's Msg, and a network failure shows a toast and keeps the form
 * open.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建群组
 */
public class NewGroupActivity extends BaseActivity {
    private EditText et_name, et_describe;
    /**
     * Stored because inside the anonymous handlers this refers to the handler, not the activity.
     */
    private Activity oThis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        oThis = this;
        et_name = (EditText) findViewById(R.id.newgroup_et_name);
        et_describe = (EditText) findViewById(R.id.newgroup_et_describe);
    }

    public void save(View view) {
        // Trimmed so a name made only of spaces counts as empty.
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(oThis, "群组名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.add("userID", Uhelper.getUserInfo(oThis).getUserID());
        params.add("groupName", name);
        // The description is sent untrimmed and may be empty.
        params.add("describe", et_describe.getText().toString());
        RestClient.post("/api/GroupCreate.ashx", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Covers network errors and non-2xx responses; the screen stays open so the user
                // can try again.
                Toast.makeText(oThis, "创建群组失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.i("xl", "创建群组：" + response);
                try {
                    // Code arrives as a string; a missing key throws JSONException, which is
                    // caught below and leaves the screen open with no message shown.
                    int code = Integer.parseInt(response.getString("Code"));
                    if (code == 200) {
                        // RESULT_OK is set before finish so the starting screen receives it in its
                        // activity result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(oThis, response.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
