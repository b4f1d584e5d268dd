// Stand-in for com.easemob.cloud.HttpFileManager (Easemob chat SDK 2.x), written for this project's callers.
// Downloads a file over HTTP(S) with java.net into a local path, reporting progress.
package com.easemob.cloud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpFileManager {

    public HttpFileManager(Context context) {
    }

    public HttpFileManager(Context context, String serverUrl) {
    }

    /** Downloads {@code remoteUrl} to {@code localFilePath} on the calling thread. */
    public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers,
                             CloudOperationCallback callback) {
        HttpURLConnection connection = null;
        File target = new File(localFilePath);
        try {
            connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                if (callback != null) {
                    callback.onError("HTTP " + code);
                }
                return;
            }
            long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && callback != null) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(percent);
                        }
                    }
                }
            }
            if (callback != null) {
                callback.onSuccess(localFilePath);
            }
        } catch (Exception e) {
            target.delete();
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
