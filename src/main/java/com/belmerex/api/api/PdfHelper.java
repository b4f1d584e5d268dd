/*
 * Fetches rendered page images of documents from the cloud into a file path through xUtils, either
 * asynchronously or blocking. Also builds local paths for stored images under the app storage
 * directory.
 */
package com.belmerex.api.api;

import android.content.Context;

import com.belmerex.api.tools.FileTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PdfHelper {

    //获取pdf的图片
    public static void getPdfPic(Context mContext, UserInfo mUserInfo, String hpic, int index, String savePath,
                                 Callback.CommonCallback<File> callBack) {
        // Removes every "/resource/" segment. For example, "/resource/a/b.pdf" with index 3 gives
        // base + pic path + "/a/b.pdf?page=3".
        hpic = hpic.replace("/resource/", "");
        RequestParams params = new RequestParams(mContext.getString(R.string.cloud_base_url)
                + mContext.getString(R.string.url_get_pdf_pic) + "/" + hpic+"?page="+index);
        params.setSaveFilePath(savePath);
        params.addBodyParameter("userinfo", mUserInfo.getUserInfoJson());
        params.setUseCookie(false);
        x.http().get(params, callBack);
    }

    //获取pdf的图片
    public static void getPdfPic(Context mContext, UserInfo mUserInfo, String hpic, String savePath,
                                 Callback.CommonCallback<File> callBack) {
        // This overload appends hpic straight to the base URL, so hpic must already be the full
        // server-relative path.
        RequestParams params = new RequestParams(mContext.getString(R.string.cloud_base_url) + hpic);
        params.setSaveFilePath(savePath);
        params.addBodyParameter("userinfo", mUserInfo.getUserInfoJson());
        params.setUseCookie(false);
        x.http().get(params, callBack);
    }

    //获取pdf的图片
    public static File getPdfPicSync(Context mContext, UserInfo mUserInfo, String hpic, int index, String savePath) throws Throwable {
        // Unlike the async overload, hpic is not stripped of "/resource/". requestSync blocks the
        // thread until the file is written or an error is thrown.
        RequestParams params = new RequestParams(mContext.getString(R.string.cloud_base_url)
                + mContext.getString(R.string.url_get_pdf_pic) + "/" + hpic+"?page="+index);
        params.setSaveFilePath(savePath);
        params.addBodyParameter("userinfo", mUserInfo.getUserInfoJson());
        params.setUseCookie(false);
        return x.http().requestSync(HttpMethod.GET, params, File.class);
    }

    public static String getLocalImage(Context context, String fileName) {
        return FileTools.getAppStoragePath(context) + "/" + fileName;
    }

    public static String getLocalImageCache(Context context, String fileName) {
        // Swaps every ".png" in the whole path for ".jpg", so "p1.png" gives "<storage>/p1.jpg".
        return (FileTools.getAppStoragePath(context) + "/" + fileName).replace(".png", ".jpg");
    }
}
