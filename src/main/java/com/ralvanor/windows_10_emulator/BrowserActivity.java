/*
 * Wraps a WebView as a simple browser that opens on Google's home page. WebView callbacks show the
 * seek bar while a page loads, fill it with progress from 0 to 100, hide it when loading finishes,
 * and swap in a local error page when a load fails. When a page asks for a file, the WebView's
 * callback is kept in mFilePathCallback until onActivityResult hands back the chosen file.
 * Downloads go to whichever external app handles the URL. Back steps through page history before
 * closing the activity.
 */
package com.ralvanor.windows_10_emulator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class BrowserActivity extends Activity {
	
	private static final int PICKFILE_REQUEST_CODE = 0;
	
	private LinearLayout outer_layout;
	private LinearLayout linear1;
	/**
	 * Filled by onShowFileChooser and used by onActivityResult, so it links one file request to
	 * its answer.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	
	private WebView webview1;
	private SeekBar seekbar_load;
	
	private Intent intent_desktop = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		initialize();
		initializeLogic();
	}
	
	private void initialize() {
		outer_layout = (LinearLayout) findViewById(R.id.outer_layout);
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		webview1 = (WebView) findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		
		// The callbacks read seekbar_load, which is assigned only below. That works because none
		// of them can fire before loadUrl in initializeLogic starts a load.
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _view, String _url, Bitmap _favicon) {
				seekbar_load.setVisibility(View.VISIBLE);
				super.onPageStarted(_view, _url, _favicon);
			}
			
			@Override
			public void onPageFinished(WebView _view, String _url) {
				seekbar_load.setVisibility(View.INVISIBLE);
				super.onPageFinished(_view, _url);
			}
			
			// Any reported load error replaces the page, so the user sees the built-in error page
			// instead of the WebView's default one.
			@Override
			public void onReceivedError(WebView _view, int _errorCode, String _description, String _failingUrl) {
				_browser_error();
			}
		});
		seekbar_load = (SeekBar) findViewById(R.id.seekbar_load);
	}
	
	private void initializeLogic() {
		seekbar_load.setVisibility(View.VISIBLE);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setLoadWithOverviewMode(true);
		webview1.getSettings().setUseWideViewPort(true);
		// The user agent of desktop Chrome on Windows, so sites send desktop layouts, which the
		// two view-port settings above then fit to the screen.
		webview1.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");
		webview1.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				mFilePathCallback = filePathCallback;
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("*/*");
				startActivityForResult(intent, PICKFILE_REQUEST_CODE);
				// Returning true tells the WebView that the app will deliver the result through
				// the stored callback.
				return true;
			}
			
			// Progress arrives as 0 to 100, so the seek bar's maximum needs to be 100 for a full
			// bar at the end.
			public void onProgressChanged(WebView _webView, int _progress) {
				seekbar_load.setProgress(_progress);
				super.onProgressChanged(_webView, _progress);
			}
		});
		webview1.loadUrl("https://www.google.com");
		webview1.getSettings().setBuiltInZoomControls(true);
		webview1.getSettings().setDisplayZoomControls(false);
		webview1.setDownloadListener(new DownloadListener() {
			// Downloads are handed to another app as a view intent for the URL, not saved by the
			// WebView.
			public void onDownloadStart(String _url, String _userAgent, String _contentDisposition, String _mimetype, long _contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(_url));
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICKFILE_REQUEST_CODE) {
			// Yields a one-element array: the picked URI on success, or {null} when the picker was
			// cancelled or returned no data.
			Uri[] results = {data != null && resultCode == Activity.RESULT_OK ? data.getData() : null};
			mFilePathCallback.onReceiveValue(results);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and closes the activity only when there is no
		// earlier page.
		if (webview1.canGoBack()) {
			webview1.goBack();
		}
		else {
			finish();
		}
	}
	private void _browser_error() {
		// Inline HTML error page whose link loads Google again.
		webview1.loadUrl("data:text/html, <html><head><body><body bgcolor=\"white/red\"><h1><center>Error</center><hr color=\"orange\"></h1><br><marquee direction=\"right\"><h2>No Internet Connection</marquee></h2><hr color=\"orange\"><br><h3><center>Click <a href=\"http://www.google.com\">here </a> to refresh</center></h3></body></head></html>");
	}
	private void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	private int getRandom(int _min, int _max) {
		Random random = new Random();
		// Inclusive range: getRandom(3, 5) gives nextInt(3) + 3, so 3 to 5. _max must be at least
		// _min, since nextInt rejects a bound of zero or less.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	private float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	private int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	private int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
