/*
 * Queries the cloud course catalogue and the chapters of one course, turning the JSON replies into
 * Course and Chapter objects for a BelmerexEventHandler. Both requests carry the user's userinfo
 * JSON. getCourseList takes the user from its caller, while getChapterAll reads the shared
 * AccountHelper.mUserInfo directly. Results arrive as lists with SUCCESS; server-side failures,
 * parse errors and transport errors arrive as message strings with an error code.
 */
package com.belmerex.api.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.http.HttpCallback;
import com.belmerex.api.http.HttpHelper;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Course;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.SendHanler;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseHelper {

    private final static String TAG = CourseHelper.class.getSimpleName();

    /**
     * 查询云端课程列表
     */
    public static void getCourseList(Context mContext, UserInfo mUserInfo, String page, String size,
                                     String pkind, String pstatus, String searchtype, String searchkey, String grade,
                                     String subject, String mark, final BelmerexEventHandler handler) {
        // Each parameter but userinfo is sent only when non-empty.
        Map<String, Object> params = new HashMap<>(10);
        // The caller must supply a non-null user, because there is no guard here like the one in
        // getChapterAll.
        params.put("userinfo", mUserInfo.getUserInfoJson());

        if (!TextUtils.isEmpty(page))
            params.put("page", page);
        if (!TextUtils.isEmpty(size))
            params.put("size", size);
        if (!TextUtils.isEmpty(pkind))
            params.put("pkind", pkind);
        if (!TextUtils.isEmpty(pstatus))
            params.put("pstatus", pstatus);
        if (!TextUtils.isEmpty(searchtype))
            params.put("searchtype", searchtype);
        if (!TextUtils.isEmpty(searchkey))
            params.put("searchkey", searchkey);
        if (!TextUtils.isEmpty(grade))
            params.put("grade", grade);
        if (!TextUtils.isEmpty(subject))
            params.put("subject", subject);
        if (!TextUtils.isEmpty(mark))
            params.put("mark", mark);

        HttpHelper.get(mContext.getString(R.string.cloud_base_url) + mContext.getString(R.string.url_get_course_list), params, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                MyLog.i(TAG, "getCourseList : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optBoolean yields false for a missing or non-boolean success field. That
                    // sends the call to PARAM_ERROR, not the ERROR that getChapterAll uses for the
                    // same case.
                    if (jsonObject.optBoolean("success")) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        // The list sits one level down, at data.data, with total beside it. total
                        // is only logged, so callers cannot learn the full count from this result.
                        JSONArray dataArray = dataObj.getJSONArray("data");
                        int total = dataObj.optInt("total");
                        MyLog.i(TAG, "zzz total：" + total);
                        List<Course> courseArrayList = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            String courseJson = dataArray.getString(i);
                            // Turns an empty-string clist into an empty JSON array before Gson
                            // sees it: {"clist":""} becomes {"clist":[]}. Only this exact spacing
                            // matches; other forms reach Gson unchanged.
                            courseJson = courseJson.replace("\"clist\":\"\"", "\"clist\":[]");
                            // A course that Gson cannot map is logged and skipped, so the list can
                            // be shorter than the server's array; one bad entry out of ten yields
                            // nine courses.
                            try {
                                Course refreshCourse = GsonTools.getInstance().fromJson(courseJson, Course.class);
                                courseArrayList.add(refreshCourse);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                        SendHanler.send(handler, BelmerexConstant.SUCCESS, courseArrayList);
                    } else {
                        String failedMsg = jsonObject.optString("message");
                        SendHanler.send(handler, BelmerexConstant.PARAM_ERROR, failedMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    String failedMsg = "json解析错误";
                    SendHanler.send(handler, BelmerexConstant.ERROR, failedMsg);
                }
            }

            @Override
            public void onError(String error) {
                MyLog.e(TAG, error);
                SendHanler.send(handler, BelmerexConstant.ERROR, error);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取云端课程下的全部课时
     */
    public static void getChapterAll(Context mContext, String courseId, final BelmerexEventHandler handler) {
        // Checks the field directly instead of calling getmUserInfo, so user data saved locally is
        // not loaded here. Until initHttp or getmUserInfo has set the field, the call ends at once
        // with an error.
        if (AccountHelper.mUserInfo==null){
            //还没有初始化
            SendHanler.send(handler, BelmerexConstant.ERROR, "userinfo not found");
            return;
        }

        String url = mContext.getString(R.string.cloud_base_url) +
                mContext.getString(R.string.get_all_chapter);
        Map<String, Object> map = new HashMap<>(5);
        map.put("userinfo", AccountHelper.mUserInfo.getUserInfoJson());
        // With an empty courseId the courseid parameter is left out, and the request still goes
        // out.
        if (!TextUtils.isEmpty(courseId))
            map.put("courseid", courseId);

        HttpHelper.get(url, map, new HttpCallback() {

            @Override
            public void onSuccess(String result) {
                MyLog.i(TAG, "获取课程下的全部课时:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getBoolean throws when success is missing or not a boolean; the catch below
                    // reports that as a JSON parse error.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if (isSuccess) {
                        List<Chapter> chapters = new ArrayList<>();
                        // Here the list is the top-level data array, unlike the nested data.data
                        // of getCourseList.
                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            String chapterValue = dataArray.getString(i);
                            // Renames the "public" keys, and only the keys, so the JSON maps onto
                            // the isPublic field; values that contain the word stay as they are.
                            chapterValue = chapterValue.replaceAll("\"public\"\\s*:", "\"isPublic\":");
                            Chapter chapter = GsonTools.getInstance().fromJson(chapterValue, Chapter.class);
                            // Every chapter built from this reply is flagged non-local, whatever
                            // the JSON contains.
                            chapter.setLocal(false);
                            chapters.add(chapter);
                        }
                        SendHanler.send(handler, BelmerexConstant.SUCCESS, chapters);
                    } else {
                        String failedMsg = jsonObject.optString("message");
                        SendHanler.send(handler, BelmerexConstant.ERROR, failedMsg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLog.i(TAG, "JSONException 获取课程下的全部课时:" + e.toString());
                    String failedMsg = "json解析错误";
                    SendHanler.send(handler, BelmerexConstant.ERROR, failedMsg);
                }

            }

            @Override
            public void onError(String error) {
                // Transport failures are logged and passed on with ERROR and the raw error text.
                MyLog.e(TAG, "获取课程下的全部课时:" + error);
                SendHanler.send(handler, BelmerexConstant.ERROR, error);
            }

            @Override
            public void onCancelled() {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
