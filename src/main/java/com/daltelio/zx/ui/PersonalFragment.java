/*
 * Shows the signed-in user's nickname, signature and head picture, and sends the user to
 * LoginActivity when no user info is stored. onCreateView inflates the layout, onActivityCreated
 * binds the views through init, and each onResume runs inEvent. inEvent fills those views and
 * attaches the click listeners, so it depends on init having run first.
 */
package com.daltelio.zx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.daltelio.zx.R;
import com.daltelio.zx.utils.Uhelper;

public class PersonalFragment extends Fragment {
	private TextView tv_nickname,tv_usersign;
	private LinearLayout layout_toright,layout_version,layout_top;
	private ImageView iv_photo;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.em_fragment_personal, container,false);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A restored state that carries isConflict set to true skips view binding, so the fields
		// stay unassigned for the later onResume.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		inEvent();
	}

	private void init(){
		layout_top = (LinearLayout)getView().findViewById(R.id.person_layout_top);
		layout_toright = (LinearLayout)getView().findViewById(R.id.person_layout_toright);
		tv_nickname = (TextView)getView().findViewById(R.id.person_tv_username);
		tv_usersign = (TextView)getView().findViewById(R.id.person_tv_signature);
		iv_photo = (ImageView) getView().findViewById(R.id.person_ci_logo);
		layout_version=(LinearLayout) getView().findViewById(R.id.personal_layout_version);
	}

	private void inEvent(){
		// With no stored user info, the fragment opens the login screen and finishes its host
		// activity. The return keeps the code below from filling views for a missing user.
		if(Uhelper.getUserInfo(getActivity())==null){
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
			return;
		}
			// getUserInfo is called again for each field rather than held in a local.
			tv_nickname.setText(Uhelper.getUserInfo(getActivity()).getUserNick());
			tv_usersign.setText(Uhelper.getUserInfo(getActivity()).getUserTips());
			ImageLoader.getInstance().displayImage(Uhelper.getUserInfo(getActivity()).getUserHeadPic(), iv_photo);

		// Listeners are set again on every resume; setOnClickListener replaces the earlier one, so
		// taps do not stack.
		layout_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),PersonInfoActivity.class);
				startActivity(intent);
			}
		});

		layout_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
	}
}
