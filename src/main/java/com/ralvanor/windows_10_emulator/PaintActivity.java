/*
 * Runs a finger-painting screen: a custom view records touch strokes into an off-screen bitmap,
 * while palette swatches, pencil and eraser buttons, and a size slider reconfigure the one shared
 * Paint used by both the live stroke and the committed strokes. onCreate first looks up the views
 * and wires every listener in initialize(), then initializeLogic() sets black as the starting
 * colour, stores it under "last_colour", attaches the drawing view and only then builds the Paint,
 * so no listener may run before onCreate returns. The pencil and eraser set a mode flag that the
 * swatches check before changing colour, and the eraser simply paints white. Saving renders the
 * whole drawing panel into a PNG in the external cache directory and opens a share chooser, while
 * the New dialog wipes the committed bitmap.
 */
package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PaintActivity extends Activity {
	
	/**
	 * Single timer thread shared by every button-press fade; its tasks run off the UI thread, so
	 * each one posts its alpha reset back through runOnUiThread.
	 */
	private Timer _timer = new Timer();
	
	private double stroke = 0;
	/**
	 * Current paint colour as a "#rrggbb" string; every handler passes it straight to
	 * Color.parseColor, so it must always hold a parseable value.
	 */
	private String color = "";
	/**
	 * Brush width in pixels, held at 1 or more by the slider handler and copied into mPaint on
	 * every change.
	 */
	private double stroke_width = 0;
	/**
	 * Tool mode, assigned only 0 (pencil) or 1 (eraser); colour swatches change the paint only in
	 * mode 0.
	 */
	private double current_widget = 0;
	
	/**
	 * Holds only the most recently scheduled fade task; earlier tasks still run because the timer
	 * keeps them, so overwriting this field cancels nothing.
	 */
	private TimerTask clr_btn_click_timer;
	
	private LinearLayout outer_layout;
	private LinearLayout upper_panel;
	private LinearLayout sec_outer_panel;
	private LinearLayout bottom_panel;
	private ImageView btn_save_img;
	private ImageView new_button_img;
	private LinearLayout toolbar_panel;
	private LinearLayout drawing_panel;
	private LinearLayout txt_clr_plt_outer;
	private LinearLayout colour_pallet_outer;
	private LinearLayout widgets_outer_layout;
	private LinearLayout linear2;
	private TextView txt_colour_pallet;
	private LinearLayout toolbar_panel_1;
	private LinearLayout toolbar_panel_2;
	private TextView red_colour;
	private TextView pink_colour;
	private TextView purple_colour;
	private TextView dark_purple_colour;
	private TextView indigo_colour;
	private TextView blue_colour;
	private TextView light_blue_colour;
	private TextView cyan_colour;
	private TextView teal_colour;
	private TextView green_colour;
	private TextView light_green_colour;
	private TextView lime_colour;
	private TextView yellow_colour;
	private TextView amber_colour;
	private TextView orange_colour;
	private TextView dark_orange;
	private TextView brown_colour;
	private TextView grey_colour;
	private TextView blue_grey_colour;
	private TextView black_colour;
	private TextView txt_widgets;
	private ImageView eraser_btn_img;
	private ImageView pencil_btn_img;
	private TextView size;
	private SeekBar seekbar_size;
	private TextView size_displayer;
	private LinearLayout bottom_panel_right;
	
	/**
	 * One builder shared by the New and Exit dialogs; each use resets the title, the message and
	 * both buttons before create(), so every dialog shows the buttons of the caller that built it.
	 */
	private AlertDialog.Builder dialog_new;
	/**
	 * Private preferences holding "last_colour", the pencil colour to restore after leaving the
	 * eraser.
	 */
	private SharedPreferences data_drawing;
	
	/**
	 * The drawing surface, created and added to drawing_panel in initializeLogic.
	 */
	DrawingView dv ;  
    /**
     * The single Paint used for the live stroke, committed strokes, and colour and size changes;
     * it is null until initializeLogic runs.
     */
    private Paint mPaint;
    
    /**
     * Canvas over DrawingView's backing bitmap; it is assigned only in onSizeChanged, so it is
     * null until the view has been laid out.
     */
    private Canvas mCanvas;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.paint);
		// initialize must come first because initializeLogic uses the views it looks up; the
		// listeners registered there touch mPaint only when fired, and by then initializeLogic has
		// created it.
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		outer_layout = (LinearLayout) findViewById(R.id.outer_layout);
		upper_panel = (LinearLayout) findViewById(R.id.upper_panel);
		sec_outer_panel = (LinearLayout) findViewById(R.id.sec_outer_panel);
		bottom_panel = (LinearLayout) findViewById(R.id.bottom_panel);
		btn_save_img = (ImageView) findViewById(R.id.btn_save_img);
		new_button_img = (ImageView) findViewById(R.id.new_button_img);
		toolbar_panel = (LinearLayout) findViewById(R.id.toolbar_panel);
		drawing_panel = (LinearLayout) findViewById(R.id.drawing_panel);
		txt_clr_plt_outer = (LinearLayout) findViewById(R.id.txt_clr_plt_outer);
		colour_pallet_outer = (LinearLayout) findViewById(R.id.colour_pallet_outer);
		widgets_outer_layout = (LinearLayout) findViewById(R.id.widgets_outer_layout);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		txt_colour_pallet = (TextView) findViewById(R.id.txt_colour_pallet);
		toolbar_panel_1 = (LinearLayout) findViewById(R.id.toolbar_panel_1);
		toolbar_panel_2 = (LinearLayout) findViewById(R.id.toolbar_panel_2);
		red_colour = (TextView) findViewById(R.id.red_colour);
		pink_colour = (TextView) findViewById(R.id.pink_colour);
		purple_colour = (TextView) findViewById(R.id.purple_colour);
		dark_purple_colour = (TextView) findViewById(R.id.dark_purple_colour);
		indigo_colour = (TextView) findViewById(R.id.indigo_colour);
		blue_colour = (TextView) findViewById(R.id.blue_colour);
		light_blue_colour = (TextView) findViewById(R.id.light_blue_colour);
		cyan_colour = (TextView) findViewById(R.id.cyan_colour);
		teal_colour = (TextView) findViewById(R.id.teal_colour);
		green_colour = (TextView) findViewById(R.id.green_colour);
		light_green_colour = (TextView) findViewById(R.id.light_green_colour);
		lime_colour = (TextView) findViewById(R.id.lime_colour);
		yellow_colour = (TextView) findViewById(R.id.yellow_colour);
		amber_colour = (TextView) findViewById(R.id.amber_colour);
		orange_colour = (TextView) findViewById(R.id.orange_colour);
		dark_orange = (TextView) findViewById(R.id.dark_orange);
		brown_colour = (TextView) findViewById(R.id.brown_colour);
		grey_colour = (TextView) findViewById(R.id.grey_colour);
		blue_grey_colour = (TextView) findViewById(R.id.blue_grey_colour);
		black_colour = (TextView) findViewById(R.id.black_colour);
		txt_widgets = (TextView) findViewById(R.id.txt_widgets);
		eraser_btn_img = (ImageView) findViewById(R.id.eraser_btn_img);
		pencil_btn_img = (ImageView) findViewById(R.id.pencil_btn_img);
		size = (TextView) findViewById(R.id.size);
		seekbar_size = (SeekBar) findViewById(R.id.seekbar_size);
		size_displayer = (TextView) findViewById(R.id.size_displayer);
		bottom_panel_right = (LinearLayout) findViewById(R.id.bottom_panel_right);
		dialog_new = new AlertDialog.Builder(this);
		// MODE_PRIVATE restricts the preferences file to this app.
		data_drawing = getSharedPreferences("data_drawing", Activity.MODE_PRIVATE);
		
		// Every swatch handler follows this pattern: in pencil mode it sets the colour, pushes it
		// into mPaint, saves it as "last_colour" so the pencil can restore it after erasing, and
		// dims itself to 0.6 alpha for 100 ms as click feedback.
		red_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Comparing the double with 0 works because current_widget is only ever assigned 0
				// or 1.
				if (current_widget == 0) {
					// Re-enables the palette container that a swatch tap in eraser mode disabled.
					colour_pallet_outer.setEnabled(true);
					color = "#f44336";
					mPaint.setColor(Color.parseColor(color));
					// commit() writes synchronously, so a pencil tap that follows reads this
					// colour back.
					data_drawing.edit().putString("last_colour", color).commit();
					red_colour.setAlpha(0.6f);
					// The timer fires on its own thread, so the view change must be posted to the
					// UI thread.
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									red_colour.setAlpha(1f);
								}
							});
						}
					};
					// After 100 ms the swatch returns to full opacity.
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					// In eraser mode the swatch keeps the white eraser colour and only disables
					// the palette container; the saved pencil colour stays as it was.
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Same pencil-only pattern as the red swatch, with #e91e63.
		pink_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#e91e63";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					pink_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pink_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Same pattern, with #9c27b0.
		purple_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#9c27b0";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					purple_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									purple_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		dark_purple_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#673ab7";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					dark_purple_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dark_purple_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		indigo_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#3f51b5";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					indigo_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									indigo_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Same pattern, with #03a9f4.
		light_blue_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#03a9f4";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					light_blue_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									light_blue_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		cyan_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#00bcd4";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					cyan_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cyan_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Same pattern, with #2196f3.
		blue_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#2196f3";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					blue_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									blue_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		teal_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#009688";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					teal_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									teal_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		light_green_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#8bc34a";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					light_green_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									light_green_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		lime_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#cddc39";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					lime_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									lime_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		yellow_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#ffeb3b";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					yellow_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									yellow_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		orange_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#ff9800";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					orange_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									orange_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		amber_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#ffc107";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					amber_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									amber_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		dark_orange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#ff5722";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					dark_orange.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dark_orange.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Same pattern, with #795548.
		brown_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#795548";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					brown_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									brown_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		grey_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#9e9e9e";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					grey_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									grey_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		green_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#4caf50";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					green_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									green_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Black is also the starting colour stored by initializeLogic.
		black_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#000000";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					black_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									black_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		blue_grey_colour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				if (current_widget == 0) {
					colour_pallet_outer.setEnabled(true);
					color = "#607d8b";
					mPaint.setColor(Color.parseColor(color));
					data_drawing.edit().putString("last_colour", color).commit();
					blue_grey_colour.setAlpha(0.6f);
					clr_btn_click_timer = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									blue_grey_colour.setAlpha(1f);
								}
							});
						}
					};
					_timer.schedule(clr_btn_click_timer, 100);
				} else {
					if (current_widget == 1) {
						colour_pallet_outer.setEnabled(false);
					}
				}
			}
		});
		
		// Saving snapshots the drawing panel, writes it to the cache and opens the share chooser,
		// then gives the same 100 ms dim feedback as the swatches.
		btn_save_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The snapshot is taken from drawing_panel rather than the DrawingView, so the
				// panel's background is included beneath the strokes.
				storeImage(getBitmapFromView(drawing_panel));
				btn_save_img.setAlpha(0.6f);
				clr_btn_click_timer = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								btn_save_img.setAlpha(1f);
							}
						});
					}
				};
				_timer.schedule(clr_btn_click_timer, 100);
			}
		});
		
		// Switching to the eraser sets mode 1 and paints in white, so erasing covers strokes
		// instead of clearing pixels; "last_colour" is left as it was for the pencil to restore.
		eraser_btn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				current_widget = 1;
				color = "#ffffff";
				mPaint.setColor(Color.parseColor(color));
				GradientDrawable g = new GradientDrawable();
				// The active tool gets the light-blue rounded background and the other tool gets
				// the white one.
				g.setColor(Color.parseColor("#81d4fa")); g.setCornerRadius(10); g.setStroke(2, Color.BLACK);
				eraser_btn_img.setBackground(g);
				GradientDrawable g2 = new GradientDrawable();
				g2.setColor(Color.parseColor("#ffffff")); g2.setCornerRadius(10); g2.setStroke(2, Color.BLACK);
				pencil_btn_img.setBackground(g2);
			}
		});
		
		// Returning to the pencil restores the colour saved by the last swatch tap;
		// initializeLogic stores black before any button can be tapped, so the key is present when
		// this runs.
		pencil_btn_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				current_widget = 0;
				color = data_drawing.getString("last_colour", "");
				mPaint.setColor(Color.parseColor(color));
				GradientDrawable g = new GradientDrawable();
				g.setColor(Color.parseColor("#81d4fa")); g.setCornerRadius(10); g.setStroke(2, Color.BLACK);
				pencil_btn_img.setBackground(g);
				GradientDrawable g2 = new GradientDrawable();
				g2.setColor(Color.parseColor("#ffffff")); g2.setCornerRadius(10); g2.setStroke(2, Color.BLACK);
				eraser_btn_img.setBackground(g2);
			}
		});
		
		// Maps slider progress directly to brush width in pixels and shows it in size_displayer.
		seekbar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar _seekBar, int _progressValue, boolean _fromUser) {
				// Progress 0 is pushed up to 1: setProgress(1) fires this listener again with 1
				// and takes the else branch, and this branch also sets width 1 itself, so a drag
				// to 0 ends with width 1 and the label "1".
				if (seekbar_size.getProgress() == 0) {
					seekbar_size.setProgress(1);
					stroke_width = 1;
					mPaint.setStrokeWidth((float)stroke_width);
					size_displayer.setText(String.valueOf((long)(stroke_width)));
				} else {
					if (seekbar_size.getProgress() > 0) {
						// Example: progress 25 gives a 25 px stroke width and the label "25".
						stroke_width = _progressValue;
						mPaint.setStrokeWidth((float)stroke_width);
						size_displayer.setText(String.valueOf((long)(stroke_width)));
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
		
		// Asks for confirmation before wiping the drawing.
		new_button_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				dialog_new.setTitle("Create new?");
				dialog_new.setMessage("All the previous work will be lost. Continue?");
				dialog_new.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// CLEAR mode ignores the colour and makes every pixel of the committed
						// bitmap transparent, so the panel's background shows through. This relies
						// on mCanvas already existing, which means the view must have been sized.
						mCanvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
					}
				});
				dialog_new.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog_new.create().show();
			}
		});
	}
	
	private void initializeLogic() {
		// Starting brush width of 10 px; the slider position is not synced here, so the label
		// shows 10 until the slider moves.
		stroke_width = 10;
		current_widget = 0;
		size_displayer.setText(String.valueOf((long)(stroke_width)));
		GradientDrawable g = new GradientDrawable();
		g.setColor(Color.parseColor("#e0e0e0")); g.setCornerRadius(10); g.setStroke(2, Color.BLACK);
		toolbar_panel.setBackground(g);
		GradientDrawable g2 = new GradientDrawable();
		g2.setColor(Color.parseColor("#ffffff")); g2.setCornerRadius(10); g2.setStroke(2, Color.BLACK);
		eraser_btn_img.setBackground(g2);
		GradientDrawable g3 = new GradientDrawable();
		g3.setColor(Color.parseColor("#81d4fa")); g3.setCornerRadius(10); g3.setStroke(2, Color.BLACK);
		pencil_btn_img.setBackground(g3);
		// color must be set before DrawingView is built, because its constructor parses it for the
		// cursor circle; storing it also ensures the pencil handler finds a "last_colour".
		color = "#000000";
		data_drawing.edit().putString("last_colour", color).commit();
		// The view is added before mPaint exists; this works because mPaint is first used in
		// onDraw and in the touch handlers, which run after onCreate returns.
		dv = new DrawingView(this); drawing_panel.addView(dv);
		mPaint = new Paint();  
        mPaint.setAntiAlias(true);  
        mPaint.setDither(true);  
        mPaint.setColor(Color.parseColor(color));  
        // STROKE style with a round join and a round cap draws each path as a smooth line with
        // rounded ends.
        mPaint.setStyle(Paint.Style.STROKE);  
        mPaint.setStrokeJoin(Paint.Join.ROUND);  
        mPaint.setStrokeCap(Paint.Cap.ROUND);  
        mPaint.setStrokeWidth((float)stroke_width);
	}
	
	/**
	 * Writes the bitmap to image.png in the app's external cache, replacing any earlier save, then
	 * offers it through a share chooser.
	 */
	private void storeImage(Bitmap image) {
		File pictureFile = new File(getExternalCacheDir()+"/image.png");
		if (pictureFile == null) {
			Log.d("MainActivity",
					"Error creating media file, check storage permissions: ");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			// PNG is lossless, so the quality argument 90 has no effect on the output.
			image.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			Log.d("MainActivity", "File not found: " + e.getMessage());
			showMessage("Image not saved");
			return;
		} catch (IOException e) {
			Log.d("MainActivity", "Error accessing file: " + e.getMessage());
			showMessage("Image not saved");
			return;
		}
		// The share chooser opens only once the file is written.
		Intent share = new Intent(Intent.ACTION_SEND);
		
		share.setType("*/*");
		
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));  
		                  startActivity(Intent.createChooser(share, "Send image"));
	}
	
	/**
	 * Renders a view into a new ARGB bitmap the size of its current layout, so it must be called
	 * after layout with a nonzero width and height, which createBitmap requires.
	 */
	private Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		// Without a background the image starts white instead of transparent, so regions cleared
		// by New come out white in the saved file.
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		// view.draw paints the panel and its children, including the DrawingView's committed
		// bitmap and any stroke still in progress.
		view.draw(canvas);
		return returnedBitmap;
	}
	
	/**
	 * Draws in two layers: finished strokes live in mBitmap through the activity's mCanvas, while
	 * the stroke under the finger stays in mPath until the finger lifts. A circle with a 30 px
	 * radius follows the touch point while it moves.
	 */
	public class DrawingView extends View {
		Context context;  
		private Path mPath; 
		private Paint mBitmapPaint; 
		/**
		 * Cursor circle paint; its colour is read once from color at construction time and later
		 * swatch taps do not change it.
		 */
		private Paint circlePaint;
		private Path circlePath;
		private Bitmap mBitmap;  
		public int width;
		public int height;
		
		public DrawingView(Context c) {
			super(c);
			context=c;
			mPath = new Path();
			mBitmapPaint = new Paint(Paint.DITHER_FLAG);
			circlePaint = new Paint();  
			circlePath = new Path(); 
			circlePaint.setAntiAlias(true);
			circlePaint.setColor(Color.parseColor(color));
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setStrokeJoin(Paint.Join.MITER);
			circlePaint.setStrokeWidth(4f);
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// A new bitmap is created on every size change and mCanvas is pointed at it, so
			// anything drawn before a resize is dropped.
			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Order matters: the committed bitmap goes first, then the live stroke, then the
			// cursor circle on top.
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath( mPath,  mPaint);
			canvas.drawPath( circlePath,  circlePaint);
			// Requesting a redraw at the end of each draw schedules another frame, so the view
			// redraws continuously instead of only on touch.
			invalidate();
		}
		/**
		 * Moves under 4 px on both axes are dropped, which keeps the path from collecting tiny
		 * segments.
		 */
		private float mX, mY;  private static final float TOUCH_TOLERANCE = 4;
		/**
		 * Starts a new stroke by clearing the live path and anchoring it at the touch point.
		 */
		private void touch_start(float x, float y) {
			mPath.reset();      
			mPath.moveTo(x, y);      
			mX = x;      
			mY = y;
		}
		
		/**
		 * Adds a quadratic curve that uses the previous point as the control point and the
		 * midpoint to the new point as the end, which smooths corners. Example: from (10,10), a
		 * move to (12,13) has dx 2 and dy 3, both under 4, so it is ignored; a move to (16,10) has
		 * dx 6 and adds a curve ending at (13,10), making (16,10) the new anchor.
		 */
		private void touch_move(float x, float y) { 
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);  
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
				mX = x;
				mY = y;   
				circlePath.reset(); 
				circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
			} 
		}
		/**
		 * Finishes the stroke at the last accepted point, commits it to the bitmap with the
		 * current mPaint settings, then clears the live path and the cursor so only the committed
		 * copy remains.
		 */
		private void touch_up() {    
			mPath.lineTo(mX, mY); 
			circlePath.reset(); 
			mCanvas.drawPath( mPath, mPaint);  
			mPath.reset();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Other actions such as ACTION_CANCEL fall through the switch, leaving the live path
			// in place until the next down event resets it.
			float x = event.getX(); float y = event.getY(); switch (event.getAction()) {    
				case MotionEvent.ACTION_DOWN: touch_start(x, y); invalidate(); break; 
				case MotionEvent.ACTION_MOVE: touch_move(x, y); invalidate(); break; 
				case MotionEvent.ACTION_UP: touch_up(); invalidate(); break; 
			}  
			// Returning true claims the gesture, so move and up events keep arriving.
			return true;
		}
	}
	
	/**
	 * Back asks for confirmation, and only "Yes" finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		dialog_new.setTitle("Exit");
		dialog_new.setMessage("Do you want to exit the paint?");
		dialog_new.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				finish();
			}
		});
		dialog_new.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		dialog_new.create().show();
	}
	
	/**
	 * Uses the application context, so the toast holds no reference to this activity.
	 */
	private void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns a value in the inclusive range _min to _max; for 3 and 5, nextInt(3) yields 0 to 2,
	 * which shifts to 3 to 5. _max must be at least _min, because nextInt rejects a bound that is
	 * not positive.
	 */
	private int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt (_max - _min + 1) + _min;
	}
	
	/**
	 * Collects the positions whose checked flag is true, as doubles in the array's key order, and
	 * skips positions stored as false. Example: {1:true, 4:false, 6:true} gives [1.0, 6.0].
	 */
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		
		ArrayList<Double> _result = new ArrayList<>();
		
		SparseBooleanArray _arr = _list.getCheckedItemPositions() ;
		
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			
			if (_arr.valueAt(_iIdx)) {
				
				_result.add((double)_arr.keyAt(_iIdx));
				
			}
			
		}
		
		return _result;
		
	}

	
	/**
	 * Converts density-independent pixels to pixels using the current display metrics; at density
	 * 2.0, an input of 10 becomes 20.0.
	 */
	private float getDip(int _input){
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Screen width in pixels from the resources' display metrics.
	 */
	private int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Screen height in pixels from the same display metrics.
	 */
	private int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
}
