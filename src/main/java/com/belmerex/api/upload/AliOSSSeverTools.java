/*
 * Uploads local files to an OSS bucket through one shared client. getInstance lazily creates the
 * single instance with double-checked locking on the volatile field. init must run before any
 * upload, because it builds the OSSClient and stores the bucket that every request names.
 * uploadSync sends a whole file in one put request and answers 0 or -1. multipartUpload sends the
 * file in parts, passes the SDK's progress to an OSSStatus and returns the object's location. Both
 * calls hold the calling thread until the transfer ends.
 */
package com.belmerex.api.upload;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import com.belmerex.api.MyLog;

/**
 * 阿里云OSS上传：小文件一次上传，大文件分片上传。
 * 使用前须用 {@link #init} 设置节点、存储空间和凭证；未设置时上传一律失败。
 */
public class AliOSSSeverTools {

    private static final String TAG = "AliOSSSeverTools";

    /** 分片上传的状态回调 */
    public interface OSSStatus {
        /**
         * Called once, after all parts are combined and just before multipartUpload returns the
         * location.
         */
        void success();

        /**
         * Called once on any failure, including a client that was never set up, so each call that
         * returns ends in either success or failure.
         */
        void failure();

        /**
         * Passed on unchanged from the SDK's progress callback as bytes sent so far and total
         * bytes, so current / total gives the fraction done.
         */
        void onProgress(long current, long total);
    }

    /**
     * volatile so that a thread seeing a non-null reference in the unlocked first check also sees
     * a fully built object.
     */
    private static volatile AliOSSSeverTools instance;

    /**
     * Null until init runs; both upload methods test it first and fail without it. Calling init
     * again replaces the client.
     */
    private OSS oss;
    private String bucketName;

    private AliOSSSeverTools() {
    }

    public static AliOSSSeverTools getInstance() {
        if (instance == null) {
            synchronized (AliOSSSeverTools.class) {
                if (instance == null) {
                    instance = new AliOSSSeverTools();
                }
            }
        }
        return instance;
    }

    /**
     * 设置OSS节点、存储空间和凭证
     */
    public synchronized void init(Context context, String endpoint, String bucketName, OSSCredentialProvider credentialProvider) {
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 s (15 * 1000 ms); up to five requests run at once, and a failed
        // request is retried twice.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Uses the application context, so the client holds no reference to an activity that is
        // passed in.
        this.oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
        this.bucketName = bucketName;
    }

    /**
     * 同步上传整个文件，成功返回0，失败返回-1
     */
    public int uploadSync(String objectKey, String localFilePath) {
        if (oss == null) {
            MyLog.e(TAG, "OSS未初始化，无法上传");
            return -1;
        }
        try {
            PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localFilePath);
            // Reports failure by throwing, not by a return value, so reaching the next line means
            // the object was stored.
            oss.putObject(put);
            return 0;
        } catch (ClientException e) {
            // ClientException covers errors on the device side, such as no network;
            // ServiceException covers an error answer from the server. Both end in -1.
            e.printStackTrace();
        } catch (ServiceException e) {
            MyLog.e(TAG, "上传失败 " + e.getErrorCode() + " " + e.getRawMessage());
        }
        return -1;
    }

    /**
     * 同步分片上传，成功返回文件地址，失败返回null
     */
    public String multipartUpload(String objectKey, String localFilePath, final OSSStatus status) {
        if (oss == null) {
            MyLog.e(TAG, "OSS未初始化，无法上传");
            if (status != null) {
                status.failure();
            }
            return null;
        }
        MultipartUploadRequest<MultipartUploadRequest> request =
                new MultipartUploadRequest<>(bucketName, objectKey, localFilePath);
        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                if (status != null) {
                    status.onProgress(currentSize, totalSize);
                }
            }
        });
        try {
            // Returns only after every part is uploaded and combined; the progress callback fires
            // on the way.
            CompleteMultipartUploadResult result = oss.multipartUpload(request);
            if (status != null) {
                status.success();
            }
            return result.getLocation();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            MyLog.e(TAG, "分片上传失败 " + e.getErrorCode() + " " + e.getRawMessage());
        }
        // Reached from either catch, so a listener always hears failure whenever null is returned.
        if (status != null) {
            status.failure();
        }
        return null;
    }
}
