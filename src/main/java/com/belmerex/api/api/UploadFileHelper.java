/*
 * Blocking xUtils calls for a chunked file upload and for registering an uploaded file as a cloud
 * source. Three calls take the upload host URL from the caller: one creates a task under
 * /appUploadOuter/hashid, one posts chunks to that path plus the hash id, and one reads progress
 * from /appUploadOuter/resume plus the same id, so the hash id ties them together. The remaining
 * calls build on the base URL resource through BelmerexEngineImpl.mContext. Most send the user as
 * a userinfo field, while the chunk and idx uploads send a hand-built Cookie header with the
 * encoded user JSON and session.
 */
package com.belmerex.api.api;

import android.text.TextUtils;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadFileHelper {


    /**
     * Path suffixes: the upload-outer and resume paths are appended to the url the caller passes,
     * and the source paths to the base URL resource.
     */
    private static final String URL_HOST = "/host";
    private static final String URL_UPLOADOUTER = "/appUploadOuter/hashid";
    private static final String URL_RESUME = "/appUploadOuter/resume";
    private static final String UPLOADIDX = "/source/uploadIdx";
    private static final String ADD_SOURCE_UPYUN = "/source/addCsNew";


    /**
     * 创建分片文件上传任务
     * @param userInfo
     * @param url
     * @param hashid
     * @param fileName
     * @param size
     * @param chunkSize
     * @return
     * @throws Throwable
     */
    public static String uploadCreateTaskSync(final UserInfo userInfo, String url, String hashid, String fileName, long size, long chunkSize) throws Throwable {
        // size and chunkSize are sent as decimal strings, e.g. 5242880 and 1048576; no chunk count
        // is worked out here.
        RequestParams params = new RequestParams(url + URL_UPLOADOUTER);
        params.addBodyParameter("hashid", hashid);
        params.addBodyParameter("fileName", fileName);
        params.addBodyParameter("size", String.valueOf(size));
        params.addBodyParameter("chunkSize", String.valueOf(chunkSize));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    /**
     * 分片文件上传
     * @param userInfo
     * @param url
     * @param hashid
     * @param file
     * @param chunkIndex
     * @return
     * @throws Throwable
     */
    public static String uploadFragmentSync(final UserInfo userInfo, String url, String hashid, File file, int chunkIndex) throws Throwable {
        // The chunk goes to the task path extended by the hash id, e.g. url +
        // /appUploadOuter/hashid/abc for hash id abc.
        RequestParams params = new RequestParams(url + URL_UPLOADOUTER + "/" + hashid);
        // Strips every space from the user JSON, then percent-encodes user and session as UTF-8 so
        // both can sit in the Cookie header below.
        String user = userInfo.getUserInfoJson().replaceAll(" ", "");
        String session = null;


        try {
            user = URLEncoder.encode(user, "UTF-8");
            session = URLEncoder.encode(userInfo.getSession(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Multipart is required because the chunk is sent as a File, and the Cookie header takes
        // the place of the userinfo field used by the other calls.
        params.setMultipart(true);
        params.setHeader("Cookie","user="+user+"; session="+session);

        params.addBodyParameter("chunk", file);
        // chunkIndex tells the server which piece this file is; its numbering is whatever the
        // caller passes.
        params.addBodyParameter("chunkIndex", String.valueOf(chunkIndex));

        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    /**
     * 获得文件上传信息
     * @param userInfo
     * @param url
     * @param hashid
     * @return
     * @throws Throwable
     */
    public static String uploadStatusSync(final UserInfo userInfo, String url, String hashid) throws Throwable {
        // Progress is read from the resume path keyed by the same hash id the chunks were posted
        // under.
        RequestParams params = new RequestParams(url + URL_RESUME + "/" + hashid);
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        return x.http().requestSync(HttpMethod.GET, params, String.class);
    }

    /**
     * 通过哈希值(hash)获取素材id
     * @param userInfo
     * @param hash
     * @param sn
     * @return
     * @throws Throwable
     */
    public static String getFileHashIdSync(final UserInfo userInfo, String hash, String sn) throws Throwable {
        // The content hash is appended to the path, and sn is added to the query only when
        // non-empty.
        RequestParams params = new RequestParams(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url) + "/source/gethashid/" +  hash);
        params.addQueryStringParameter("userinfo", userInfo.getUserInfoJson());
        if(!TextUtils.isEmpty(sn)) {
            params.addQueryStringParameter("sn", sn);
        }

        params.setUseCookie(false);
        // A cache max age of 0 keeps xUtils from reusing a stored response, so each lookup goes to
        // the server.
        params.setCacheMaxAge(0);

        MyLog.i("TAG", params.toString());

        return x.http().requestSync(HttpMethod.GET, params, String.class);
    }

    /**
     * 正式添加素材 upyun
     * @param userInfo
     * @param sourceHashId
     * @param csHost
     * @param csPath
     * @param name
     * @param type
     * @param size
     * @param sn
     * @param picCs
     * @param countPage
     * @param gop
     * @param duration
     * @return
     * @throws Throwable
     */

    public static String addMyCloudUpyunSync(final UserInfo userInfo, String sourceHashId, String csHost, String csPath , String name,
        String type, String size, String sn, String picCs, String countPage, String gop, String duration) throws Throwable {
        MyLog.i("addMyCloudUpyunSync", "cs_path:" + csPath);
        // Required fields are sent whatever their values, and the camelCase arguments map to
        // snake_case fields such as source_hashid, cs_host and cs_path.
        RequestParams params = new RequestParams(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url) + ADD_SOURCE_UPYUN);
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addBodyParameter("source_hashid", sourceHashId);
        params.addBodyParameter("cs_host", csHost);
        params.addBodyParameter("cs_path", csPath);
        params.addBodyParameter("name", name);
        params.addBodyParameter("type", type);
        params.addBodyParameter("size", size);
        // The five optional fields sn, pic_cs, count_page, gop and duration are added only when
        // non-empty.
        if(!TextUtils.isEmpty(sn)) {
            params.addBodyParameter("sn", sn);
        }
        if(!TextUtils.isEmpty(picCs)) {
            params.addBodyParameter("pic_cs", picCs);
        }
        if(!TextUtils.isEmpty(countPage)) {
            params.addBodyParameter("count_page", countPage);
        }
        if(!TextUtils.isEmpty(gop)) {
            params.addBodyParameter("gop", gop);
        }
        if(!TextUtils.isEmpty(duration)) {
            params.addBodyParameter("duration", duration);
        }

        params.setUseCookie(false);

        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    public static String uploadIdxSync(final UserInfo userInfo, File filePath) throws Throwable {
        RequestParams params = new RequestParams(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url)  + UPLOADIDX);
        String user = userInfo.getUserInfoJson().replaceAll(" ", "");
        String session = null;


        try {
            user = URLEncoder.encode(user, "UTF-8");
            session = URLEncoder.encode(userInfo.getSession(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Authenticates with the same hand-built cookie as uploadFragmentSync, and the file is
        // posted as the multipart field Filedata.
        params.setHeader("Cookie","user="+user+"; session="+session);
        // the session token is masked in the log
        MyLog.i("Cookie", "user="+user+"; session=***");
        params.setMultipart(true);
        params.addBodyParameter("Filedata", filePath);

        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }
}
