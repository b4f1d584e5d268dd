/*
 * Checks how the in-app browser's chrome client handles a page asking for a new window. The client
 * must accept the request and hand a popup WebView back through the transport. It must then route
 * the popup's first navigation into the original page and destroy the popup.
 */
package ucux.app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser's chrome client: a window that the page opens. */
@RunWith(RobolectricTestRunner.class)
public class InnerBrowserChromeClientTest {

    @Test
    public void aWindowThePageOpensShowsInTheBrowsersWebView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(host);
        host.setContentView(page);
        InnerBrowserChromeClient client = new InnerBrowserChromeClient(host, page, null);
        // The transport travels inside the Message; onCreateWindow must put the popup on it, and
        // getWebView reads it back.
        WebView.WebViewTransport transport = page.new WebViewTransport();
        assertTrue(client.onCreateWindow(page, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));

        WebView popup = transport.getWebView();
        // The popup's client is called by hand because no real load happens here; the URL must end
        // up loaded in the original page.
        shadowOf(popup).getWebViewClient().shouldOverrideUrlLoading(popup, "https://example.com/popup");
        assertEquals("https://example.com/popup", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(popup).wasDestroyCalled());
    }
}
