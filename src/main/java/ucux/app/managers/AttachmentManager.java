/*
 * Uploads attachments to the base service as multipart POST requests through one shared
 * OkHttpClient. Each public upload builds a URL from the cached base URL, the JSON of an
 * AttachmentProcessInfo and the access token, wraps the bytes or file in a request and hands it to
 * deliveryResult. The reply body is parsed as ApiResult<AttachmentApi>. The outcome is posted to
 * the main thread as onError or onResponse, each followed by onEnd, while onStart runs on the
 * caller's thread before the request is queued.
 */
package ucux.app.managers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.fenrovio.integration.converter.FastJsonKt;

import halo.android.integration.http.RequestSupport;
import halo.common.android.util.Util_encoderKt;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.frame.biz.AttachmentBiz;
import ucux.mgr.cache.AppDataCache;

public class AttachmentManager {

    public static final String TAG = "AttachmentManager";
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    /**
     * Used when a caller passes a null callback; it only logs.
     */
    public final ResultCallback DEFAULT_RESULT_CALLBACK = new ResultCallback() {
        @Override
        public void onError(Request request, Exception e) {
            Log.d(TAG, "onError");
        }

        @Override
        public void onResponse(ApiResult<AttachmentApi> response) {
            Log.d(TAG, "onResponse：" + response);
        }
    };

    /**
     * The single instance is created when instance() first touches Holder, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class Holder {
        static AttachmentManager instance = new AttachmentManager();
    }

    public static AttachmentManager instance() {
        return Holder.instance;
    }

    /**
     * The Handler is bound to the main looper, so every callback except onStart runs on the UI
     * thread.
     */
    private AttachmentManager() {
        mOkHttpClient = ApiClient.getOkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * For a route such as "/Common/UploadAttachment?..." the result is the cached base prefix
     * followed by "/base/v3/Common/UploadAttachment?...".
     */
    public static String getBaseCompleteUrl(String routeUrl) {
        return AppDataCache.instance().getBasePreUrl() + "/base/v3" + routeUrl;
    }

    /**
     * The process info travels as URL-encoded JSON in the attachmentStr query parameter, and the
     * token is inserted exactly as the cache returns it.
     */
    public String getUploadUrl(AttachmentProcessInfo apInfo) {
        return getBaseCompleteUrl(
                String.format("/Common/UploadAttachment?attachmentStr=%s&AccessToken=%s",
                        Util_encoderKt.urlEncode(FastJsonKt.toJson(apInfo)),
                        AppDataCache.instance().getToken()));
    }

    /**
     * Avatar upload: starts from the avatar attach info and sets both the large and the small
     * image max width to the bitmap's own width, for example 480 for a bitmap 480 pixels wide.
     */
    public void uploadAttacementAsync(String fileName, Bitmap bitmap, ResultCallback callback) {
        AttachmentProcessInfo sScene = AttachmentBiz.createAvatarAttachInfo();
        sScene.setLImgMaxWidth(bitmap.getWidth());
        sScene.setSImgMaxWidth(bitmap.getWidth());
        deliveryResult(callback, buildMultipartFormRequest(
                getUploadUrl(sScene),
                BitmapUtilKt.toByteArray(bitmap, false),
                fileName));
    }

    public void uploadAttacementAsync(AttachmentProcessInfo apInfo, String fileName, Bitmap bitmap, ResultCallback callback) {
        uploadAttacementAsync(apInfo, fileName, BitmapUtilKt.toByteArray(bitmap, false), callback);
    }

    public void uploadAttacementAsync(AttachmentProcessInfo apInfo, String fileName, byte[] data, ResultCallback callback) {
        deliveryResult(callback, buildMultipartFormRequest(
                getUploadUrl(apInfo),
                data,
                fileName));
    }

    public void uploadAttacementAsync(AttachmentProcessInfo apInfo, String attachmentName, File file, ResultCallback callback) throws UnsupportedEncodingException {
        deliveryResult(callback, buildMultipartFormRequest(
                getUploadUrl(apInfo),
                file,
                attachmentName));
    }

    private Request buildMultipartFormRequest(String url, byte fileData[], String fileName) {
        return RequestSupport.createRequest(url, fileName, fileData);
    }

    private Request buildMultipartFormRequest(String url, File file, String fileName) {
        return RequestSupport.createRequest(url, fileName, file);
    }

    /**
     * Generic form builder. A null params array counts as none, and each param becomes a plain
     * text field. Each file becomes a part named by the fileKeys entry at the same index, with a
     * MIME type guessed from its name, so fileKeys needs at least as many entries as files.
     */
    private Request buildMultipartFormRequest(String url, File[] files,
                                              String[] fileKeys, OkHttpParam[] params) {
        if (params == null) {
            params = new OkHttpParam[0];
        }

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (OkHttpParam param : params) {
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"" + param.key + "\""),
                    RequestBody.create(null, param.value));
        }
        if (files != null) {
            RequestBody fileBody = null;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String fileName = file.getName();
                fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), file);
                builder.addPart(
                        Headers.of("Content-Disposition",
                                "form-data; name=\"" + fileKeys[i] + "\"; filename=\"" + fileName + "\""),
                        fileBody);
            }
        }

        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * onStart runs synchronously before enqueue, and the request then runs on OkHttp's threads.
     * The outcomes are a transport failure, an empty body, a ret other than 0 (its msg becomes the
     * error), a read or parse exception, and ret 0 as success; each is posted to the main thread.
     */
    private void deliveryResult(ResultCallback callback, Request request) {
        if (callback == null) callback = DEFAULT_RESULT_CALLBACK;
        final ResultCallback resCallBack = callback;

        resCallBack.onStart();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailedStringCallback(call.request(), e, resCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        sendFailedStringCallback(response.request(), new Exception("返回数据为null"), resCallBack);
                    } else {
                        ApiResult<AttachmentApi> result = FastJsonKt.toObject(
                                json, new TypeReference<ApiResult<AttachmentApi>>() {
                        });

                        if (result.getRet() == 0) {
                            sendSuccessResultCallback(result, resCallBack);
                        } else {
                            sendFailedStringCallback(response.request(), new Exception(result.getMsg()), resCallBack);
                        }
                    }
                } catch (Exception e) {
                    sendFailedStringCallback(response.request(), e, resCallBack);
                }
            }
        });
    }

    /**
     * Posts onError and then onEnd in one runnable, so onEnd follows the error on the main thread.
     */
    private void sendFailedStringCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onEnd();
            }
        });
    }

    private void sendSuccessResultCallback(final ApiResult<AttachmentApi> result, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onEnd();
            }
        });
    }

    /**
     * Looks the name up in the JDK's file-name map. A name it doesn't know, such as one without an
     * extension, falls back to application/octet-stream.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Key and value of one text form field; the fields are package-private and are read directly
     * by the multipart builder.
     */
    public static class OkHttpParam {
        String key;
        String value;

        public OkHttpParam() {
        }

        public OkHttpParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

    }

    /**
     * onStart and onEnd are optional hooks, while subclasses must handle onError and onResponse;
     * deliveryResult calls onEnd after either one.
     */
    public static abstract class ResultCallback {
        public void onStart() {
        }

        public abstract void onError(Request request, Exception e);

        public void onEnd() {
        }

        public abstract void onResponse(ApiResult<AttachmentApi> response);
    }

}
