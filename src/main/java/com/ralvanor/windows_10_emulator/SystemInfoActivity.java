/*
 * Mimics a desktop system-properties page on an Android screen. onCreate inflates the system_info
 * layout, and initialize looks up each view by id into a field. initializeLogic then plays a fade
 * transition and fills the manufacturer, board and Android release rows from Build, while the
 * memory and system type rows get fixed text. The order matters: initialize must run after
 * setContentView and before initializeLogic, or the fields stay null and setText throws. The
 * remaining helpers show a toast, pick a bounded random number, collect checked list positions,
 * convert dip to pixels and read the display size.
 */
package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds one field per view in the system_info layout so later code can reach a view without
 * looking it up again.
 */
public class SystemInfoActivity extends Activity {
	
	
	
	
	/**
	 * Each view field is null until initialize assigns it from the view with the matching id in
	 * the inflated layout.
	 */
	private LinearLayout outer_layout;
	private LinearLayout upper_panel;
	private LinearLayout second_upper_panel;
	private LinearLayout main_whol_outer_pane;
	private ImageView img_head_sys;
	private TextView txt_heading_system;
	private ImageView img_back;
	private ImageView img_forward;
	private ImageView img_dropdown;
	private ImageView img_up;
	private LinearLayout linear24;
	private LinearLayout linear25;
	private ImageView img_sys_tick_2;
	private ImageView imageview8;
	private TextView txt_control_panel;
	private ImageView imageview9;
	private TextView txt_all_ctrl_pnl_itm;
	private ImageView imageview10;
	private TextView txt_system_bar;
	private LinearLayout left_panel;
	private LinearLayout right_panel;
	private TextView textview1;
	private LinearLayout linear26;
	private LinearLayout linear31;
	private LinearLayout linear32;
	private LinearLayout left_side_1;
	private LinearLayout left_side_2;
	private LinearLayout left_side_3;
	private LinearLayout left_side_4;
	private ImageView imageview11;
	private TextView textview2;
	private ImageView imageview12;
	private TextView textview3;
	private ImageView imageview13;
	private TextView textview4;
	private ImageView imageview14;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView txt_view_basic_pro;
	private LinearLayout main_part_1;
	private LinearLayout main_part_2;
	private LinearLayout main_part_3;
	private LinearLayout main_1_upper;
	private LinearLayout part_1_half;
	private TextView txt_windows_edition;
	private LinearLayout line_layout_1;
	private LinearLayout part_1_left;
	private ImageView img_windows_edition;
	private TextView txt_win_10_pro;
	private TextView txt_microsoft_corp;
	private LinearLayout main_2_upper;
	private LinearLayout main_2_part;
	private TextView txt_system;
	private LinearLayout linear15;
	private LinearLayout part_2_left;
	private LinearLayout part_2_right;
	private TextView txt_manufacturer;
	private TextView txt_processor;
	private TextView txt_inst_mem;
	private TextView txt_sys_type;
	private TextView txt_pen_and_touch;
	private TextView base_and_ver;
	private TextView txt_manu_info;
	private TextView txt_proc_info;
	private TextView installed_mem_info;
	private TextView txt_sys_type_info;
	private TextView txt_pen_and_tch_info;
	private TextView base_and_ver_info;
	private LinearLayout main_3_upper;
	private LinearLayout part_3_par;
	private TextView txt_comp_dom_sett;
	private LinearLayout linear21;
	private LinearLayout part_3_left;
	private LinearLayout linear33;
	private TextView txt_comp_name;
	private TextView txt_full_comp_name;
	private TextView txt_comp_desc;
	private TextView txt_workgroup;
	private TextView textview8;
	private TextView textview9;
	private TextView textview10;
	private TextView textview11;
	
	
	/**
	 * Runs the three setup steps in a fixed sequence: inflate, bind the views, then fill them in.
	 */
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		
		// Inflating first is required, because findViewById in initialize only searches the
		// content view set here.
		setContentView(R.layout.system_info);
		initialize();
		initializeLogic();
	}
	
	/**
	 * Each lookup is cast to the field's type, so a layout view of a different class with the same
	 * id throws ClassCastException here, and an id absent from this layout leaves its field null.
	 */
	private void initialize() {
		outer_layout = (LinearLayout) findViewById(R.id.outer_layout);
		upper_panel = (LinearLayout) findViewById(R.id.upper_panel);
		second_upper_panel = (LinearLayout) findViewById(R.id.second_upper_panel);
		main_whol_outer_pane = (LinearLayout) findViewById(R.id.main_whol_outer_pane);
		img_head_sys = (ImageView) findViewById(R.id.img_head_sys);
		txt_heading_system = (TextView) findViewById(R.id.txt_heading_system);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_forward = (ImageView) findViewById(R.id.img_forward);
		img_dropdown = (ImageView) findViewById(R.id.img_dropdown);
		img_up = (ImageView) findViewById(R.id.img_up);
		linear24 = (LinearLayout) findViewById(R.id.linear24);
		linear25 = (LinearLayout) findViewById(R.id.linear25);
		img_sys_tick_2 = (ImageView) findViewById(R.id.img_sys_tick_2);
		imageview8 = (ImageView) findViewById(R.id.imageview8);
		txt_control_panel = (TextView) findViewById(R.id.txt_control_panel);
		imageview9 = (ImageView) findViewById(R.id.imageview9);
		txt_all_ctrl_pnl_itm = (TextView) findViewById(R.id.txt_all_ctrl_pnl_itm);
		imageview10 = (ImageView) findViewById(R.id.imageview10);
		txt_system_bar = (TextView) findViewById(R.id.txt_system_bar);
		left_panel = (LinearLayout) findViewById(R.id.left_panel);
		right_panel = (LinearLayout) findViewById(R.id.right_panel);
		textview1 = (TextView) findViewById(R.id.textview1);
		linear26 = (LinearLayout) findViewById(R.id.linear26);
		linear31 = (LinearLayout) findViewById(R.id.linear31);
		linear32 = (LinearLayout) findViewById(R.id.linear32);
		left_side_1 = (LinearLayout) findViewById(R.id.left_side_1);
		left_side_2 = (LinearLayout) findViewById(R.id.left_side_2);
		left_side_3 = (LinearLayout) findViewById(R.id.left_side_3);
		left_side_4 = (LinearLayout) findViewById(R.id.left_side_4);
		imageview11 = (ImageView) findViewById(R.id.imageview11);
		textview2 = (TextView) findViewById(R.id.textview2);
		imageview12 = (ImageView) findViewById(R.id.imageview12);
		textview3 = (TextView) findViewById(R.id.textview3);
		imageview13 = (ImageView) findViewById(R.id.imageview13);
		textview4 = (TextView) findViewById(R.id.textview4);
		imageview14 = (ImageView) findViewById(R.id.imageview14);
		textview5 = (TextView) findViewById(R.id.textview5);
		textview6 = (TextView) findViewById(R.id.textview6);
		textview7 = (TextView) findViewById(R.id.textview7);
		txt_view_basic_pro = (TextView) findViewById(R.id.txt_view_basic_pro);
		main_part_1 = (LinearLayout) findViewById(R.id.main_part_1);
		main_part_2 = (LinearLayout) findViewById(R.id.main_part_2);
		main_part_3 = (LinearLayout) findViewById(R.id.main_part_3);
		main_1_upper = (LinearLayout) findViewById(R.id.main_1_upper);
		part_1_half = (LinearLayout) findViewById(R.id.part_1_half);
		txt_windows_edition = (TextView) findViewById(R.id.txt_windows_edition);
		line_layout_1 = (LinearLayout) findViewById(R.id.line_layout_1);
		part_1_left = (LinearLayout) findViewById(R.id.part_1_left);
		img_windows_edition = (ImageView) findViewById(R.id.img_windows_edition);
		txt_win_10_pro = (TextView) findViewById(R.id.txt_win_10_pro);
		txt_microsoft_corp = (TextView) findViewById(R.id.txt_microsoft_corp);
		main_2_upper = (LinearLayout) findViewById(R.id.main_2_upper);
		main_2_part = (LinearLayout) findViewById(R.id.main_2_part);
		txt_system = (TextView) findViewById(R.id.txt_system);
		linear15 = (LinearLayout) findViewById(R.id.linear15);
		part_2_left = (LinearLayout) findViewById(R.id.part_2_left);
		part_2_right = (LinearLayout) findViewById(R.id.part_2_right);
		txt_manufacturer = (TextView) findViewById(R.id.txt_manufacturer);
		txt_processor = (TextView) findViewById(R.id.txt_processor);
		txt_inst_mem = (TextView) findViewById(R.id.txt_inst_mem);
		txt_sys_type = (TextView) findViewById(R.id.txt_sys_type);
		txt_pen_and_touch = (TextView) findViewById(R.id.txt_pen_and_touch);
		base_and_ver = (TextView) findViewById(R.id.base_and_ver);
		txt_manu_info = (TextView) findViewById(R.id.txt_manu_info);
		txt_proc_info = (TextView) findViewById(R.id.txt_proc_info);
		installed_mem_info = (TextView) findViewById(R.id.installed_mem_info);
		txt_sys_type_info = (TextView) findViewById(R.id.txt_sys_type_info);
		txt_pen_and_tch_info = (TextView) findViewById(R.id.txt_pen_and_tch_info);
		base_and_ver_info = (TextView) findViewById(R.id.base_and_ver_info);
		main_3_upper = (LinearLayout) findViewById(R.id.main_3_upper);
		part_3_par = (LinearLayout) findViewById(R.id.part_3_par);
		txt_comp_dom_sett = (TextView) findViewById(R.id.txt_comp_dom_sett);
		linear21 = (LinearLayout) findViewById(R.id.linear21);
		part_3_left = (LinearLayout) findViewById(R.id.part_3_left);
		linear33 = (LinearLayout) findViewById(R.id.linear33);
		txt_comp_name = (TextView) findViewById(R.id.txt_comp_name);
		txt_full_comp_name = (TextView) findViewById(R.id.txt_full_comp_name);
		txt_comp_desc = (TextView) findViewById(R.id.txt_comp_desc);
		txt_workgroup = (TextView) findViewById(R.id.txt_workgroup);
		textview8 = (TextView) findViewById(R.id.textview8);
		textview9 = (TextView) findViewById(R.id.textview9);
		textview10 = (TextView) findViewById(R.id.textview10);
		textview11 = (TextView) findViewById(R.id.textview11);
	}
	
	/**
	 * Fills the detail rows from Build constants, which are fixed for the device, so the same
	 * values appear on every launch; for example, the processor row shows the board name rather
	 * than a CPU model.
	 */
	private void initializeLogic() {
		// Replaces the default activity animation with the platform fade-in and fade-out pair.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		
		//manufacturer information
		txt_manu_info.setText(Build.MANUFACTURER);
		
		//board name shown as processor information
		txt_proc_info.setText(Build.BOARD);
		
		//installed memory info is not available
		installed_mem_info.setText("can't recognise");
		
		//system type
		txt_sys_type_info.setText("can't recognise");
		//set android release version
		base_and_ver_info.setText(Build.VERSION.RELEASE);
	}
	
	//this function use to show helpful information like some Error messages or some status of any task etc.
	private void showMessage(String _s) {
		//it uses toast object to show message on the screen,
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	//to set random number in between given interval
	private int getRandom(int min,int max){
		//random number is generated from here in between given interval (min and max) 
        Random rn = new Random();
        // Adding one makes both bounds inclusive: min 3 and max 7 give range 5, nextInt(5) yields
        // 0 to 4, and adding min gives 3 to 7. If max is below min the range is zero or negative
        // and nextInt throws IllegalArgumentException, and extreme bounds such as
        // Integer.MIN_VALUE to Integer.MAX_VALUE overflow to a negative range with the same
        // result.
        int range = max - min + 1;
        // A new Random is built on each call, so successive results come from separately seeded
        // generators.
        return rn.nextInt(range) + min;
	}
	
	//this function returns the selected items of the given listview in the form of an arraylist
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView listView) {
	  // Positions are stored as doubles, so callers get values such as 2.0 rather than ints.
	  ArrayList<Double> result = new ArrayList<Double>();
	  // The platform returns null here when the list's choice mode is none, in which case the
	  // size() call below throws NullPointerException.
	  SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
	  int i = 0;
	  while (i < checkedItemPositions.size()) {
	     // The sparse array can keep entries whose value is false for positions that were checked
	     // and then unchecked, so only true entries are kept; keys {1: true, 3: false, 4: true}
	     // produce [1.0, 4.0].
	     if (checkedItemPositions.valueAt(i)) {
	      // keyAt gives the adapter position of the entry, which is widened to double before it is
	      // stored.
	      result.add((double)checkedItemPositions.keyAt(i));
	    }
	    i++;
	  }
	  // An empty list comes back when nothing is checked, and positions keep the ascending key
	  // order of the sparse array.
	  return result;
	}

	//this function changes a dip measure into pixels
	private float getDip(int _input){
	   // The dip value is multiplied by the display density, so 16 dip on a screen with density
	   // 2.0 returns 32.0 pixels; the float is not rounded.
	   return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,_input,getResources().getDisplayMetrics());
	}
	
	//this method is used to get the pixel width of the user device
	private int getDisplayWidthPixels(){
	   // Reads the width in pixels from the resources' current display metrics rather than from a
	   // window measurement.
	   return getResources().getDisplayMetrics().widthPixels;
	}
	//this method is used to get the pixel height of the user device				
	private int getDisplayHeightPixels(){
	   // Reads the height in pixels from the same display metrics as the width helper, so the two
	   // values always describe the same display state.
	   return getResources().getDisplayMetrics().heightPixels;
	}
	
}
