/*
 * Robolectric tests of BrowserActivity that drive its WebView through ShadowWebView. Most tests
 * call the registered WebViewClient, WebChromeClient or DownloadListener directly, then check the
 * page loads, progress bar, file chooser or download hand-off that follow. The remaining tests
 * cover the start page and back handling. open builds a fresh resumed activity before each test
 * and keeps the WebView and its shadow in fields.
 */
package com.ralvanor.windows_10_emulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private BrowserActivity browser;
    private WebView web;
    private ShadowWebView page;

    @Before
    public void open() {
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        web = browser.findViewById(R.id.webview1);
        page = shadowOf(web);
    }

    @Test
    public void opensTheStartPageWithTheDesktopUserAgent() {
        // The start page and a desktop user-agent prefix are already in place right after the
        // activity is set up.
        assertEquals("https://www.google.com", page.getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().startsWith("Mozilla/5.0 (Windows NT 6.1)"));
    }

    @Test
    public void loadingBarShowsProgressAndHidesWhenThePageFinishes() {
        SeekBar bar = browser.findViewById(R.id.seekbar_load);
        page.getWebViewClient().onPageStarted(web, "https://example.org/", null);
        page.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        page.getWebViewClient().onPageFinished(web, "https://example.org/");
        // The bar is made INVISIBLE, not GONE, when loading finishes.
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void failedLoadShowsTheErrorPage() {
        // A host-lookup error is expected to replace the page with an inline data: URL carrying
        // the offline message.
        page.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.org/");
        assertTrue(page.getLastLoadedUrl().startsWith("data:text/html"));
        assertTrue(page.getLastLoadedUrl().contains("No Internet Connection"));
    }

    @Test
    public void backGoesBackInHistoryThenCloses() {
        // With history available, back calls goBack once and keeps the activity. Without history,
        // back finishes the activity.
        page.setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        page.setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void fileInputOpensAChooserAndHandsBackThePickOrCancel() {
        // One-slot holder, because the lambda can only capture an effectively final variable; it
        // records what the page's callback receives.
        Uri[][] handed = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> handed[0] = value;
        Uri photo = Uri.parse("content://files/photo.png");

        assertTrue(page.getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // Picking a file returns a one-element array with the chosen Uri, and the activity stays
        // in front.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[] {photo}, handed[0]);
        assertFalse(shadowOf(browser).isTaskMovedToBack());

        page.getWebChromeClient().onShowFileChooser(web, callback, null);
        chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        // Cancelling with no data still calls back, with an array holding a single null rather
        // than a null array.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[] {null}, handed[0]);
    }

    @Test
    public void downloadIsHandedToActionView() {
        // The download URL is passed unchanged to an ACTION_VIEW intent; the user agent,
        // disposition, MIME type and length are not checked.
        page.getDownloadListener().onDownloadStart("https://example.org/file.zip", "agent", "", "application/zip", 10);
        Intent view = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/file.zip"), view.getData());
    }
}
