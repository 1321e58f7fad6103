/*
 * Adapts a list of groups to rows showing the group image and name, with a QR code button per row.
 * The list is held by reference and read directly by getCount and getItem; each row's button
 * starts the QR code screen with that group's code.
 */
package com.daltelio.zx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.model.GroupList;
import com.daltelio.zx.ui.QRcodeActivity;

import java.util.List;

/**
 * 群组：图片、名称和二维码标记，标记打开该群的二维码
 */
public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<GroupList> list_group;

    public GroupAdapter(Context context, List<GroupList> list_group) {
        this.context = context;
        this.list_group = list_group;
    }

    @Override
    public int getCount() {
        return list_group.size();
    }

    @Override
    public Object getItem(int position) {
        return list_group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row view is
        // reused.
        View view = LayoutInflater.from(context).inflate(R.layout.group_item, null);
        // Declared final so the click listener captures the group of this exact row.
        final GroupList group = list_group.get(position);
        ImageLoader.getInstance().displayImage(group.getGroupIMG(), (ImageView) view.findViewById(R.id.group_item_iv_pic));
        ((TextView) view.findViewById(R.id.group_item_tv_name)).setText(group.getGroupName());
        view.findViewById(R.id.group_item_tv_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group's QR code value as group_qrcode; PersonInfoActivity starts the
                // same screen without this extra.
                context.startActivity(new Intent(context, QRcodeActivity.class).putExtra("group_qrcode", group.getGroupQRCode()));
            }
        });
        return view;
    }
}
