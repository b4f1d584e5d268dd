/*
 * Builds the screen as a bare WebView with JavaScript, DOM storage and geolocation turned on. It
 * loads one URL made from the intent extras and destroys the WebView when the activity goes.
 */
package ucux.app.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 显示聊天中位置消息的地图（extra "latitude"、"longitude"、"address"），
 * 用百度地图的网页标注页显示该位置
 */
public class BaiduMapActivity extends BaseActivityWithSkin {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        double latitude = getIntent().getDoubleExtra("latitude", 0);
        double longitude = getIntent().getDoubleExtra("longitude", 0);
        String address = getIntent().getStringExtra("address");
        // A missing address leaves the content field of the URL empty.
        if (address == null) address = "";

        // Latitude comes before longitude: 39.9 and 116.4 give location=39.9,116.4, and both
        // default to 0 when the extra is absent.
        String url = "https://api.map.baidu.com/marker?location=" + latitude + "," + longitude
                + "&title=" + Uri.encode("位置")
                + "&content=" + Uri.encode(address)
                + "&coord_type=bd09ll&output=html&src=webapp.chat.location";
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
