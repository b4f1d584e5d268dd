// Stand-in for com.easemob.EMCallBack (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
