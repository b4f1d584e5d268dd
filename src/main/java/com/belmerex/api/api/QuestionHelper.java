/*
 * Wraps the cloud question endpoints in static helpers built on the xUtils HTTP client, each
 * taking a Context only to read the base URL and path from string resources. One path serves
 * create, edit, list and delete, told apart by HTTP method (POST, PUT, GET, DELETE), while
 * fetching a single question uses a separate info path. Every request carries the caller's
 * identity as a userinfo JSON string. Asynchronous variants hand the raw response text to the
 * caller's callback, and the Sync variants block the calling thread and return that text or throw.
 */
package com.belmerex.api.api;

import android.content.Context;
import android.text.TextUtils;

import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 试题 增删查改 接口
 */

public class QuestionHelper {


    /**
     * topicStr -- 整个topic json
     * type 试题类型
     * answer 答案
     * option 选项
     * from  试题来源
     * question 试题信息
     */
    public static void saveQuestion(final Context context,
                                    final UserInfo userInfo,
                                    final String type,
                                    final String question, final JSONArray option, final JSONArray answer,
                                    final String from,
                                    final Callback.CommonCallback<String> callback) {
        // The question travels as a single topicStr JSON object, and the answers go under the key
        // answerArray, not answer. If a put throws, only the stack trace is printed and the
        // request still goes out with whatever keys were set before the failure.
        JSONObject topicJson = new JSONObject();
        try {
            topicJson.put("type", type);
            topicJson.put("question", question);
            topicJson.put("option", option);
            topicJson.put("answerArray", answer);
            topicJson.put("from", from);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The full URL is the base URL resource followed by the question path; editQuestion,
        // saveQuestionSync, getQuestionList and deleteQuestion build the same URL.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addParameter("topicStr", topicJson);
        x.http().post(params, callback);
    }

    /**
     * 编辑
     * @param context
     * @param userInfo
     * @param tid
     * @param type
     * @param question
     * @param option
     * @param answer
     * @param from
     * @param callback
     */

    public static void editQuestion(final Context context,
                                    final UserInfo userInfo,
                                    final String tid, final String type,
                                    final String question, final JSONArray option, final JSONArray answer,
                                    final String from,
                                    final Callback.CommonCallback<String> callback) {
        // Builds the same topicStr object as saveQuestion; the question being changed is named
        // only by the separate topic_id parameter, never inside topicStr.
        JSONObject topicJson = new JSONObject();
        try {
            topicJson.put("type", type);
            topicJson.put("question", question);
            topicJson.put("option", option);
            topicJson.put("answerArray", answer);
            topicJson.put("from", from);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addParameter("topicStr", topicJson);
        params.addParameter("topic_id", tid);
        // PUT on the shared question URL makes this an update, where the POST in saveQuestion
        // creates.
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static String saveQuestionSync(final Context context,
                                          final UserInfo userInfo,
                                          final String type,
                                          final String question, final JSONArray option, final JSONArray answer,
                                          final String from) throws Throwable {
        // Same payload as saveQuestion but with no try block, so a JSONException from put reaches
        // the caller instead of being printed and passed over.
        JSONObject topicJson = new JSONObject();

        topicJson.put("type", type);
        topicJson.put("question", question);
        topicJson.put("option", option);
        topicJson.put("answerArray", answer);
        topicJson.put("from", from);


        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addParameter("topicStr", topicJson);
        // Blocks until the response arrives and returns its body as a String; network and HTTP
        // failures surface as the thrown Throwable.
        return x.http().requestSync(HttpMethod.POST, params, String.class);
    }

    /**
     * 获得单个question
     *
     * @param userInfo
     * @param id
     * @param callback
     */
    public static void getQuestion(final Context context, final UserInfo userInfo,
                                   final String id,
                                   final Callback.CommonCallback<String> callback) {

        // Uses the separate question-info path, with the question id sent as topic_id.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question_info));

        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addBodyParameter("topic_id", id);
        x.http().get(params, callback);

    }


    /**
     * 获得单个question
     *
     * @param userInfo
     * @param id
     * @return
     */
    public static String getQuestionSync(final Context context, final UserInfo userInfo,
                                         final String id) throws Throwable {
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question_info));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addBodyParameter("topic_id", id);
        // Blocking counterpart of getQuestion, with the same URL and parameters.
        return x.http().requestSync(HttpMethod.GET, params, String.class);

    }
    /**
     * 获得question列表
     *
     * @param userInfo
     * @param page
     * @param size
     */
    public static void getQuestionList(final Context context, final UserInfo userInfo,
                                       final String page,
                                       final String size, final String q,
                                       final String tid,
                                       final String stime,
                                       final String etime,
                                       final Callback.CommonCallback<String> callback) {

        // Everything goes on the query string. userinfo, page and size are added unconditionally,
        // while q, tid, stime and etime are added only when non-empty, because TextUtils.isEmpty
        // treats null and "" alike as absent. Example: q null and tid "7" leaves tid=7 as the only
        // filter.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question));
        params.addQueryStringParameter("userinfo", userInfo.getUserInfoJson());
        params.addQueryStringParameter("page", page);
        params.addQueryStringParameter("size", size);
        if (!TextUtils.isEmpty(q)) {
            params.addQueryStringParameter("q", q);
        }
        if (!TextUtils.isEmpty(tid)) {
            params.addQueryStringParameter("tid", tid);
        }
        if (!TextUtils.isEmpty(stime)) {
            params.addQueryStringParameter("stime", stime);
        }
        if (!TextUtils.isEmpty(etime)) {
            params.addQueryStringParameter("etime", etime);
        }

        x.http().get(params, callback);
    }

    /**
     * 删除试题
     *
     * @param context
     * @param userInfo
     * @param id
     * @param callback
     */
    public static void deleteQuestion(final Context context,
                                      final UserInfo userInfo,
                                      final String id, final Callback.CommonCallback<String> callback) {
        // DELETE on the shared question URL; the question to remove is named only by topic_id.
        RequestParams params = new RequestParams(context.getString(R.string.cloud_base_url) + context.getString(R.string.cloud_question));
        params.addBodyParameter("userinfo", userInfo.getUserInfoJson());
        params.addBodyParameter("topic_id", id);
        x.http().request(HttpMethod.DELETE, params, callback);

    }
}
