/*
 * Shows a confirmation screen whose text is chosen by the "from" extra, then counts down and
 * closes itself. event reads the extra once in onCreate and sets the title and prompt. onResume
 * resets second to 3 and starts the shared timer. Each tick rewrites the prompt with the remaining
 * seconds, and onFinish closes the screen. back and onDestroy cancel the timer so it cannot fire
 * after the screen is gone.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.daltelio.zx.R;

public class PromptActivity extends Activity{
	private TextView tv_prompt,tv_title;
	private String str_from;
	private Activity oThis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_prompt);
		init();
		event();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here restarts the count from three each time the screen returns to the
		// foreground.
		second = 3;
		timer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	private void init(){
		oThis=this;
		tv_prompt = (TextView)findViewById(R.id.tv_prompt);
		tv_title = (TextView)findViewById(R.id.tv_prompt_title);
	}

	private void event(){
		Intent intent = getIntent();
		str_from=intent.getStringExtra("from");

		// A "from" value matching neither case leaves the layout's default texts.
		switch (str_from){
			case "retrevepwd":
				tv_title.setText("折信");
				tv_prompt.setText("密码设置成功");
				break;
			case "settinglockpwd":
				tv_title.setText("修改成功");
				tv_prompt.setText("密码修改成功");
				break;

		}
	}

	/**
	 * 监听器
	 *
	 * @param view
     */
	public void back(View view) {
		timer.cancel();
		finish();
	}

	private int second;//倒计时

	/**
	 * The timer runs 3000 ms with 1000 ms ticks. Its callbacks read str_from, which event assigns
	 * in onCreate before onResume starts the timer.
	 */
	private CountDownTimer timer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long l) {
			// Decrementing before the text is built means the first tick shows 2 when second
			// started at 3.
			second--;
			switch (str_from){
				case "retrevepwd":
					tv_prompt.setText("密码设置成功，"+second+"秒后跳转至登录");
					break;
				case "settinglockpwd":
					tv_prompt.setText("密码设置成功，"+second+"秒后跳转至锁屏");
					break;
			}
		}

		@Override
		public void onFinish() {
			switch (str_from){
				case "retrevepwd":
					Intent intent = new Intent();
					intent.setClass(oThis, LoginActivity.class);
					finish();
					break;
				case "settinglockpwd":
					finish();
					break;
			}
		}
	};

}
