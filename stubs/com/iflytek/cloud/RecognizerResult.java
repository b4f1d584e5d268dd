// Stand-in for com.iflytek.cloud.RecognizerResult (iFlytek MSC speech SDK), written for this project's
// callers: one piece of recognised text, in the result type asked for (JSON here).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
