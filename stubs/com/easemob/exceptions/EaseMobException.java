// Stand-in for com.easemob.exceptions.EaseMobException (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    protected int errorCode = -1;

    public EaseMobException() {
    }

    public EaseMobException(String message) {
        super(message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
