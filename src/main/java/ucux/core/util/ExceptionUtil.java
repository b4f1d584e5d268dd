/*
 * Maps any Throwable to a short, mostly Chinese, message for display. The single static method
 * prints the stack trace, then tests the exception type from top to bottom and returns from the
 * first branch that matches, so an exception fitting an earlier branch never reaches a later one.
 */
package ucux.core.util;

import android.text.TextUtils;

import halo.common.util.Util_stringKt;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;

import retrofit2.adapter.rxjava.HttpException;

import ucux.lib.UxException;
import ucux.core.net.base.ApiException;

public class ExceptionUtil {

    public static final boolean EXCEPTION_PRINT_ENABLE = true; //异常输出开关

    public static String getMessage(Throwable e) {
        // Runs on every call, before any branch is chosen.
        e.printStackTrace();
        if (e instanceof UxException) {
            return e.getMessage();
        } else if (e instanceof RuntimeException) {
            //运行时错误（运行时异常/未处理的运行时异常）
            if (e instanceof NullPointerException) {
                return "空异常";
            } else if (e instanceof ApiException) {
                return e.getMessage();
            }
            return "处理失败：" + e.getMessage();
        } else if (e instanceof ApiException) {
            ApiException ex = (ApiException) e;
            // Both an API result and a non-empty API message are needed; otherwise the generic
            // fallback below is returned.
            if (ex.getApiResult() != null && !TextUtils.isEmpty(ex.getApiMessage())) {
                return ex.getApiMessage();
            } else {
                return "请求失败。";
            }
        } else if (e instanceof ExecutionException) {
            if (e.getCause() != null) {
                // Exact class comparison: a subclass of UnknownHostException skips this branch and
                // falls through to the cause's message.
                if (e.getCause().getClass() == UnknownHostException.class) {
                    return "网络错误：当前网络或服务器异常。";//网络连接异常
                } else if (!TextUtils.isEmpty(e.getCause().getMessage())) {
                    return e.getCause().getMessage();
                }
            }
            return e.getMessage();
        } else if (e instanceof ConnectException) {
            return "当前无网络连接，请检查您的网络。";

        } else if (e instanceof UnknownHostException) {
            return "网络错误：当前网络或服务器异常。";//网络连接异常
        } else if (e instanceof SocketTimeoutException) {
            return "网络请求超时！";
        } else if (e instanceof HttpException) {
            // Appends the HTTP status code, e.g. a 404 response yields 网络请求错误:404.
            return "网络请求错误:" + ((HttpException) e).code();
        } else {
            if (Util_stringKt.isNullOrEmpty(e.getMessage())) {
                // A null or empty message gets this prefix plus the exception's toString.
                return "未知异常" + e;
            } else {
                return e.getMessage();
            }
        }
    }
}
