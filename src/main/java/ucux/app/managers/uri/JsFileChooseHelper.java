/*
 * Bridges a WebView's file-chooser request to the system file picker and back. The host passes the
 * WebView's ValueCallback to one of the two onReceiveFileChoose methods, which store it and launch
 * the picker with request code RQ_FILE_CHOOSE. The host's onActivityResult must then forward here.
 * The pending callback receives the chosen URI or URIs, or null on cancel, and is then cleared so
 * it fires only once. The single-Uri callback serves the older chooser API and the Uri[] callback
 * the Lollipop one.
 */
package ucux.app.managers.uri;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.webkit.ValueCallback;

import halo.common.android.util.Util_uriKt;
import halo.common.util.Util_stringKt;

import ucux.core.content.CoreIntent;
import ucux.frame.util.AppUtil;
import ucux.lib.Constants;

public class JsFileChooseHelper {
    FragmentActivity mActivity;
    /**
     * Pending callbacks; each is non-null only while its picker is open.
     */
    ValueCallback<Uri> mUploadMsg;
    ValueCallback<Uri[]> mUploadMsgL;

    public JsFileChooseHelper(FragmentActivity context) {
        this.mActivity = context;
    }

    public void onReceiveFileChoose(ValueCallback<Uri> uploadMsgL) {
        try {
            this.mUploadMsg = uploadMsgL;
            CoreIntent.startChooseFile(mActivity, Constants.RQ.RQ_FILE_CHOOSE, "*/*");
        } catch (Exception e) {
            //null is cancel the file request.
            this.mUploadMsg.onReceiveValue(null);
            this.mUploadMsg = null;
        }
    }

    public void onReceiveFileChooseAboveL(ValueCallback<Uri[]> uploadMsgL) {
        try {
            this.mUploadMsgL = uploadMsgL;
            CoreIntent.startChooseFile(mActivity, Constants.RQ.RQ_FILE_CHOOSE, "*/*");
        } catch (Exception e) {
            //null is cancel the file request.
            this.mUploadMsgL.onReceiveValue(null);
            this.mUploadMsgL = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other components and are left alone.
        if (requestCode != Constants.RQ.RQ_FILE_CHOOSE)
            return;

        try {
            if (mUploadMsg == null && mUploadMsgL == null)
                return;

            // A cancelled pick or missing data becomes null, which the single-Uri callback treats
            // as a cancel.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            // When both callbacks are pending, the array callback takes precedence.
            if (mUploadMsgL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMsg != null) {
                if (result != null) {
                    String fpath = Util_uriKt.getReallyPath(result, mActivity);
                    if (!Util_stringKt.isNullOrEmpty(fpath)) {
                        result = Uri.parse("file:///" + fpath);
                    }
                }

                mUploadMsg.onReceiveValue(result);
                mUploadMsg = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != Constants.RQ.RQ_FILE_CHOOSE || mUploadMsgL == null)
            return;

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();

            if (clipData != null) {
                // Multiple selections arrive as ClipData, one Uri per item.
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }

            // When a data string is present, a one-element array from it replaces any ClipData
            // results.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        // A null array tells the WebView that nothing was chosen.
        mUploadMsgL.onReceiveValue(results);
        mUploadMsgL = null;
    }
}
