/*
 * Inflates the login layout, looks up its views and wires the "Sign in" text so that a tap starts
 * DesktopActivity. onCreate runs initialize before initializeLogic, so the listener exists before
 * the fade transition is applied.
 */
package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sign-in screen shown after the boot animation. Signing in opens the desktop.
 */
public class LoginActivity extends Activity {
	
	private LinearLayout outer_layout;
	private ImageView imageview1;
	private TextView textview1;
	private TextView textview2;
	
	/**
	 * One Intent object serves every tap, and its target class is set at click time rather than
	 * here.
	 */
	private Intent intent_desktop = new Intent();
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.login);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		outer_layout = (LinearLayout) findViewById(R.id.outer_layout);
		imageview1 = (ImageView) findViewById(R.id.imageview1);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		
		textview2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent_desktop.setClass(getApplicationContext(), DesktopActivity.class);
				startActivity(intent_desktop);
			}
		});
	}
	
	private void initializeLogic() {
		// Runs during onCreate, so it sets the platform fade-in and fade-out used for the
		// transition into this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
