// Stand-in for com.iflytek.cloud.ErrorCode (iFlytek MSC speech SDK), written for this project's callers.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** No speech engine is present on this device (the stand-in SDK has none). */
    public static final int ERROR_COMPONENT_NOT_INSTALLED = 21002;
}
