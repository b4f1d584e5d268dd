// Stand-in for com.tencent.stat.MtaSDkException (Tencent MTA statistics SDK), written for this project's
// callers.
package com.tencent.stat;

public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
