/*
 * Result, error, cancel and finish events for one request; Cancelable stops it.
 */
package com.belmerex.api.http;

public interface HttpCallback {
    void onSuccess(String result);

    void onError(String ex);

    void onCancelled();

    void onFinished();

    interface Cancelable {
        void cancel();
    }

}
