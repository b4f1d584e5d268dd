/*
 * OkHttp interceptor that writes one debug line before each call and one after it, timing the call
 * with System.nanoTime.
 */
package ms.frame.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL and its reply's code and duration.
 */
public class MSLogInterceptor implements Interceptor {

    private static final String TAG = "MSLogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, "<-- HTTP FAILED: " + e);
            // Rethrown after logging so the caller still sees the failure.
            throw e;
        }
        // Nanoseconds become milliseconds by integer division, so 1,999,999 ns is logged as 1ms.
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + tookMs + "ms)");
        return response;
    }
}
