package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Crash screen. SketchApplication's handler opens it with the stack trace in the "error" extra.
 */
public class DebugActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		TextView error = new TextView(this);
		error.setTextIsSelectable(true);
		error.setText(getIntent().getStringExtra("error"));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(error);
		setContentView(scroll);
	}
}
