/*
 * Receives the share and plugin calls that JsMethodInterface forwards from page JavaScript.
 */
package ucux.app.browser;

import android.webkit.JavascriptInterface;

public interface JsMethodInterfaceListener {

    @JavascriptInterface
    void ShareWebPageContent(String content);

    @JavascriptInterface
    void getPluginContent(String content);

}
