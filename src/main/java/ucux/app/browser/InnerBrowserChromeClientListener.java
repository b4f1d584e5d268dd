/*
 * Callbacks that let a browser screen receive chrome-client events: full-screen views to attach
 * and detach, page titles, and file-chooser requests, one with a single-Uri callback and one with
 * a Uri-array callback, as well as the BrowserLoadingView callbacks.
 */
package ucux.app.browser;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.ValueCallback;

import ucux.app.browser.v2.BrowserLoadingView;

public interface InnerBrowserChromeClientListener extends BrowserLoadingView {
    void attachFullScreenView(@NonNull View view);
    void detachFullScreenView(@NonNull View view);
    void onReceiveTitle(String title);
    void onReceiveFileChoose(ValueCallback<Uri> callback);
    void onReceiveFileChooseAboveL(ValueCallback<Uri[]> callback);
}
