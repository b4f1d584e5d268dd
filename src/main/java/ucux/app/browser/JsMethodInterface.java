/*
 * Object exposed to page JavaScript, where only @JavascriptInterface methods are callable. Share
 * and plugin calls are forwarded to the listener; the other two only log or show a toast.
 */
package ucux.app.browser;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import ucux.app.UXApp;

public class JsMethodInterface {

    JsMethodInterfaceListener mListener;
    public JsMethodInterface(JsMethodInterfaceListener listener) {
        this.mListener = listener;
    }

    @JavascriptInterface
    public void ShareWebPageContent(String content) {

        mListener.ShareWebPageContent(content);
    }

    @JavascriptInterface
    public void getPluginContent(String content) {

        mListener.getPluginContent(content);
    }

    @JavascriptInterface
    public void callBackMethod(String data) {
        Log.i("sdfsdf", data);
    }

    @JavascriptInterface
    public void openMediaPlayer(String url) {
        Toast.makeText(UXApp.instance(), "打开播放器 url＝" + url, Toast.LENGTH_SHORT).show();
    }
}
