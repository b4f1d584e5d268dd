/*
 * Subclasses supply the STS config observable and the module folder. From these, the base class
 * builds a lazily created OSS client, object keys, a root URL and resumable uploads. mConfig and
 * mOssClient are volatile and filled with double-checked locking on this object, so concurrent
 * callers share one config request and one client. requestConfig is synchronized on the same
 * monitor and overwrites mConfig, so a token refresh also changes the bucket name and root URL
 * read afterwards. An upload's outcome arrives only as EventBus events keyed by the local path.
 */
package ucux.mdl.common.alioss.processor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

import rx.Observable;

import ucux.core.app.CoreApp;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.mdl.common.alioss.AliOssUtil;
import ucux.mdl.common.alioss.upload.UpErrorEvent;
import ucux.mdl.common.alioss.upload.UpProgressEvent;

/**
 * One OSS scene (file share, video, ZX): where its STS config comes from and under which module
 * folder its objects go. The config (bucket, end point, temporary keys) is fetched on first use
 * and again whenever the SDK asks for a fresh token, so the blocking getters must not run on the
 * main thread.
 */
public abstract class AliOssProcessor {

    /**
     * Upload limit of the scenes that do not set their own: 50 MB.
     */
    public static final long DEFAULT_UPLOAD_MAX_SIZE = 50L * 1024L * 1024L;

    /**
     * This holds the latest config. It is written only inside requestConfig and read without a
     * lock on the fast path of getConfig.
     */
    private volatile OSSConfig mConfig;
    /**
     * Written once in getOssClient and never replaced afterwards.
     */
    private volatile OSS mOssClient;

    /**
     * The STS config of this scene, as the server hands it out.
     */
    protected abstract Observable<OSSConfig> getOSSConfig();

    /**
     * First folder of every object key of this scene, e.g. "fileshare".
     */
    protected abstract String getModulePath();

    /**
     * Subclasses override this to change the limit; no method in this class checks a file against
     * it.
     */
    public long getUploadMaxSize() {
        return DEFAULT_UPLOAD_MAX_SIZE;
    }

    /**
     * Requests the config and keeps it; blocks until the server answers.
     */
    private synchronized OSSConfig requestConfig() {
        // toBlocking().first() waits for the first emission and rethrows an error from the
        // observable; an observable that completes empty makes first() throw
        // NoSuchElementException.
        OSSConfig config = getOSSConfig().toBlocking().first();
        // A null emission becomes an exception, so mConfig is never set to null.
        if (config == null) {
            throw new IllegalStateException("获取上传配置失败");
        }
        mConfig = config;
        return config;
    }

    private OSSConfig getConfig() {
        // A single volatile read serves the common case, and the second check inside the lock
        // keeps two threads that both saw null from requesting twice.
        OSSConfig config = mConfig;
        if (config == null) {
            synchronized (this) {
                config = mConfig;
                if (config == null) {
                    config = requestConfig();
                }
            }
        }
        return config;
    }

    public String getBucketName() {
        return getConfig().BucketName;
    }

    /**
     * The client is built once with the end point of the first config; the temporary keys are
     * renewed through the credential provider when they expire.
     */
    public OSS getOssClient() {
        OSS client = mOssClient;
        if (client == null) {
            synchronized (this) {
                client = mOssClient;
                if (client == null) {
                    OSSConfig config = getConfig();
                    ClientConfiguration conf = new ClientConfiguration();
                    // Both timeouts are 15 000 ms, at most 5 requests run at once, and a failed
                    // request is retried at most twice.
                    conf.setConnectionTimeout(15 * 1000);
                    conf.setSocketTimeout(15 * 1000);
                    conf.setMaxConcurrentRequest(5);
                    conf.setMaxErrorRetry(2);
                    // The application context keeps the long-lived client from holding on to an
                    // activity.
                    Context ctx = CoreApp.instance().getApplicationContext();
                    client = new OSSClient(ctx, config.EndPoint, new OSSFederationCredentialProvider() {
                        @Override
                        public OSSFederationToken getFederationToken() throws ClientException {
                            try {
                                // The first token reuses the config already fetched, later ones
                                // ask the server again.
                                OSSConfig c = getCachedToken() == null ? getConfig() : requestConfig();
                                return new OSSFederationToken(c.AccessKeyId, c.AccessKeySecret, c.SecurityToken, c.Expiration);
                            } catch (Exception e) {
                                // Any failure, including a null config or an error from the
                                // blocking request, reaches the SDK as a ClientException.
                                throw new ClientException(e);
                            }
                        }
                    }, conf);
                    // Assigned only after construction, so readers outside the lock see either
                    // null or a complete client.
                    mOssClient = client;
                }
            }
        }
        return client;
    }

