/*
 * Plays a looping boot animation and then opens LoginActivity. A counter task and a display task
 * share one Timer and start together after 1 s, each running every 50 ms. Both post their work to
 * the UI thread, so the shared frame number loading_boot and the ImageView are only changed on
 * that thread. At 7.4 s an end task stops the display task, shows the first frame again and
 * schedules a login task for 600 ms later. The login task starts LoginActivity and cancels the
 * timer, and onDestroy cancels the same timer too.
 */
package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	
	/**
	 * Frame number read by the display task. It runs from 1 to 74 and is 0 for a moment after
	 * frame 74, until the counter bumps it. It is a double but only ever holds whole numbers, so
	 * the == checks match exactly.
	 */
	private double loading_boot = 0;
	
	private ImageView img_load_boot;
	
	/**
	 * A single timer thread runs all four tasks one after another. Once cancelled, it throws on
	 * any further schedule call, so nothing can be scheduled after onDestroy or after the login
	 * task runs.
	 */
	private Timer _timer = new Timer();
	/**
	 * First holds the counter task and is then overwritten with the display task. From then on,
	 * cancel calls through this field reach only the display task.
	 */
	private TimerTask timer_boot;
	private TimerTask timer_boot_end;
	private TimerTask timer_login_intent;
	
	private SharedPreferences user_account;
	/**
	 * Reused by the login task as an explicit intent for LoginActivity.
	 */
	private Intent login = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		img_load_boot = (ImageView) findViewById(R.id.img_load_boot);
		user_account = getSharedPreferences("user_account", Activity.MODE_PRIVATE);
	}
	
	private void initializeLogic() {
		// Shows frame 1 right away so the screen is not blank during the 1 s before the first
		// tick.
		img_load_boot.setImageResource(R.drawable.boot1);
		// Starts at 1 to match the frame just shown.
		loading_boot = 1;
		timer_boot = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Adds one per tick. While the display task runs, it resets the value to 0
						// at frame 74, so the wrap from 75 to 1 here only comes into play after
						// the display task is cancelled at 7.4 s. The counter then keeps cycling 1
						// to 75 until the login task cancels the timer.
						if (loading_boot < 75) {
							loading_boot++;
						} else {
							if (loading_boot == 75) {
								loading_boot = 1;
							}
						}
					}
				});
			}
		};
		// First tick 1000 ms after onCreate, then every 50 ms. At a fixed rate, ticks that run
		// late are made up in quick succession instead of being dropped.
		_timer.scheduleAtFixedRate(timer_boot, 1000, 50);
		// Overwriting the field does not stop the counter task. The timer still holds it and keeps
		// running it.
		timer_boot = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Maps the value n, from 1 to 74, to drawable bootN. A value of 0, or one
						// above 74, matches no branch and leaves the current image in place.
						if (loading_boot == 1) {
							img_load_boot.setImageResource(R.drawable.boot1);
						} else {
							if (loading_boot == 2) {
								img_load_boot.setImageResource(R.drawable.boot2);
							} else {
								if (loading_boot == 3) {
									img_load_boot.setImageResource(R.drawable.boot3);
								} else {
									if (loading_boot == 4) {
										img_load_boot.setImageResource(R.drawable.boot4);
									} else {
										if (loading_boot == 5) {
											img_load_boot.setImageResource(R.drawable.boot5);
										} else {
											if (loading_boot == 6) {
												img_load_boot.setImageResource(R.drawable.boot6);
											} else {
												if (loading_boot == 7) {
													img_load_boot.setImageResource(R.drawable.boot7);
												} else {
													if (loading_boot == 8) {
														img_load_boot.setImageResource(R.drawable.boot8);
													} else {
														if (loading_boot == 9) {
															img_load_boot.setImageResource(R.drawable.boot9);
														} else {
															if (loading_boot == 10) {
																img_load_boot.setImageResource(R.drawable.boot10);
															} else {
																if (loading_boot == 11) {
																	img_load_boot.setImageResource(R.drawable.boot11);
																} else {
																	if (loading_boot == 12) {
																		img_load_boot.setImageResource(R.drawable.boot12);
																	} else {
																		if (loading_boot == 13) {
																			img_load_boot.setImageResource(R.drawable.boot13);
																		} else {
																			if (loading_boot == 14) {
																				img_load_boot.setImageResource(R.drawable.boot14);
																			} else {
																				if (loading_boot == 15) {
																					img_load_boot.setImageResource(R.drawable.boot15);
																				} else {
																					if (loading_boot == 16) {
																						img_load_boot.setImageResource(R.drawable.boot16);
																					} else {
																						if (loading_boot == 17) {
																							img_load_boot.setImageResource(R.drawable.boot17);
																						} else {
																							if (loading_boot == 18) {
																								img_load_boot.setImageResource(R.drawable.boot18);
																							} else {
																								if (loading_boot == 19) {
																									img_load_boot.setImageResource(R.drawable.boot19);
																								} else {
																									if (loading_boot == 20) {
																										img_load_boot.setImageResource(R.drawable.boot20);
																									} else {
																										if (loading_boot == 21) {
																											img_load_boot.setImageResource(R.drawable.boot21);
																										} else {
																											if (loading_boot == 22) {
																												img_load_boot.setImageResource(R.drawable.boot22);
																											} else {
																												if (loading_boot == 23) {
																													img_load_boot.setImageResource(R.drawable.boot23);
																												} else {
																													if (loading_boot == 24) {
																														img_load_boot.setImageResource(R.drawable.boot24);
																													} else {
																														if (loading_boot == 25) {
																															img_load_boot.setImageResource(R.drawable.boot25);
																														} else {
																															if (loading_boot == 26) {
																																img_load_boot.setImageResource(R.drawable.boot26);
																															} else {
																																if (loading_boot == 27) {
																																	img_load_boot.setImageResource(R.drawable.boot27);
																																} else {
																																	if (loading_boot == 28) {
																																		img_load_boot.setImageResource(R.drawable.boot28);
																																	} else {
																																		if (loading_boot == 29) {
																																			img_load_boot.setImageResource(R.drawable.boot29);
																																		} else {
																																			if (loading_boot == 30) {
																																				img_load_boot.setImageResource(R.drawable.boot30);
																																			} else {
																																				if (loading_boot == 31) {
																																					img_load_boot.setImageResource(R.drawable.boot31);
																																				} else {
																																					if (loading_boot == 32) {
																																						img_load_boot.setImageResource(R.drawable.boot32);
																																					} else {
																																						if (loading_boot == 33) {
																																							img_load_boot.setImageResource(R.drawable.boot33);
																																						} else {
																																							if (loading_boot == 34) {
																																								img_load_boot.setImageResource(R.drawable.boot34);
																																							} else {
																																								if (loading_boot == 35) {
																																									img_load_boot.setImageResource(R.drawable.boot35);
																																								} else {
																																									if (loading_boot == 36) {
																																										img_load_boot.setImageResource(R.drawable.boot36);
																																									} else {
																																										if (loading_boot == 37) {
																																											img_load_boot.setImageResource(R.drawable.boot37);
																																										} else {
																																											if (loading_boot == 38) {
																																												img_load_boot.setImageResource(R.drawable.boot38);
																																											} else {
																																												if (loading_boot == 39) {
																																													img_load_boot.setImageResource(R.drawable.boot39);
																																												} else {
																																													if (loading_boot == 40) {
																																														img_load_boot.setImageResource(R.drawable.boot40);
																																													} else {
																																														if (loading_boot == 41) {
																																															img_load_boot.setImageResource(R.drawable.boot41);
																																														} else {
																																															if (loading_boot == 42) {
																																																img_load_boot.setImageResource(R.drawable.boot42);
																																															} else {
																																																if (loading_boot == 43) {
																																																	img_load_boot.setImageResource(R.drawable.boot43);
																																																} else {
																																																	if (loading_boot == 44) {
																																																		img_load_boot.setImageResource(R.drawable.boot44);
																																																	} else {
																																																		if (loading_boot == 45) {
																																																			img_load_boot.setImageResource(R.drawable.boot45);
																																																		} else {
																																																			if (loading_boot == 46) {
																																																				img_load_boot.setImageResource(R.drawable.boot46);
																																																			} else {
																																																				if (loading_boot == 47) {
																																																					img_load_boot.setImageResource(R.drawable.boot47);
																																																				} else {
																																																					if (loading_boot == 48) {
																																																						img_load_boot.setImageResource(R.drawable.boot48);
																																																					} else {
																																																						if (loading_boot == 49) {
																																																							img_load_boot.setImageResource(R.drawable.boot49);
																																																						} else {
																																																							if (loading_boot == 50) {
																																																								img_load_boot.setImageResource(R.drawable.boot50);
																																																							} else {
																																																								if (loading_boot == 51) {
																																																									img_load_boot.setImageResource(R.drawable.boot51);
																																																								} else {
																																																									if (loading_boot == 52) {
																																																										img_load_boot.setImageResource(R.drawable.boot52);
																																																									} else {
																																																										if (loading_boot == 53) {
																																																											img_load_boot.setImageResource(R.drawable.boot53);
																																																										} else {
																																																											if (loading_boot == 54) {
																																																												img_load_boot.setImageResource(R.drawable.boot54);
																																																											} else {
																																																												if (loading_boot == 55) {
																																																													img_load_boot.setImageResource(R.drawable.boot55);
																																																												} else {
																																																													if (loading_boot == 56) {
																																																														img_load_boot.setImageResource(R.drawable.boot56);
																																																													} else {
																																																														if (loading_boot == 57) {
																																																															img_load_boot.setImageResource(R.drawable.boot57);
																																																														} else {
																																																															if (loading_boot == 58) {
																																																																img_load_boot.setImageResource(R.drawable.boot58);
																																																															} else {
																																																																if (loading_boot == 59) {
																																																																	img_load_boot.setImageResource(R.drawable.boot59);
																																																																} else {
																																																																	if (loading_boot == 60) {
																																																																		img_load_boot.setImageResource(R.drawable.boot60);
																																																																	} else {
																																																																		if (loading_boot == 61) {
																																																																			img_load_boot.setImageResource(R.drawable.boot61);
																																																																		} else {
																																																																			if (loading_boot == 62) {
																																																																				img_load_boot.setImageResource(R.drawable.boot62);
																																																																			} else {
																																																																				if (loading_boot == 63) {
																																																																					img_load_boot.setImageResource(R.drawable.boot63);
																																																																				} else {
																																																																					if (loading_boot == 64) {
																																																																						img_load_boot.setImageResource(R.drawable.boot64);
																																																																					} else {
																																																																						if (loading_boot == 65) {
																																																																							img_load_boot.setImageResource(R.drawable.boot65);
																																																																						} else {
																																																																							if (loading_boot == 66) {
																																																																								img_load_boot.setImageResource(R.drawable.boot66);
																																																																							} else {
																																																																								if (loading_boot == 67) {
																																																																									img_load_boot.setImageResource(R.drawable.boot67);
																																																																								} else {
																																																																									if (loading_boot == 68) {
																																																																										img_load_boot.setImageResource(R.drawable.boot68);
																																																																									} else {
																																																																										if (loading_boot == 69) {
																																																																											img_load_boot.setImageResource(R.drawable.boot69);
																																																																										} else {
																																																																											if (loading_boot == 70) {
																																																																												img_load_boot.setImageResource(R.drawable.boot70);
																																																																											} else {
																																																																												if (loading_boot == 71) {
																																																																													img_load_boot.setImageResource(R.drawable.boot71);
																																																																												} else {
																																																																													if (loading_boot == 72) {
																																																																														img_load_boot.setImageResource(R.drawable.boot72);
																																																																													} else {
																																																																														if (loading_boot == 73) {
																																																																															img_load_boot.setImageResource(R.drawable.boot73);
																																																																														} else {
																																																																															// Last frame. For example: at 74, boot74 is shown
																																																																															// and the value drops to 0. The next counter tick
																																																																															// makes it 1, and the next display tick shows boot1.
																																																																															// One loop therefore takes about 74 ticks, or 3.7 s.
																																																																															if (loading_boot == 74) {
																																																																																img_load_boot.setImageResource(R.drawable.boot74);
																																																																																// Setting 0 rather than 1 leaves the counter to
																																																																																// advance it, so the loop restarts at frame 1 and
																																																																																// not at frame 2.
																																																																																loading_boot = 0;
																																																																															}
																																																																														}
																																																																													}
																																																																												}
																																																																											}
																																																																										}
																																																																									}
																																																																								}
																																																																							}
																																																																						}
																																																																					}
																																																																				}
																																																																			}
																																																																		}
																																																																	}
																																																																}
																																																															}
																																																														}
																																																													}
																																																												}
																																																											}
																																																										}
																																																									}
																																																								}
																																																							}
																																																						}
																																																					}
																																																				}
																																																			}
																																																		}
																																																	}
																																																}
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				});
			}
		};
		// Same delay and period as the counter, so the two tasks alternate on the timer thread.
		// The code does not fix which one runs first in a tick, so a frame may show the value from
		// before or after that tick's increment.
		_timer.scheduleAtFixedRate(timer_boot, 1000, 50);
		// Ends the animation and chains the step that opens the login screen.
		timer_boot_end = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops only the display task, so the image freezes. The counter keeps
						// running in the background.
						timer_boot.cancel();
						// Holds the first frame on screen for the 600 ms before the login screen
						// opens.
						img_load_boot.setImageResource(R.drawable.boot1);
						// Created on the UI thread when the animation ends, so it is scheduled
						// only after the display task has stopped.
						timer_login_intent = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Uses the application context with an explicit class, so
										// the intent targets LoginActivity directly.
										login.setClass(getApplicationContext(), LoginActivity.class);
										startActivity(login);
										// timer_boot now holds the display task, so this also
										// ends the counter task and the timer thread.
										_timer.cancel();
									}
								});
							}
						};
						// Runs about 8000 ms after onCreate (7400 + 600). This relies on _timer
						// not having been cancelled yet, for example by onDestroy, since schedule
						// throws on a cancelled timer.
						_timer.schedule(timer_login_intent, 600);
					}
				});
			}
		};
		// Measured from onCreate, this leaves 6.4 s of animation after the 1 s start delay. That
		// is about 128 ticks, a little under two full 74-frame loops.
		_timer.schedule(timer_boot_end, 7400);
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored on the boot screen.
	}
	@Override
	protected void onDestroy() {
		// A boot screen that is closed or recreated leaves no task running.
		_timer.cancel();
		super.onDestroy();
	}
	/**
	 * Shows a short toast, using the application context so it does not depend on this activity.
	 */
	private void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Inclusive range: getRandom(1, 6) gives nextInt(6) + 1, so 1 to 6. _max must not be below
	 * _min, since nextInt rejects a bound of zero or less.
	 */
	private int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	/**
	 * Returns the checked positions of a list as doubles, in the order the sparse array holds
	 * them. The list needs a choice mode, because otherwise getCheckedItemPositions returns null.
	 */
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// The sparse array can keep entries for rows that were unchecked, with value false, so
		// each entry's value is tested before its key is taken.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	/**
	 * Converts density-independent pixels to pixels for the current screen. For example, 16 dp on
	 * a screen of density 2.0 gives 32.0.
	 */
	private float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	/**
	 * Current width of the display in pixels. It reflects orientation, so it swaps with the height
	 * when the device rotates.
	 */
	private int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * Current height of the display in pixels, taken from the same display metrics as the width.
	 */
	private int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
