/*
 * Subclasses supply only onSuccess and onError; onProgress stays empty, so progress reports are
 * dropped.
 */
package ucux.app.hxchat;

import com.easemob.EMCallBack;

/**
 * EMCallBack whose progress callback does nothing, so callers only handle success and error.
 */
public abstract class LiteEMCallBack implements EMCallBack {

    @Override
    public void onProgress(int progress, String status) {
    }
}
