/*
 * Callbacks through which InnerBrowserActionHelper hands title, header, share and menu-type
 * changes to the browser screen.
 */
package ucux.app.browser;

import android.webkit.WebView;

public interface InnerBrowserActionListener extends BrowserMoreMenuListener{
    void setBrowserTitle(String title);
    void setHeaderVisible(boolean visible);
    void doShareMenuAction(WebView webView);
}
