// Stand-in for com.easemob.cloud.CloudOperationCallback (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.cloud;

public interface CloudOperationCallback {
    void onSuccess(String result);

    void onError(String msg);

    void onProgress(int progress);
}
