/*
 * Adapts a caller-owned list of searched users to rows, binding each row's picture, nickname and
 * add button to the User at that position. getCount and getItem read the list directly, so the row
 * count always follows the list the caller passed in. The keyword is stored but not used by any
 * method here.
 */
package com.daltelio.zx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.model.User;
import com.daltelio.zx.ui.SendApplyActivity;

import java.util.List;

/**
 * 搜索到的用户：头像、昵称和“添加”，添加打开 SendApplyActivity
 */
public class AddContactAdapter extends BaseAdapter {
    private Activity oThis;
    private List<User> list_user;
    private String keyword;

    public AddContactAdapter(Activity activity, List<User> list_user, String keyword) {
        oThis = activity;
        this.list_user = list_user;
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return list_user.size();
    }

    @Override
    public Object getItem(int position) {
        return list_user.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so scrolling never
        // reuses an earlier row.
        View view = LayoutInflater.from(oThis).inflate(R.layout.addcontact_item, null);
        // Declared final so the click listener below captures the user of this exact row.
        final User user = list_user.get(position);
        ImageLoader.getInstance().displayImage(user.getUserHeadPic(), (ImageView) view.findViewById(R.id.addcontact_item_iv_pic));
        ((TextView) view.findViewById(R.id.addcontact_item_tv_name)).setText(user.getUserNick());
        view.findViewById(R.id.addcontact_item_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user ID, not the nickname, is passed under the extra name nametext.
                oThis.startActivity(new Intent(oThis, SendApplyActivity.class).putExtra("nametext", user.getUserID()));
            }
        });
        return view;
    }
}
