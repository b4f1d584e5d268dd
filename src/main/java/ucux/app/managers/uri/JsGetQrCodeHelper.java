/*
 * Opens a QR scan screen for a web page through a SchemaTarget and returns the scanned text to the
 * page's JavaScript callback. setData must precede run, which throws IllegalArgumentException on a
 * null Uri. The host must forward onActivityResult, which acts only on an OK result with
 * RQ_GET_QR_CODE and a non-empty callback parameter, reading the text from the result extra.
 */
package ucux.app.managers.uri;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import halo.common.util.Util_stringKt;

import ucux.app.utils.PBIntentUtl;
import ucux.frame.util.AppUtil;
import ucux.lib.Constants;

public class JsGetQrCodeHelper
{
    SchemaTarget mSchemaContext;
    WebView mWebView;
    Uri mUri;

    public JsGetQrCodeHelper(SchemaTarget schemaContext, WebView webView)
    {
        mSchemaContext = schemaContext;
        mWebView = webView;
    }

    public void setData(Uri uri)
    {
        mUri = uri;
    }


    public void run()
    {
        if (mUri == null)
        {
            throw new IllegalArgumentException("参数不能为空");
        }
        Intent intent = PBIntentUtl.intentForGetQRCodeScan(mSchemaContext.getContext());
        mSchemaContext.startActivityForResult(intent, Constants.RQ.RQ_GET_QR_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        if (requestCode == Constants.RQ.RQ_GET_QR_CODE)
        {
            try
            {
                // A null Uri is ignored here rather than thrown, since there is no callback name
                // to answer.
                if (mUri == null) { return; }
                String callback = mUri.getQueryParameter("callback");
                if (!Util_stringKt.isNullOrEmpty(callback))
                {
                    String qrcode = intent.getStringExtra("result");
                    UriBsHelper.jsCallBack(mWebView, callback, qrcode);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppUtil.showExceptionMsg(mSchemaContext.getContext(), e);
            }
        }
    }
}
