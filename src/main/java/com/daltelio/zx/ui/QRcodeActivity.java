/*
 * Displays a QR code image in one of two modes. When a "group_qrcode" extra is present, that image
 * is loaded and the user header area is hidden. Otherwise the stored user's head picture, QR code,
 * nickname, sex and birthdate fill the screen.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.Myutils;
import com.daltelio.zx.utils.Uhelper;

public class QRcodeActivity extends Activity {
	private LinearLayout layout;
	private ImageView iv_photo,iv_qrcode;
	private TextView tv_username,tv_usersex,tv_userage;
	private Activity oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_qrcode);

		oThis=this;
		init();
		inevent();
	}

	private void init(){
		layout = (LinearLayout)findViewById(R.id.qrcode_layout_top);
		iv_photo = (ImageView)findViewById(R.id.qrcode_iv_photo);
		iv_qrcode = (ImageView)findViewById(R.id.qrcode_iv_qrcode);
		tv_username = (TextView)findViewById(R.id.qrcode_tv_username);
		tv_userage= (TextView)findViewById(R.id.qrcode_tv_userage);
		tv_usersex = (TextView)findViewById(R.id.qrcode_tv_usersex);
	}

	private void inevent(){
		String str_qrcode=getIntent().getStringExtra("group_qrcode");
		if(str_qrcode!=null){
			ImageLoader.getInstance().displayImage(str_qrcode,iv_qrcode);
			// INVISIBLE hides the header but keeps its space in the layout.
			layout.setVisibility(View.INVISIBLE);
		}else{
			// This branch requires stored user info, because every field comes from
			// Uhelper.getUserInfo.
			ImageLoader.getInstance().displayImage(Uhelper.getUserInfo(oThis).getUserHeadPic(),iv_photo);
			ImageLoader.getInstance().displayImage(Uhelper.getUserInfo(oThis).getUserQRCode(),iv_qrcode);
			tv_username.setText(Uhelper.getUserInfo(oThis).getUserNick());
			// The sex text comes from Myutils rather than straight from the user object.
			tv_usersex.setText(Myutils.getInstance().getUsersex(oThis));
			// The age view receives the birthdate string as stored, with no age calculation.
			tv_userage.setText(Uhelper.getUserInfo(oThis).getUserBirthdate());
		}
	}

	public void back(View view){
		finish();
	}


}
