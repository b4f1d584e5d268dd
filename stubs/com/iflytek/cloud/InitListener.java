// Stand-in for com.iflytek.cloud.InitListener (iFlytek MSC speech SDK), written for this project's callers.
package com.iflytek.cloud;

/** Told whether the speech engine started ({@link ErrorCode#SUCCESS}) or why not. */
public interface InitListener {
    void onInit(int code);
}
