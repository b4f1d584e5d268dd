// Stand-in for com.easemob.EMValueCallBack (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
