/*
 * Lists pending friend requests and sends the user's accept or reject choice to the server.
 * getView builds each row from a Request and wires the two buttons to dealRequest with operation 1
 * or 2. dealRequest posts the choice. On Code 200 it saves an accepted sender as a local contact
 * and tells the owning screen through the Handler, with what set to the operation. Other outcomes
 * only show a toast or nothing.
 */
package com.daltelio.zx.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.domain.EaseUser;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.db.DemoDBManager;
import com.daltelio.zx.model.Request;
import com.daltelio.zx.utils.RestClient;
import com.daltelio.zx.utils.Uhelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestAdapter extends BaseAdapter {
    private String TAG="FriendRequestAdapter";
    /**
     * The constructor replaces this with the caller's list object, so the adapter reads that list
     * directly with no copy.
     */
    private List<Request> list_request = new ArrayList<Request>();
    private Activity oThis;
    private ImageView iv;
    private Handler handler;
    private TextView tv_name, tv_request, tv_agree, tv_requse;

    public FriendRequestAdapter(List<Request> list_request, Activity activity, Handler handler) {
        this.list_request = list_request;
        oThis = activity;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list_request.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Request: getItem(3) yields the Integer 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the widget
        // fields always point at the most recently built row.
        final View view = LayoutInflater.from(oThis).inflate(R.layout.friendrequest_item, null);
        iv = (ImageView) view.findViewById(R.id.friendrequest_iv_pic);
        tv_name = (TextView) view.findViewById(R.id.friendrequest_tv_name);
        tv_request = (TextView) view.findViewById(R.id.friendrequest_tv_age);
        tv_agree = (TextView) view.findViewById(R.id.friendrequest_tv_agree);
        tv_requse = (TextView) view.findViewById(R.id.friendrequest_tv_requse);
        // Captured as final so each click listener acts on its own row's data rather than on the
        // shared widget fields.
        final Request request = list_request.get(position);
        ImageLoader.getInstance().displayImage(request.getFromUserHeadPic(), iv);
        tv_name.setText(request.getUserNick());
        tv_request.setText(request.getFrNote());
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRequest(request.getFrLogID(), request.getFromUserID(), request.getUserNick(), request.getFromUserHeadPic(), 1, oThis, handler);
            }
        });
        tv_requse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealRequest(request.getFrLogID(), request.getFromUserID(), request.getUserNick(), request.getFromUserHeadPic(), 2, oThis, handler);
            }
        });

        return view;
    }

    private void dealRequest(String frID, final String userid, final String nick, final String headpic, final int dealOP, final Activity oThis, final Handler handler) {
        /**
         * 处理好友请求
         */
        final RequestParams params = new RequestParams();
        // Sends the request log ID, the signed-in user's ID from Uhelper, the operation as text (1
        // from tv_agree, 2 from tv_requse) and an empty note.
        params.add("frID", frID);
        params.add("userID", Uhelper.getUserInfo(oThis).getUserID());
        params.add("dealOP", dealOP + "");
        params.add("dealNote", "");

        RestClient.post("/api/DealApplication.ashx", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                // A transport or HTTP failure only shows a toast; the Handler gets no message.
                Toast.makeText(oThis, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                System.out.println("处理好友请求操作：" + response);
                Message msg = new Message();
                try {
                    // Code arrives as a string and is parsed. Msg is read before the check, so a
                    // response missing either key lands in the catch, and nothing is shown or sent
                    // even when Code is 200.
                    int code = Integer.parseInt(response.getString("Code"));
                    String Msg = response.getString("Msg");
                    if (code == 200) {
                        Log.i("xl","好友处理成功");
                        // Example: tapping agree gives dealOP 1, so the sender's ID, head picture
                        // and nick are saved as a contact and the Handler receives what = 1.
                        // Rejecting saves nothing and sends what = 2.
                        if (dealOP == 1) {
                            msg.what = 1;
                            EaseUser easeUser = new EaseUser(userid, headpic, nick);
                            DemoDBManager.getInstance().saveContact(easeUser);

                        } else if (dealOP == 2) {
                            msg.what = 2;
                        }
                        handler.sendMessage(msg);
                    } else {
                        // Any other code shows the server's Msg text; no contact is saved and the
                        // Handler is not told.
                        Toast.makeText(oThis, Msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }
}
