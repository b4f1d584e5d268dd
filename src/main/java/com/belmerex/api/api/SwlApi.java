/*
 * Static calls for the SWL, SWP, course and knowledge-point endpoints. The Sync methods build a
 * URL from the base URL resource plus a path resource, send it either through HttpHelper with a
 * parameter map or through xUtils RequestParams, and return the raw response text or throw. The
 * two knowledge-point searches run asynchronously, parse the response into Kplist objects, drop
 * entries without clips and report to a BelmerexEventHandler through SendHanler with code 0 and a
 * JSON list, or -1 with the error text. Some methods take a Context, others read
 * BelmerexEngineImpl.mContext, and the searches read the user from AccountHelper.
 */
package com.belmerex.api.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.BelmerexEventHandler;
import com.belmerex.api.http.HttpHelper;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.SendHanler;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SwlApi {

    public static String swlShareSync(final Context context,
                                      final UserInfo userInfo,
                                      final String courseid, String swlid, String users, String nickname) throws Throwable {
        // The share URL is the SWL-info path with the literal share appended directly, the same
        // way getSwlInfoSync appends an id, so that path resource alone decides whether a
        // separator sits in between.
        String url = context.getString(R.string.cloud_base_url) + context.getString(R.string.get_swl_info) + "share";

        Map<String, Object> params = new HashMap<>(6);
        params.put("userinfo", userInfo.getUserInfoJson());
        params.put("courseid", courseid);
        params.put("swlid", swlid);
        params.put("users", users);
        params.put("nickname", nickname);
        // Sends the five fields as a POST through HttpHelper and returns the response body
        // unparsed.
        return HttpHelper.postSync(url, params, String.class);
    }


    /**
     * 获取swl详细信息
     */
    public static String getSwlInfoSync(final Context context,
                                        final UserInfo userInfo,
                                        final String swlId) throws Throwable {
        Map<String, Object> params = new HashMap<>(2);
        params.put("userinfo", userInfo.getUserInfoJson());
        // The SWL id is appended straight onto the info path, and userinfo is the only request
        // parameter.
        String url = context.getString(R.string.cloud_base_url) + context.getString(R.string.get_swl_info) + swlId;
        return HttpHelper.getSync(url, params, String.class);
    }

    /**
     * 获取m3u8
     */
    public static String getChapterM3U8Sync(final Context context,
                                            final UserInfo userInfo,
                                            final String predata) throws Throwable {


        // Every space is removed from the user JSON, including spaces inside string values, before
        // encoding; for example {"a": "x y"} becomes {"a":"xy"}. The result is then
        // percent-encoded because it is placed in a cookie-style value below.
        String user = userInfo.getUserInfoJson().replaceAll(" ", "");
        String session = null;

        // UTF-8 is always supported by the platform, so the catch is not expected to run; a null
        // session would instead throw NullPointerException from URLEncoder.encode, which is not
        // caught here.
        try {
            user = URLEncoder.encode(user, "UTF-8");
            session = URLEncoder.encode(userInfo.getSession(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Map<String, Object> params = new HashMap<>(2);
        params.put("predata", predata);
        // Identity travels in the cookie-style string user=...; session=... handed to HttpHelper
        // next to the predata map, rather than as a userinfo field.
        return HttpHelper.postSync(context.getString(R.string.cloud_base_url) + context.getString(R.string.get_chapter_m3u8),
                "user=" + user + "; session=" + session, params, String.class);
    }

    /**
     * 提交SWP接口
     * @param userInfo
     * @param sn
     * @param image
     * @param grade
     * @param subject
     * @param video_name
     * @param pdf_url
     * @param video_url
     * @param knowledge
     * @param vtt_arr
     * @param predata
     * @return
     * @throws Throwable
     */
    public static String CreateSwpSync(final UserInfo userInfo,
                                       final String sn,
                                       final String image, final String grade,
                                       final String subject, final String video_name,
                                       final String pdf_url,
                                       final String video_url,
                                       final JSONArray knowledge,
                                       final JSONArray vtt_arr,
                                       final JSONArray predata
    ) throws Throwable {

        // Uses the static BelmerexEngineImpl.mContext rather than a passed-in Context, so the engine
        // must be initialised before this is called.
        RequestParams params = new RequestParams(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url)
                + BelmerexEngineImpl.mContext.getString(R.string.url_swp));

        // These required fields are added as body parameters whether or not their values are null.
        params.addBodyParameter("userinfo",userInfo.getUserInfoJson());
        params.addBodyParameter("image",image);
        params.addBodyParameter("sn",sn);
        params.addBodyParameter("pdf_url",pdf_url);
        params.addBodyParameter("video_name",video_name);
        params.addBodyParameter("video_url",video_url);
        params.addBodyParameter("grade",grade);
        params.addBodyParameter("subject",subject);

        // The three JSON arrays are optional and are added through addParameter only when
        // non-null, so a null array leaves its key out of the request entirely.
        if(knowledge!=null){
            params.addParameter("knowledge",knowledge);
        }
        if(vtt_arr!=null) {
            params.addParameter("vtt_arr", vtt_arr);
        }
        if(predata!=null) {
            params.addParameter("predata", predata);
        }

        // setAsJsonContent makes xUtils send the body parameters as one JSON body instead of form
        // fields, and with cookies disabled the user is identified only by the userinfo field.
        params.setAsJsonContent(true);
        params.setUseCookie(false);

        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    /**
     * 创建SWL
     *
     * @throws Throwable
     */
    public static String CreateSwlSync(final UserInfo userInfo,
                                       final String courseid, String image,
                                       final String poster, final String summary,
                                       final String grade, final String subject,
                                       final String subject_category, final String is_open_topic,
                                       final String is_open, final String klg_total,
                                       final String question_total, final String duration,
                                       final String video_url, final JSONArray kplist,
                                       final String chapter, final String coursename,
                                       final String coursetype, final String title,
                                       final String makeTime, final String courselevel
    ) throws Throwable {

        // Posts to the SWL-info path itself, the same path getSwlInfoSync and swlShareSync extend
        // with an id or with share.
        RequestParams params = new RequestParams(BelmerexEngineImpl.mContext.getString(R.string.cloud_base_url)
                + BelmerexEngineImpl.mContext.getString(R.string.get_swl_info));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        // Each string field is sent only when non-empty, so both null and "" omit the key rather
        // than sending a blank value.
        if(!TextUtils.isEmpty(courseid)) {
            params.addBodyParameter("courseid", courseid);
        }
        if(!TextUtils.isEmpty(image)) {
            params.addBodyParameter("image", image);
        }
        if(!TextUtils.isEmpty(poster)) {
            params.addBodyParameter("poster", poster);
        }
        if(!TextUtils.isEmpty(summary)) {
            params.addBodyParameter("summary", summary);
        }

        if(!TextUtils.isEmpty(grade)) {
            params.addBodyParameter("grade", grade);
        }
        if(!TextUtils.isEmpty(subject)) {
            params.addBodyParameter("subject", subject);
        }
        if(!TextUtils.isEmpty(subject_category)) {
            params.addBodyParameter("subject_category", subject_category);
        }

        if(!TextUtils.isEmpty(is_open_topic)) {
            params.addBodyParameter("is_open_topic", is_open_topic);
        }
        if(!TextUtils.isEmpty(is_open)) {
            params.addBodyParameter("is_open", is_open);
        }
        if(!TextUtils.isEmpty(klg_total)) {
            params.addBodyParameter("klg_total", klg_total);
        }
        if(!TextUtils.isEmpty(question_total)) {
            params.addBodyParameter("question_total", question_total);
        }
        if(!TextUtils.isEmpty(duration)) {
            params.addBodyParameter("duration", duration);
        }
        if(!TextUtils.isEmpty(video_url)) {
            params.addBodyParameter("video_url", video_url);
        }
        // Unlike the string fields, kplist is added unconditionally, whether or not it is null.
        params.addParameter("kplist", kplist);
        if(!TextUtils.isEmpty(chapter)) {
            params.addBodyParameter("chapter", chapter);
        }
        if(!TextUtils.isEmpty(coursename)) {
            params.addBodyParameter("coursename", coursename);
        }
        if(!TextUtils.isEmpty(coursetype)) {
        params.addBodyParameter("coursetype", coursetype);
        }
        if(!TextUtils.isEmpty(title)) {
        params.addBodyParameter("title", title);
        }
        if(!TextUtils.isEmpty(makeTime)) {
        params.addBodyParameter("makeTime", makeTime);
        }
        if(!TextUtils.isEmpty(courselevel)) {
        params.addBodyParameter("courselevel", courselevel);
        }
        params.setAsJsonContent(true);
        params.setUseCookie(false);
        // Timeouts are in milliseconds: 60 * 1000 = 60000 ms to read the response and 30 * 1000 =
        // 30000 ms to establish the connection.
        params.setReadTimeout(60 * 1000);
        params.setConnectTimeout(30 * 1000);

        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    /**
     * 创建课程
     *
     * @param context
     * @param userInfo
     * @param image
     * @param poster
     * @param summary
     * @param grade
     * @param subject
     * @param subject_category
     * @param title
     * @param price
     * @param freeTime
     * @return
     * @throws Throwable
     */
    public static String createCourseSync(final Context context,
                                          final UserInfo userInfo,
                                          final String image,
                                          final String poster, final String summary,
                                          final String grade, final String subject,
                                          final String subject_category,
                                          final String title, final String price,
                                          final String freeTime) throws Throwable {
        // Posts a map to the course path through HttpHelper, with userinfo always included.
        String url = context.getString(R.string.cloud_base_url) + context.getString(R.string.course);

        Map<String, Object> params = new HashMap<>(11);
        params.put("userinfo", userInfo.getUserInfoJson());
        // The other nine fields go into the map only when non-empty; if all of them are empty the
        // request carries only userinfo.
        if(!TextUtils.isEmpty(image)) {
            params.put("image", image);
        }
        if(!TextUtils.isEmpty(poster))
            params.put("poster", poster);
        if(!TextUtils.isEmpty(summary))
            params.put("summary", summary);
        if(!TextUtils.isEmpty(grade))
            params.put("grade", grade);
        if(!TextUtils.isEmpty(subject))
            params.put("subject", subject);
        if(!TextUtils.isEmpty(subject_category))
            params.put("subject_category", subject_category);
        if(!TextUtils.isEmpty(title))
            params.put("title", title);
        if(!TextUtils.isEmpty(price))
        params.put("price", price);
        if(!TextUtils.isEmpty(freeTime))
            params.put("freeTime", freeTime);

        return HttpHelper.postSync(url, params, String.class);
    }

    /**
     * 获取知识点列表
     *
     * @param context
     * @param page
     * @param size
     * @param stime
     * @param etime
     * @param title
     * @param teacher
     * @param callback
     */
    public static void getKnowledgeSearch(final Context context,
                                          final String page,
                                          final String size,
                                          final String stime,
                                          final String etime,
                                          final String title,
                                          final String teacher,
                                          final BelmerexEventHandler callback) {

        // The user comes from AccountHelper.getmUserInfo() rather than from a parameter, so a user
        // must be available there before this is called.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url)
                + context.getString(R.string.get_knowledge_search));
        params.addBodyParameter("userinfo", AccountHelper.getmUserInfo().getUserInfoJson());
        // Despite the indentation, each if guards only the single statement after it, so every
        // filter is independent and reaches the query string only when non-empty.
        if(!TextUtils.isEmpty(page))
        params.addQueryStringParameter("page", page);
            if(!TextUtils.isEmpty(size))
            params.addQueryStringParameter("size", size);
                if(!TextUtils.isEmpty(stime))
            params.addQueryStringParameter("stime", stime);
                    if(!TextUtils.isEmpty(etime))
            params.addQueryStringParameter("etime", etime);
                        if(!TextUtils.isEmpty(title))
            params.addQueryStringParameter("title", title);
        if(!TextUtils.isEmpty(teacher))
            params.addQueryStringParameter("teacher", teacher);

            // open_type=1 is sent on every call, and together with the path it is what separates
            // this search from getKnows.
            params.addQueryStringParameter("open_type", "1");
        params.setAsJsonContent(true);
        // With cookies off, the request identifies the user only through the userinfo value.
        params.setUseCookie(false);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<Kplist> list = new ArrayList<Kplist>();
                try {
                    // Expects the shape {success, data: {data: [...]}}. When success is false
                    // nothing is parsed and an empty list is reported; a JSONException, such as a
                    // missing key, ends parsing, but entries already collected are still reported.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray kplists = data.getJSONArray("data");
                        for (int i = 0; i < kplists.length(); i++) {
                            // getString turns each element back into JSON text, so the key rename
                            // below can work on the raw string before Gson reads it.
                            String string = kplists.getString(i);
                            // Every "public" key is renamed to "isPublic" so it maps onto a Kplist
                            // field; values that contain the word stay as they are.
                            String newjson = string.replaceAll("\"public\"\\s*:", "\"isPublic\":");

                            /**
                             * 去除错误的数据
                             */
                            try {
                                // An element Gson cannot parse is skipped, and one whose clips
                                // list is null or empty is dropped; for three elements where one
                                // is malformed and one has no clips, the list ends up with one
                                // Kplist.
                                Kplist kplist = GsonTools.getInstance().fromJson(newjson, Kplist.class);
                                if(kplist.getClips() != null && kplist.getClips().size() > 0) {
                                    list.add(kplist);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 0 is sent whether or not the server reported success, so in the failure
                // case the handler only sees an empty JSON array [].
                SendHanler.send(callback, 0, GsonTools.getInstance().toJson(list));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // HTTP and network failures report code -1 with the exception's text instead of a
                // list.
                SendHanler.send(callback, -1, ex.toString());

            }

            // Cancellation sends nothing, so the handler gets no call at all in that case.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }

    public static void getKnows(final Context context,
                                final String page,
                                final String size,
                                final String stime,
                                final String etime,
                                final String title,
                                final String teacher,
                                final BelmerexEventHandler callback) {
        // Same flow as getKnowledgeSearch against the knows-list path, but without the fixed
        // open_type filter.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.end_url_get_list_knows));
        params.addBodyParameter("userinfo", AccountHelper.getmUserInfo().getUserInfoJson());
        // As in getKnowledgeSearch, each if covers only its next statement, and only non-empty
        // filters reach the query string.
        if(!TextUtils.isEmpty(page))
        params.addQueryStringParameter("page", page);
            if(!TextUtils.isEmpty(size))
        params.addQueryStringParameter("size", size);
                if(!TextUtils.isEmpty(stime))
        params.addQueryStringParameter("stime", stime);
                    if(!TextUtils.isEmpty(etime))
        params.addQueryStringParameter("etime", etime);
                        if(!TextUtils.isEmpty(title))
        params.addQueryStringParameter("title", title);
        if(!TextUtils.isEmpty(teacher))
        params.addQueryStringParameter("teacher", teacher);
        params.setAsJsonContent(true);
        params.setUseCookie(false);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<Kplist> list = new ArrayList<Kplist>();
                try {
                    // Parsing, filtering and reporting match getKnowledgeSearch: only entries with
                    // at least one clip are kept, and success=false yields an empty list under
                    // code 0.
                    JSONObject jsonObject = new JSONObject(result);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray kplists = data.getJSONArray("data");
                        for (int i = 0; i < kplists.length(); i++) {
                            String string = kplists.getString(i);
                            // Example: {"public" : true,"title":"x"} becomes {"isPublic":
                            // true,"title":"x"}, since the pattern takes any whitespace before the
                            // colon but leaves what follows it.
                            String newjson = string.replaceAll("\"public\"\\s*:", "\"isPublic\":");

                            /**
                             * 去除错误的数据
                             */
                            try {
                                Kplist kplist = GsonTools.getInstance().fromJson(newjson, Kplist.class);
                                if(kplist.getClips() != null && kplist.getClips().size() > 0) {
                                    list.add(kplist);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SendHanler.send(callback, 0, GsonTools.getInstance().toJson(list));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Failures report -1 with the exception text, and cancellation below reports
                // nothing.
                SendHanler.send(callback, -1, ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
