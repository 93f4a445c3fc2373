/*
 * Draws a desktop screen that imitates an operating-system shell. It has a taskbar, a start menu
 * listing the device's launcher apps, a slide-up volume panel, a running clock and a long-press
 * context list on one desktop icon. onCreate first binds views and click handlers in initialize(),
 * then initializeLogic() loads data, plays the boot sound, starts the clock and fills the app
 * list. Three double fields act as 0/1 flags for the start menu, the volume panel and the context
 * list, and several handlers read and reset them. The clock task and the delayed taskbar click
 * share one Timer, which onDestroy cancels.
 */
package com.ralvanor.windows_10_emulator;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class DesktopActivity extends Activity {
	
	/**
	 * Start menu flag: 0 while start_bar_1 is hidden and 1 while it is shown. The start button
	 * toggles on it, and a desktop tap or either start-menu shortcut sets it back to 0.
	 */
	private double start_bar_val = 0;
	/**
	 * Context list flag: 1 once list_this_pc_long has faded in and 0 otherwise. It keeps repeated
	 * long presses from replaying the fade-in, and the desktop tap fades the list out only when
	 * the flag is 1.
	 */
	private double var_list_this_pc = 0;
	/**
	 * Volume panel flag: 1 while the panel has been slid up and 0 when it has been slid down.
	 * _vol_layout_down animates only when it is 1.
	 */
	private double num_spkr_layout = 0;
	/**
	 * Last seek bar progress, parsed back from the hidden txt_vol_helper text. At startup it is
	 * still 0 when initializeLogic reads it.
	 */
	private double vol_helper = 0;
	
	/**
	 * Rows for the context list. Each row is a map with the single key "items_pc" holding the
	 * label. Order matters, because the item click handler acts only on position 5.
	 */
	private ArrayList<HashMap<String, Object>> list_this_pc = new ArrayList<>();
	/**
	 * One background thread runs both the repeating clock task and the one-shot taskbar delay.
	 * onDestroy cancels it, and after that nothing more can be scheduled on it.
	 */
	private Timer _timer = new Timer();
	
	private boolean checkAppRes;
	
	private LinearLayout linear1;
	private LinearLayout outer_desktop_layout;
	private LinearLayout taskbar_layout;
	private LinearLayout desktop_layout;
	private LinearLayout upper_desktop_layout;
	private LinearLayout linear12;
	private LinearLayout linear5;
	private LinearLayout linear10;
	private LinearLayout item_1;
	private LinearLayout item_2;
	private ImageView icon_this_pc;
	private TextView icon_name_this_pc;
	private ImageView img_recycle_bin;
	private TextView icon_name_recyc_bin;
	private ListView list_this_pc_long;
	private LinearLayout start_bar_1;
	private LinearLayout linear13;
	private LinearLayout start_btn_left_panel;
	private LinearLayout linear7;
	private LinearLayout start_bar_right_oute;
	private ImageView img_power_btn;
	private LinearLayout my_apps_action_bar;
	private ListView listview_my_apps;
	private TextView txt_my_apps;
	private EditText search_for_apps;
	private ImageView img_search_for_apps;
	private TextView txt_st_br_life_at_gl;
	private ImageView img_app_youtube;
	private LinearLayout st_br_app_lay_1;
	private LinearLayout linear18;
	private TextView textview2;
	private LinearLayout st_br_2;
	private ImageView img_app_whatsapp;
	private ImageView img_app_facebook;
	private ImageView img_app_playstore;
	private ImageView img_app_gmail;
	private ImageView img_ctrl_panel_st_br;
	private ImageView img_paint_st_bar;
	private LinearLayout linear14;
	private LinearLayout vol_control_layout;
	private LinearLayout linear15;
	private LinearLayout vol_cont_layout_2;
	private TextView txt_speakers;
	private TextView txt_vol_helper;
	private SeekBar seekbar_vol_control;
	private TextView volume_num;
	private ImageView img_start_btn_white;
	private LinearLayout cortona_and_search;
	private ImageView img_task_view;
	private LinearLayout running_activities;
	private LinearLayout right_panel;
	private ImageView img_cortona;
	private EditText edittext1;
	private LinearLayout linear4;
	private ImageView img_cortona_mic;
	private ImageView img_browser_taskbar;
	private ImageView paint_icon_taskbar;
	private ImageView ctrl_panel_icon_task;
	private ImageView img_spkr;
	private LinearLayout time_area;
	private ImageView img_notif_centre;
	private TextView time;
	private TextView date;
	
	private AlertDialog.Builder dialog_shutdown_win;
	/**
	 * Replaced with a new task on every click of the browser taskbar icon, because a TimerTask can
	 * be scheduled only once.
	 */
	private TimerTask taskbar_items_click;
	private Intent intent_browser = new Intent();
	private Intent intent_paint = new Intent();
	private Intent intent_system_info = new Intent();
	private TimerTask timer_sys_time;
	
	/**
	 * The animators are reused, so every caller sets target, property, values and duration again
	 * before start(). obj_anim is shared by the speaker click and _vol_layout_down.
	 */
	private ObjectAnimator obj_anim_start_bar = new ObjectAnimator();
	private Calendar calendar_sys_time = Calendar.getInstance();
	private ObjectAnimator obj_anim_list_thispc = new ObjectAnimator();
	/**
	 * Set near the end of initializeLogic. The seek bar listener calls it, so progress changes
	 * before that point would find it unset.
	 */
	AudioManager audioManager;
	private ObjectAnimator obj_anim = new ObjectAnimator();
	/**
	 * Kept in a field so onDestroy can release the player.
	 */
	private MediaPlayer boot;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.desktop);
		// Order is required: initializeLogic uses the views bound by initialize(). It also sets
		// the ArrayAdapter that the start button's filter call casts.
		initialize();
		initializeLogic();
	}
	
	/**
	 * Looks up every view from R.layout.desktop and attaches the taskbar, start-menu, volume and
	 * context-list click handlers. Handlers that need the app list adapter or audioManager rely on
	 * initializeLogic having run before the first user input.
	 */
	private void initialize() {
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		outer_desktop_layout = (LinearLayout) findViewById(R.id.outer_desktop_layout);
		taskbar_layout = (LinearLayout) findViewById(R.id.taskbar_layout);
		desktop_layout = (LinearLayout) findViewById(R.id.desktop_layout);
		upper_desktop_layout = (LinearLayout) findViewById(R.id.upper_desktop_layout);
		linear12 = (LinearLayout) findViewById(R.id.linear12);
		linear5 = (LinearLayout) findViewById(R.id.linear5);
		linear10 = (LinearLayout) findViewById(R.id.linear10);
		item_1 = (LinearLayout) findViewById(R.id.item_1);
		item_2 = (LinearLayout) findViewById(R.id.item_2);
		icon_this_pc = (ImageView) findViewById(R.id.icon_this_pc);
		icon_name_this_pc = (TextView) findViewById(R.id.icon_name_this_pc);
		img_recycle_bin = (ImageView) findViewById(R.id.img_recycle_bin);
		icon_name_recyc_bin = (TextView) findViewById(R.id.icon_name_recyc_bin);
		list_this_pc_long = (ListView) findViewById(R.id.list_this_pc_long);
		start_bar_1 = (LinearLayout) findViewById(R.id.start_bar_1);
		linear13 = (LinearLayout) findViewById(R.id.linear13);
		start_btn_left_panel = (LinearLayout) findViewById(R.id.start_btn_left_panel);
		linear7 = (LinearLayout) findViewById(R.id.linear7);
		start_bar_right_oute = (LinearLayout) findViewById(R.id.start_bar_right_oute);
		img_power_btn = (ImageView) findViewById(R.id.img_power_btn);
		my_apps_action_bar = (LinearLayout) findViewById(R.id.my_apps_action_bar);
		listview_my_apps = (ListView) findViewById(R.id.listview_my_apps);
		txt_my_apps = (TextView) findViewById(R.id.txt_my_apps);
		search_for_apps = (EditText) findViewById(R.id.search_for_apps);
		img_search_for_apps = (ImageView) findViewById(R.id.img_search_for_apps);
		txt_st_br_life_at_gl = (TextView) findViewById(R.id.txt_st_br_life_at_gl);
		img_app_youtube = (ImageView) findViewById(R.id.img_app_youtube);
		st_br_app_lay_1 = (LinearLayout) findViewById(R.id.st_br_app_lay_1);
		linear18 = (LinearLayout) findViewById(R.id.linear18);
		textview2 = (TextView) findViewById(R.id.textview2);
		st_br_2 = (LinearLayout) findViewById(R.id.st_br_2);
		img_app_whatsapp = (ImageView) findViewById(R.id.img_app_whatsapp);
		img_app_facebook = (ImageView) findViewById(R.id.img_app_facebook);
		img_app_playstore = (ImageView) findViewById(R.id.img_app_playstore);
		img_app_gmail = (ImageView) findViewById(R.id.img_app_gmail);
		img_ctrl_panel_st_br = (ImageView) findViewById(R.id.img_ctrl_panel_st_br);
		img_paint_st_bar = (ImageView) findViewById(R.id.img_paint_st_bar);
		linear14 = (LinearLayout) findViewById(R.id.linear14);
		vol_control_layout = (LinearLayout) findViewById(R.id.vol_control_layout);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		vol_cont_layout_2 = (LinearLayout) findViewById(R.id.vol_cont_layout_2);
		txt_speakers = (TextView) findViewById(R.id.txt_speakers);
		txt_vol_helper = (TextView) findViewById(R.id.txt_vol_helper);
		seekbar_vol_control = (SeekBar) findViewById(R.id.seekbar_vol_control);
		volume_num = (TextView) findViewById(R.id.volume_num);
		img_start_btn_white = (ImageView) findViewById(R.id.img_start_btn_white);
		cortona_and_search = (LinearLayout) findViewById(R.id.cortona_and_search);
		img_task_view = (ImageView) findViewById(R.id.img_task_view);
		running_activities = (LinearLayout) findViewById(R.id.running_activities);
		right_panel = (LinearLayout) findViewById(R.id.right_panel);
		img_cortona = (ImageView) findViewById(R.id.img_cortona);
		edittext1 = (EditText) findViewById(R.id.edittext1);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		img_cortona_mic = (ImageView) findViewById(R.id.img_cortona_mic);
		img_browser_taskbar = (ImageView) findViewById(R.id.img_browser_taskbar);
		paint_icon_taskbar = (ImageView) findViewById(R.id.paint_icon_taskbar);
		ctrl_panel_icon_task = (ImageView) findViewById(R.id.ctrl_panel_icon_task);
		img_spkr = (ImageView) findViewById(R.id.img_spkr);
		time_area = (LinearLayout) findViewById(R.id.time_area);
		img_notif_centre = (ImageView) findViewById(R.id.img_notif_centre);
		time = (TextView) findViewById(R.id.time);
		date = (TextView) findViewById(R.id.date);
		dialog_shutdown_win = new AlertDialog.Builder(this);
		
		img_start_btn_white.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Toggle: at 0 the menu fades from alpha 0 to 0.7 over 250 ms and the flag becomes
				// 1. At 1 the menu is hidden at once with no animation.
				if (start_bar_val == 0) {
					// Alpha is set to 0 before the menu becomes visible, so it does not show at
					// full opacity for a frame before the fade starts.
					start_bar_1.setAlpha(0f);
					start_bar_1.setVisibility(View.VISIBLE);
					obj_anim_start_bar.setTarget(start_bar_1);
					obj_anim_start_bar.setPropertyName("alpha");
					obj_anim_start_bar.setFloatValues(0f, 0.7f);
					obj_anim_start_bar.setDuration(250);
					obj_anim_start_bar.start();
					start_bar_val = 1;
					// While the menu is open the start button turns grey and the taskbar search
					// box turns white with black text. Every closing path restores the black
					// button and the grey box with white text.
					img_start_btn_white.setBackgroundColor(0xFF616161);
					cortona_and_search.setBackgroundColor(Color.WHITE);
					img_cortona.setImageResource(R.drawable.windows_search_ico);
					edittext1.setBackgroundColor(Color.WHITE);
					edittext1.setTextColor(Color.BLACK);
					edittext1.setHint("Type here to search");
					edittext1.setHintTextColor(Color.BLACK);
					((ArrayAdapter)listview_my_apps.getAdapter()).getFilter().filter(search_for_apps.getText().toString());
					// Opening or closing the menu also lowers the volume panel if it is up, so the
					// two are never left open together.
					_vol_layout_down();
					
				}
				else {
					// Only exact 0 and 1 are handled. Any other flag value would make the button
					// do nothing.
					if (start_bar_val == 1) {
						start_bar_1.setVisibility(View.GONE);
						img_start_btn_white.setBackgroundColor(Color.BLACK);
						cortona_and_search.setBackgroundColor(0xFF616161);
						img_cortona.setImageResource(R.drawable.cortona_icon_black);
						edittext1.setBackgroundColor(0xFF616161);
						// Closing shows the "my apps" title and hides the search field again.
						txt_my_apps.setVisibility(View.VISIBLE);
						search_for_apps.setVisibility(View.GONE);
						edittext1.setTextColor(Color.WHITE);
						edittext1.setHint("Type here to search");
						edittext1.setHintTextColor(Color.WHITE);
						_vol_layout_down();
						start_bar_val = 0;
						
					}
				}
			}
		});
		
		img_power_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				
				
				// A new dialog is built on each press from custom_win_shutdown. OK closes the
				// task's activities and then ends this process, while Cancel only dismisses the
				// dialog.
				AlertDialog alertDialog = new AlertDialog.Builder(DesktopActivity.this).create();
				LayoutInflater inflater = getLayoutInflater();
				View convertView = inflater.inflate(R.layout.custom_win_shutdown, null);
				alertDialog.setView(convertView); 
				TextView ok = (TextView) convertView.findViewById(R.id.ok_help_btn);                    
				TextView cancel = (TextView) convertView.findViewById(R.id.cancel_help_btn);
				 
				ok.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {                         
					// finishAffinity finishes this activity and every activity below it in the
					// task that shares its affinity.
					finishAffinity();
					android.os.Process.killProcess(android.os.Process.myPid());
					Intent startMain = new Intent(Intent.ACTION_MAIN);
					startMain.addCategory(Intent.CATEGORY_HOME);
					startActivity(startMain);
					
				}});
				 
				cancel.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {                        
					alertDialog.dismiss();
					
				}});
				alertDialog.show();
			}
		});
		
		img_spkr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Toggle on num_spkr_layout. At 0 the panel is made visible and slides up from
				// getDip(60) to 0 with acceleration. At 1 it slides back down over 225 ms with
				// deceleration.
				if (num_spkr_layout == 0) {
					obj_anim.setTarget(vol_control_layout);
					obj_anim.setPropertyName("translationY");
					// The panel slides up from 60 dp below its resting place. At density 2.0 that
					// starts at 120 px.
					obj_anim.setFloatValues(getDip(60), 0f);
					obj_anim.setDuration(225);
					obj_anim.setInterpolator(new AccelerateInterpolator());
					vol_control_layout.setVisibility(View.VISIBLE);
					obj_anim.start();
					num_spkr_layout = 1;
					
				}
				else {
					if (num_spkr_layout == 1) {
						obj_anim.setTarget(vol_control_layout);
						obj_anim.setPropertyName("translationY");
						// The panel stays VISIBLE and is only moved 60 dp down, so the next press
						// can slide it up again from the same offset.
						obj_anim.setFloatValues(0f, getDip(60));
						obj_anim.setDuration(225);
						obj_anim.setInterpolator(new DecelerateInterpolator());
						vol_control_layout.setVisibility(View.VISIBLE);
						obj_anim.start();
						num_spkr_layout = 0;
						
					}
				}
			}
		});
		
		seekbar_vol_control.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				// Progress passes through txt_vol_helper as text and is then parsed into
				// vol_helper. The hidden TextView only carries this value.
				txt_vol_helper.setText(""+_progressValue);
				// The music stream index is set straight from progress. Flags 0 means the system
				// shows no volume UI and plays no feedback sound.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,_progressValue,0);
				vol_helper = Double.parseDouble(txt_vol_helper.getText().toString().replace(" ", "0"));
				// Progress is scaled to a 0–100 readout of the stream's maximum and truncated by the
				// long cast. With a maximum of 15, progress 7 gives 46.67, shown as 46.
				volume_num.setText(String.valueOf((long)(100d*vol_helper/_seekBar.getMax())));
				// The icon is chosen by readout: 0 shows mute, 1–33 the first level, 34–67 the
				// second and 68–100 the third. A readout of 46 picks win_spkr_2.
				if (Double.parseDouble(volume_num.getText().toString()) == 0) {
					img_spkr.setImageResource(R.drawable.win_spkr_mute);
				}
				else {
					if ((Double.parseDouble(volume_num.getText().toString()) > 0) && (Double.parseDouble(volume_num.getText().toString()) < 34)) {
						img_spkr.setImageResource(R.drawable.win_spkr_1);
					}
					else {
						if ((Double.parseDouble(volume_num.getText().toString()) > 33) && (Double.parseDouble(volume_num.getText().toString()) < 68)) {
							img_spkr.setImageResource(R.drawable.win_spkr_2);
						}
						else {
							if ((Double.parseDouble(volume_num.getText().toString()) > 67) && (Double.parseDouble(volume_num.getText().toString()) < 101)) {
								img_spkr.setImageResource(R.drawable.win_spkr_3);
							}
						}
					}
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar _seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar _seekBar) {
				
			}
		});
		
		img_browser_taskbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The icon dims to 0.7 and 100 ms later returns to full alpha as the browser
				// starts. The work goes through runOnUiThread because timer tasks run on the
				// Timer's own thread, which may not touch views.
				img_browser_taskbar.setAlpha(0.7f);
				taskbar_items_click = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								img_browser_taskbar.setAlpha(1f);
								intent_browser.setClass(getApplicationContext(), BrowserActivity.class);
								startActivity(intent_browser);
							}
						});
					}
				};
				_timer.schedule(taskbar_items_click, 100);
			}
		});
		
		paint_icon_taskbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent_paint.setClass(getApplicationContext(), PaintActivity.class);
				startActivity(intent_paint);
			}
		});
		
		ctrl_panel_icon_task.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent_system_info.setClass(getApplicationContext(), SystemInfoActivity.class);
				startActivity(intent_system_info);
			}
		});
		
		list_this_pc_long.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id) {
				// Only the sixth row, "Properties", does anything: it opens SystemInfoActivity.
				// Taps on the other rows are ignored.
				if (_position == 5) {
					intent_system_info.setClass(getApplicationContext(), SystemInfoActivity.class);
					startActivity(intent_system_info);
				}
			}
		});
		
		// getPackageInfo throws NameNotFoundException when the package is absent, which gives the
		// "not installed" toast. Otherwise _open_youtube runs, and it can still toast if the
		// package has no launch intent. The next four app icons repeat this pattern, each with its
		// own package name.
		img_app_youtube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
					checkAppRes = true;
					_open_youtube();
				}catch (PackageManager.NameNotFoundException  e) {
					checkAppRes = false;
					showMessage("App not installed");
				}
			}
		});
		
		img_app_whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
					checkAppRes = true;
					_open_whatsapp();
				}catch (PackageManager.NameNotFoundException  e) {
					checkAppRes = false;
					showMessage("App not installed");
				}
			}
		});
		
		img_app_facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
					checkAppRes = true;
					_open_facebook();
				}catch (PackageManager.NameNotFoundException  e) {
					checkAppRes = false;
					showMessage("App not installed");
				}
			}
		});
		
		img_app_playstore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
					checkAppRes = true;
					_open_playstore();
				}catch (PackageManager.NameNotFoundException  e) {
					checkAppRes = false;
					showMessage("App not installed");
				}
			}
		});
		
		img_app_gmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				PackageManager packageManager = getPackageManager();
				try {
					packageManager.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
					checkAppRes = true;
					_open_gmail();
				}catch (PackageManager.NameNotFoundException  e) {
					checkAppRes = false;
					showMessage("App not installed");
				}
			}
		});
		
		// Opens SystemInfoActivity and closes the start menu with the same reset the desktop tap
		// uses, so start_bar_val returns to 0.
		img_ctrl_panel_st_br.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent_system_info.setClass(getApplicationContext(), SystemInfoActivity.class);
				startActivity(intent_system_info);
				start_bar_1.setVisibility(View.GONE);
				img_start_btn_white.setBackgroundColor(Color.parseColor("#000000"));
				cortona_and_search.setBackgroundColor(Color.parseColor("#616161"));
				img_cortona.setImageResource(R.drawable.cortona_icon_black);
				edittext1.setBackgroundColor(Color.parseColor("#616161"));
				txt_my_apps.setVisibility(View.VISIBLE);
				search_for_apps.setVisibility(View.GONE);
				edittext1.setTextColor(Color.WHITE);
				edittext1.setHint("Type here to search");
				edittext1.setHintTextColor(Color.WHITE);
				start_bar_val = 0;
			}
		});
		
		// Same as the control panel shortcut, but it starts PaintActivity.
		img_paint_st_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				intent_paint.setClass(getApplicationContext(), PaintActivity.class);
				startActivity(intent_paint);
				start_bar_1.setVisibility(View.GONE);
				img_start_btn_white.setBackgroundColor(Color.parseColor("#000000"));
				cortona_and_search.setBackgroundColor(Color.parseColor("#616161"));
				img_cortona.setImageResource(R.drawable.cortona_icon_black);
				edittext1.setBackgroundColor(Color.parseColor("#616161"));
				txt_my_apps.setVisibility(View.VISIBLE);
				search_for_apps.setVisibility(View.GONE);
				edittext1.setTextColor(Color.WHITE);
				edittext1.setHint("Type here to search");
				edittext1.setHintTextColor(Color.WHITE);
				start_bar_val = 0;
			}
		});
	}
	
	private void initializeLogic() {
		// Playback begins 2001 ms into the boot sound rather than at its start.
		boot = MediaPlayer.create(getApplicationContext(), R.raw.boot_sound);
		boot.seekTo(2001);
		boot.start();
		// Fade animations from the platform are used for the transition into this activity.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		// vol_helper is still 0 here, so the readout starts at "0" until the seek bar first
		// changes.
		volume_num.setText(String.valueOf((long)(6d*vol_helper)));
		txt_vol_helper.setVisibility(View.INVISIBLE);
		num_spkr_layout = 0;
		// INVISIBLE rather than GONE keeps the panel's space in the layout before its first
		// slide-in.
		vol_control_layout.setVisibility(View.INVISIBLE);
		// The adapter holds the same ArrayList object, so the rows added below are the ones it
		// shows.
		list_this_pc_long.setAdapter(new List_this_pc_longAdapter(list_this_pc));
		HashMap<String, Object> row_open = new HashMap<>();
		row_open.put("items_pc", "Open");
		// Rows are added at indices 0 to 5 in order. Index 5 ("Properties") is the position the
		// item click handler checks.
		list_this_pc.add(0, row_open);
		HashMap<String, Object> row_manage = new HashMap<>();
		row_manage.put("items_pc", "Manage");
		list_this_pc.add(1, row_manage);
		HashMap<String, Object> row_pin = new HashMap<>();
		row_pin.put("items_pc", "Pin to start");
		list_this_pc.add(2, row_pin);
		HashMap<String, Object> row_rename = new HashMap<>();
		row_rename.put("items_pc", "Rename");
		list_this_pc.add(3, row_rename);
		HashMap<String, Object> row_delete = new HashMap<>();
		row_delete.put("items_pc", "Delete");
		list_this_pc.add(4, row_delete);
		HashMap<String, Object> row_properties = new HashMap<>();
		row_properties.put("items_pc", "Properties");
		list_this_pc.add(5, row_properties);
		list_this_pc_long.setVisibility(View.GONE);
		// The task refreshes the clock on the UI thread. Time is shown in 12-hour format with an
		// AM/PM marker, and the date as day, short month name and two-digit year.
		timer_sys_time = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						calendar_sys_time = Calendar.getInstance();
						time.setText(new SimpleDateFormat("hh:mm a").format(calendar_sys_time.getTime()));
						date.setText(new SimpleDateFormat("dd-MMM-yy").format(calendar_sys_time.getTime()));
					}
				});
			}
		};
		// First run has no delay, then it repeats every 100 ms, so a minute change shows within a
		// tenth of a second.
		_timer.scheduleAtFixedRate(timer_sys_time, 0, 100);
		// The taskbar search box is disabled and only changes colour when the start menu opens or
		// closes.
		edittext1.setEnabled(false);
		start_bar_val = 0;
		search_for_apps.setVisibility(View.GONE);
		 
		start_bar_1.setVisibility(View.GONE);
		/** Initiate Apps list */ 
		
		final Intent intent = new Intent(Intent.ACTION_MAIN, null); intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager pm = getPackageManager();
		// Queries every activity that answers MAIN with the LAUNCHER category, then sorts by
		// visible label ignoring case. loadLabel runs again on every comparison.
		List<ResolveInfo> appList = pm.queryIntentActivities(intent, 0);
		Collections.sort(appList, new Comparator<ResolveInfo>() { public int compare(ResolveInfo obj1, ResolveInfo obj2) { return String.CASE_INSENSITIVE_ORDER.compare(obj1.loadLabel(getPackageManager()).toString(), obj2.loadLabel(getPackageManager()).toString()); } }); 
		
		android.widget.ArrayAdapter<ResolveInfo> customListViewAdapter; 
		// getView builds a fresh row for every call and ignores convertView. The row is a
		// horizontal layout with the app icon followed by its white label.
		customListViewAdapter = new ArrayAdapter<ResolveInfo>(this, android.R.layout.simple_list_item_1, appList) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) { final TextView appName = new TextView(DesktopActivity.this); 
				final ResolveInfo info = getItem(position);
				appName.setText(info.loadLabel(pm)); 
				appName.setTextColor(Color.parseColor("#ffffff")); 
				
				// The icon width and height are then set to 70 raw pixels, not dp, with 4 px top
				// and bottom margins.
				LinearLayout layout = new LinearLayout(DesktopActivity.this); final ImageView appIcon = new ImageView(DesktopActivity.this); appIcon.setImageDrawable(info.loadIcon(pm)); layout.addView(appIcon); layout.addView(appName); appName.setGravity(Gravity.CENTER_VERTICAL); appName.setPadding(16,0,0,0); appName.setTextSize(14); appName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT)); LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT); params.width =70; params.height=70; params.bottomMargin = 4; params.topMargin = 4; appIcon.setLayoutParams(params); layout.setPadding(6,6,6,6); return layout; 
			} 
		}; listview_my_apps.setAdapter(customListViewAdapter);
		listview_my_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, final View v, int position, long id) { 
				final ResolveInfo info = (ResolveInfo) adapter.getItemAtPosition(position); 
				ActivityInfo activity = info.activityInfo; 
				// Starts the tapped entry by explicit package and class name. An entry without
				// activityInfo is skipped silently.
				if (activity != null) { 
					Intent intent = new Intent(Intent.ACTION_MAIN); intent.setClassName(activity.applicationInfo.packageName, activity.name); startActivity(intent); 
				} 
			} 
		});
		// A desktop tap closes everything that can be open: it resets the start menu, fades out
		// and hides the context list, and lowers the volume panel.
		desktop_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				start_bar_1.setVisibility(View.GONE);
				img_start_btn_white.setBackgroundColor(Color.parseColor("#000000"));
				cortona_and_search.setBackgroundColor(Color.parseColor("#616161"));
				img_cortona.setImageResource(R.drawable.cortona_icon_black);
				edittext1.setBackgroundColor(Color.parseColor("#616161"));
				txt_my_apps.setVisibility(View.VISIBLE);
				search_for_apps.setVisibility(View.GONE);
				edittext1.setTextColor(Color.WHITE);
				edittext1.setHint("Type here to search");
				edittext1.setHintTextColor(Color.WHITE);
				start_bar_val = 0;
				if (var_list_this_pc == 1) {
					obj_anim_list_thispc.setTarget(list_this_pc_long);
					obj_anim_list_thispc.setPropertyName("alpha");
					obj_anim_list_thispc.setFloatValues(1f, 0f);
					obj_anim_list_thispc.setDuration(150);
					obj_anim_list_thispc.start();
					var_list_this_pc = 0;
				}
				list_this_pc_long.setVisibility(View.GONE);
				_vol_layout_down();
			}
		});
		
		// Long presses on the icon, on item_1 and on the icon's label all show the same context
		// list. Returning false reports the long press as not consumed.
		icon_this_pc.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				list_this_pc_long.setVisibility(View.VISIBLE);
				if (var_list_this_pc == 0) {
					obj_anim_list_thispc.setTarget(list_this_pc_long);
					obj_anim_list_thispc.setPropertyName("alpha");
					obj_anim_list_thispc.setFloatValues(0f, 1f);
					obj_anim_list_thispc.setDuration(150);
					obj_anim_list_thispc.start();
					var_list_this_pc = 1;
				}
				return false;
			}
		});
		
		item_1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				list_this_pc_long.setVisibility(View.VISIBLE);
				if (var_list_this_pc == 0) {
					obj_anim_list_thispc.setTarget(list_this_pc_long);
					obj_anim_list_thispc.setPropertyName("alpha");
					obj_anim_list_thispc.setFloatValues(0f, 1f);
					obj_anim_list_thispc.setDuration(150);
					obj_anim_list_thispc.start();
					var_list_this_pc = 1;
				}
				return false;
			}
		});
		
		icon_name_this_pc.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				list_this_pc_long.setVisibility(View.VISIBLE);
				if (var_list_this_pc == 0) {
					obj_anim_list_thispc.setTarget(list_this_pc_long);
					obj_anim_list_thispc.setPropertyName("alpha");
					obj_anim_list_thispc.setFloatValues(0f, 1f);
					obj_anim_list_thispc.setDuration(150);
					obj_anim_list_thispc.start();
					var_list_this_pc = 1;
				}
				return false;
			}
		});
		// Fetched only now, after the listeners that use it were set. The seek bar's maximum
		// becomes the music stream's maximum index, so progress maps one to one onto stream
		// volume.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		seekbar_vol_control.setMax(audioManager.getStreamMaxVolume(  AudioManager.STREAM_MUSIC ));
		
	}
	private void nothing() {
	}
	/**
	 * Back presses do nothing, so the back key never leaves the desktop.
	 */
	@Override
	public void onBackPressed() {
	}
	@Override
	protected void onDestroy() {
		// The clock's timer thread and the boot sound end with the desktop.
		_timer.cancel();
		boot.release();
		super.onDestroy();
	}
	/**
	 * Slides the volume panel down 60 dp and clears the flag, but only if it is up. It is a no-op
	 * when num_spkr_layout is 0.
	 */
	private void _vol_layout_down() {
		if (num_spkr_layout == 1) {
			obj_anim.setTarget(vol_control_layout);
			obj_anim.setPropertyName("translationY");
			obj_anim.setFloatValues(0f, getDip(60));
			obj_anim.setDuration(225);
			obj_anim.setInterpolator(new DecelerateInterpolator());
			vol_control_layout.setVisibility(View.VISIBLE);
			obj_anim.start();
			num_spkr_layout = 0;
			
		}
	}
	
	/**
	 * Starts the package's launcher entry. A package that is installed but disabled or has no
	 * launcher entry gives no launch intent, and gets a toast instead.
	 */
	private void _open_app(String _package) {
		Intent _launch = getPackageManager().getLaunchIntentForPackage(_package);
		if (_launch != null) {
			startActivity(_launch);
		}
		else {
			showMessage("App can't be opened");
		}
	}
	
	/**
	 * Each wrapper passes the same package name that its start-menu click handler has just
	 * checked.
	 */
	private void _open_youtube() {
		_open_app("com.google.android.youtube");
	}
	
	private void _open_whatsapp() {
		_open_app("com.whatsapp");
	}
	
	private void _open_facebook() {
		_open_app("com.facebook.katana");
	}
	
	private void _open_playstore() {
		_open_app("com.android.vending");
	}
	
	private void _open_gmail() {
		_open_app("com.google.android.gm");
	}
	
	
	
	
	
	private void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Both ends are inclusive. With min 1 and max 6, nextInt(6) gives 0 to 5, which becomes 1 to
	 * 6. max must be at least min, since a bound of 0 or less makes nextInt throw
	 * IllegalArgumentException.
	 */
	private int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Collects positions whose checked flag is true, as doubles, in the SparseBooleanArray's
	 * ascending key order. The list must use a choice mode that records checks, since otherwise
	 * getCheckedItemPositions returns null.
	 */
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts dp to pixels using the display density. For example, 10 dp at density 3.0 gives
	 * 30.0 px.
	 */
	private float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	
	/**
	 * Width in pixels of the display for the current orientation.
	 */
	private int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Height in pixels of the display for the current orientation.
	 */
	private int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	
	
	/**
	 * Adapter for the context list. It reports one row per map in the list it was given and uses
	 * the index as the item id.
	 */
	public class List_this_pc_longAdapter extends BaseAdapter {
		
		ArrayList<HashMap<String, Object>> _data;
		
		public List_this_pc_longAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		
		@Override
		public int getCount() {
			return _data.size();
		}
		
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// A row layout is inflated only when no recycled view is passed in. Otherwise the old
			// view is reused and only its text is replaced.
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.custom_list_this_pc, null);
			}
			
			final LinearLayout linear1 = (LinearLayout) _view.findViewById(R.id.linear1);
			final TextView custom_list_pc = (TextView) _view.findViewById(R.id.custom_list_pc);
			
			// The label is the "items_pc" value of the row at this position, read from
			// list_this_pc, which is the same list object held in _data.
			custom_list_pc.setText(list_this_pc.get(_position).get("items_pc").toString());
			
			return _view;
		}
	}
}
