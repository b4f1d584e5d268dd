/*
 * Contract for a scan host: exposes its Activity, Handler and result-point callback, receives each
 * decoded Result with its bitmap, and restarts scanning.
 */
package ms.zxing.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;

public interface IZXingScanner {

    Activity getActivity();
    Handler getHandler();
    ResultPointCallback getResultCallBack();
    void handleDecode(Result result, Bitmap barcode);
    void reStart();
}
