/*
 * Tests the game's web view overlay: opening it at screen fractions, its close button, the back
 * key, the page's script bridge and alert handling, and opening the external browser. Each test
 * launches the game activity and calls its static web view methods. It then lets the main looper
 * run, finds the view in the window's tree and reads the calls sent back to the game through
 * Host.gameCalls().
 */
package com.welmevex.ReinforceMaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private ReinforceMasterActivity activity;

    @Before
    public void launch() {
        // A fresh game activity per test; the static methods below act on it.
        activity = Host.launch().get();
    }

    private static void idle() {
        // The static open and close calls take effect only once the main looper runs, so each is
        // followed by this; advancing the clock a second also runs work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private WebView webView() {
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search in child order that returns the first WebView, or null when none is in
     * the tree, which is how tests check that a view was removed.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private List<String> closes() {
        // Calls to the game after the first three recorded ones; the tests expect only
        // OnWebviewClosed() entries here, one per close.
        return Host.gameCalls().subList(3, Host.gameCalls().size());
    }

    @Test
    public void webViewAtScreenFractionsClosesByItsButton() {
        ReinforceMasterActivity.OpenWebViewWithPos("example.com/notice", 0.1f, 0.2f, 0.5f, 0.5f);
        idle();
        // Each fraction is of the display size, truncated: on a 320 px wide display 0.1 gives a
        // left margin of 32 and 0.5 a width of 160.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView().getLayoutParams();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals((int) (width * 0.1f), params.leftMargin);
        assertEquals((int) (height * 0.2f), params.topMargin);
        assertEquals((int) (width * 0.5f), params.width);
        assertEquals((int) (height * 0.5f), params.height);
        // The address is loaded as given, with no scheme added.
        assertEquals("example.com/notice", shadowOf(webView()).getLastLoadedUrl());

        View close = activity.findViewById(ReinforceMasterActivity.WEBCLOSE_BUTTON_IDX);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle();
        // Clicking close sends exactly one callback and removes both the web view and its close
        // button.
        assertEquals("[OnWebviewClosed()]", closes().toString());
        assertNull(webView());
        assertNull(activity.findViewById(ReinforceMasterActivity.WEBCLOSE_BUTTON_IDX));
    }

    @Test
    public void backKeyGoesBackThenCloses() {
        ReinforceMasterActivity.OpenWebView("http://example.com");
        idle();
        ShadowWebView web = shadowOf(webView());
        web.setCanGoBack(true);
        // While the page can go back, the back key returns false, goes back one page and does not
        // close.
        assertEquals(false, activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(closes().isEmpty());

        web.setCanGoBack(false);
        // With no history left the same key closes the view.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals("[OnWebviewClosed()]", closes().toString());
    }

    @Test
    public void closeCallsEachCloseOnceAndOnlyWhenOpen() {
        // Closing when nothing is open must not call back.
        ReinforceMasterActivity.CloseWebView();
        idle();
        assertTrue(closes().isEmpty());

        ReinforceMasterActivity.OpenWebView("http://example.com");
        idle();
        WebView web = webView();
        ReinforceMasterActivity.CloseWebViewWithoutAnimation();
        idle();
        // Closing without animation destroys the WebView and takes it out of the tree.
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertNull(webView());

        ReinforceMasterActivity.OpenWebView("http://example.com");
        idle();
        ReinforceMasterActivity.CloseWebView();
        // A second close right after the first, before the looper runs; by the end the list holds
        // two callbacks in all.
        ReinforceMasterActivity.CloseWebView();
        idle();
        assertEquals("[OnWebviewClosed(), OnWebviewClosed()]", closes().toString());
        assertNull(webView());
    }

    @Test
    public void pageBridgeAndAlertOpenTheBrowser() {
        // Full width in the lower half of the screen.
        ReinforceMasterActivity.OpenWebViewWithPos("http://example.com/event", 0f, 0.5f, 1f, 0.5f);
        idle();
        ReinforceMasterActivity.JavaScriptInterface bridge =
                (ReinforceMasterActivity.JavaScriptInterface) shadowOf(webView()).getJavascriptInterface("AndroidJS");
        // The bridge's methods carry no @JavascriptInterface: a page reaches them only below API 17.
        assertTrue(activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1);
        bridge.webview_openWebbrowser("example.com/shop");
        idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/shop", browser.getDataString());

        // The alert is answered, so the page's script goes on.
        List<Boolean> answers = new ArrayList<Boolean>();
        // The JsResult passes whether the alert was confirmed or cancelled into answers.
        JsResult alert = new JsResult(result -> answers.add(result.getResult()));
        // The alert's message is opened as an address in a new activity.
        shadowOf(webView()).getWebChromeClient().onJsAlert(webView(), "http://example.com/event", "tstore://PRODUCT_VIEW/1", alert);
        assertEquals("tstore://PRODUCT_VIEW/1", shadowOf(activity).getNextStartedActivity().getDataString());
        // true means the alert was confirmed, so the page is not left waiting.
        assertEquals("[true]", answers.toString());

        // Opening a full web view replaces the current one, which sends the single close callback,
        // and sizes the new one to the whole display height.
        bridge.webview_openFullWebview("http://example.com/full");
        idle();
        assertEquals("http://example.com/full", shadowOf(webView()).getLastLoadedUrl());
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, webView().getLayoutParams().height);
        assertEquals("[OnWebviewClosed()]", closes().toString());
    }

    @Test
    public void openWebBrowserAddsHttpOnlyWithoutAKnownScheme() {
        String[][] cases = {
            {"example.com", "http://example.com"},
            {"market://details?id=a.b", "market://details?id=a.b"},
            {"ftp://example.com", "http://ftp://example.com"},
        };
        for (String[] c : cases) {
            ReinforceMasterActivity.OpenWebBrowser(c[0]);
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