    /**
     * Address the objects of this scene are reached under: the bucket as sub domain of the end
     * point, e.g. https://bucket.oss-cn-hangzhou.aliyuncs.com. An object's URL is this root, a
     * slash and its key (see {@link AliOssUtil#parseToObjectKey}).
     */
    public String getRootUrl() {
        OSSConfig config = getConfig();
        String endPoint = config.EndPoint == null ? "" : config.EndPoint.trim();
        String scheme = "https";
        String host = endPoint;
        if (endPoint.contains("://")) {
            Uri uri = Uri.parse(endPoint);
            if (!TextUtils.isEmpty(uri.getScheme())) {
                scheme = uri.getScheme();
            }
            // getHost drops any port and path, so those parts of the end point do not appear in
            // the root URL.
            host = uri.getHost();
        }
        // Only a bare end point can still end with a slash here, and one trailing slash is
        // removed.
        if (host != null && host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        // The bucket comes from the same config as the end point, so the two always match.
        return String.format("%s://%s.%s", scheme, config.BucketName, host);
    }

    /**
     * A new key under the module folder and the day, without extension, e.g.
     * fileshare/20170310/5f0c...; the caller appends the file's extension.
     */
    public Observable<String> getObjectKey() {
        // fromCallable defers the work until subscription, so each subscription yields a fresh
        // key.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                // A new SimpleDateFormat per call avoids sharing one across threads, and the date
                // uses the device's default time zone.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
                // This gives 32 hex characters without dashes, so keys of the same day differ.
                String id = UUID.randomUUID().toString().replace("-", "");
                return getModulePath() + "/" + day + "/" + id;
            }
        });
    }

    /**
     * Starts a resumable upload of localPath to objectKey. Progress (0.0 to 1.0, with 1.0 sent on
     * success) and failures are posted on the event bus as {@link UpProgressEvent} and
     * {@link UpErrorEvent}, keyed by localPath. The upload record is kept in the OSS record folder,
     * so an interrupted upload resumes where it stopped.
     */
    @SuppressWarnings("unchecked")
    public OSSAsyncTask createResumableUploadTask(String bucketName, String objectKey, final String localPath) {
        Context ctx = CoreApp.instance().getApplicationContext();
        // The folder is created if it is missing, so the resume record has a place to be written.
        String recordDir = AliOssUtil.getOssRecordDirPath(ctx);
        File dir = new File(recordDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ResumableUploadRequest request = new ResumableUploadRequest(bucketName, objectKey, localPath, recordDir);
        request.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
            @Override
            public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
                // The final step is reported by onSuccess, so 1.0 only ever means "done".
                if (totalSize > 0 && currentSize < totalSize) {
                    // Example: 512 of 2048 bytes posts 0.25, while the callback at 2048 of 2048 is
                    // skipped.
                    EventBus.getDefault().post(new UpProgressEvent(localPath, (double) currentSize / (double) totalSize),
                            UpProgressEvent.TAG_UPPROGRESS_EVENT);
                }
            }
        });
        // On first use, this call blocks while the config is fetched and the client is built.
        return getOssClient().asyncResumableUpload(request, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
            @Override
            public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
                EventBus.getDefault().post(new UpProgressEvent(localPath, 1d), UpProgressEvent.TAG_UPPROGRESS_EVENT);
            }

            @Override
            public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, depending on whether the failure was local or came
                // from the service.
                EventBus.getDefault().post(new UpErrorEvent(localPath, clientException, serviceException),
                        UpErrorEvent.TAG_UPERROR_EVENT);
            }
        });
    }
}
