/*
 * An activity screen whose onCreate runs only the base setup and never sets a layout.
 */
package com.daltelio.zx.ui;

import android.app.Activity;
import android.os.Bundle;

public class AboutZXActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
}
