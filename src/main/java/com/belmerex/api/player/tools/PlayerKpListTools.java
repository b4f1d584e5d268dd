/*
 * Turns a list of Kplist items into one PlayerInfo for playback, then hands it to the
 * OnGetSwlInfoStatus listener on the Android main thread. initData runs on a new thread and walks
 * every clip of every Kplist. For each clip it adds page thumbnails, m3u8 segment requests,
 * subtitles, PPT and video drawing data and questions to the shared PlayerInfo. Times are shifted
 * by running offsets, so each clip's local times fall on one continuous timeline. It then sends
 * the collected segments to get an m3u8 path, downloads that playlist to app storage, has
 * Readm3u8Tools rewrite it and stores a local playlist URL. A failure at either step returns early
 * with a message and without status true.
 */
package com.belmerex.api.player.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonSyntaxException;
import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexConstant;
import com.belmerex.api.api.QuestionHelper;
import com.belmerex.api.api.SwlApi;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.QuestionDb;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.Caption;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Clips;
import com.belmerex.api.model.Cuepoint;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.model.Pdf_json;
import com.belmerex.api.model.Slide;
import com.belmerex.api.model.StreamContent;
import com.belmerex.api.model.TopicJson;
import com.belmerex.api.model.Vtt_json;
import com.belmerex.api.player.application.OnGetSwlInfoStatus;
import com.belmerex.api.player.application.PlayerInfo;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.tools.NetworkTools;
import com.belmerex.api.tools.NumberTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PlayerKpListTools {

    private static final String TAG = "PlayerKpListTools";
    /**
     * Used for API calls, the cloud_base_url string resource and the app storage path.
     */
    private Context context;

    /**
     * Passed to every SwlApi and QuestionHelper request, and read at request time, so a value set
     * through setUserInfo applies to later requests.
     */
    private UserInfo mUserInfo;

    public void setUserInfo(UserInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    /**
     * With no listener set, both results and failures are dropped without notice.
     */
    public void setOnGetSwlInfoStatus(OnGetSwlInfoStatus onGetSwlInfoStatus) {
        this.onGetSwlInfoStatus = onGetSwlInfoStatus;
    }

    public PlayerKpListTools(Context context, UserInfo userInfo) {
        this.context = context;
        this.mUserInfo = userInfo;
    }

    private OnGetSwlInfoStatus onGetSwlInfoStatus;

    /**
     * Runs the request synchronously on the calling thread; any Throwable is printed and null is
     * returned, so callers must expect a null result.
     */
    private Function<String, String> getSwlInfoFunction = new Function<String, String>() {
        @Override
        public String apply(String s) throws Exception {
            String chapterResult = null;
            try {
                chapterResult = SwlApi.getSwlInfoSync(context, mUserInfo, s);
                MyLog.i(TAG, "chapterResult : " + chapterResult);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return chapterResult;
        }
    };

    /**
     * Returns null on empty input, on a false "success" flag or on data Gson cannot parse. A body
     * that is not JSON, or has no "success" key, throws JSONException out of apply instead.
     */
    private Function<String, Chapter> getChapterAndUser = new Function<String, Chapter>() {
        @Override
        public Chapter apply(String s) throws Exception {
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            // Only the "public" keys in the response are renamed, not values, so the field can map
            // to isPublic in Chapter.
            s = s.replaceAll("\"public\"\\s*:", "\"isPublic\":");
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getBoolean("success")) {
                Chapter chapter = null;
                try {
                    chapter = GsonTools.getInstance().fromJson(jsonObject.getString("data"), Chapter.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (chapter == null) {
                    return null;
                }
                return chapter;
            } else {
                return null;
            }
        }
    };

    /**
     * Observable.just emits the list once and rejects a null item, so kplists must be non-null.
     * observeOn(newThread) runs initData off the main thread, and its result comes back on the
     * main thread. Any exception thrown inside initData reaches onError rather than onNext.
     */
    public void getPlayerInfo(List<Kplist> kplists) {
        Observable.just(kplists).observeOn(Schedulers.newThread())
                .map(initData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlayerInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PlayerInfo playerInfo) {
                // Every result, failed or not, goes to the listener; callers tell the cases apart
                // by the status flag and message.
                if (onGetSwlInfoStatus != null) {
                    onGetSwlInfoStatus.OnSwlInfoStatus(playerInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                MyLog.e(TAG, "getPlayerInfo e: " + e.toString());
                if (onGetSwlInfoStatus != null) {
                    // Errors thrown during parsing are turned into a PlayerInfo with status
                    // explicitly false and a fixed parse-failure message.
                    PlayerInfo info = new PlayerInfo();
                    info.setStauts(false);
                    info.setMassage("解析数据失败");
                    onGetSwlInfoStatus.OnSwlInfoStatus(info);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fills one PlayerInfo in place. Each helper appends to its lists, so the order of Kplists and
     * clips becomes the order of entries.
     */
    private Function<List<Kplist>, PlayerInfo> initData = new Function<List<Kplist>, PlayerInfo>() {
        @Override
        public PlayerInfo apply(List<Kplist> kplists) throws Exception {
            PlayerInfo playerInfo = new PlayerInfo();
            // This default message stays on any early return. Only the successful end of the chain
            // sets status true.
            playerInfo.setMassage("获取数据失败");

            if (kplists == null) {
                return playerInfo;
            }

            if (kplists != null) {
                for (int i = 0; i < kplists.size(); i++) {
                    Kplist kplist = kplists.get(i);
                    List<Clips> clipsList = kplist.getClips();
                    // The three offsets start at the summed durations of earlier Kplists. duration
                    // feeds the thumbnail and segment builder, durationCaption moves on only by
                    // caption lengths, and durationClip is the clip's start for drawing data and
                    // questions.
                    double duration = playerInfo.getDuration();
                    double durationCaption = playerInfo.getDuration();
                    double durationClip = playerInfo.getDuration();
                    // getClips must return a non-null list, since size is called on it directly.
                    for (int c = 0; c < clipsList.size(); c++) {
                        Clips clip = clipsList.get(c);
                        double nextDuration = m3u8PutData(playerInfo, kplist.getKlgid(), clip, duration);//拼接缩略图数据 以及m3u8 拼接数据
                        durationCaption = getVttInfo(playerInfo, clip, durationCaption);//字幕
                        getPdfCanvasDataInfo(playerInfo, clip, durationClip);//ppt 绘制数据
                        getVideoCanvasDataInfo(playerInfo, clip, durationClip);//视频 绘制数据
                        getQuestionInfo(playerInfo, clip, kplist, durationClip);//问答
                        // The update comes after the helpers, so drawing data and questions use
                        // this clip's start. Example: cuepoints 0–10 and 10–25 make m3u8PutData
                        // return 25, so the next clip's drawings are shifted by 25.
                        durationClip = nextDuration;
                        duration = durationClip;
                    }
                    // The total grows by the Kplist's own duration, not by the sum of its
                    // cuepoints. Example: with getDuration 60, the next Kplist's offsets start at
                    // 60 even if its cuepoints added up to 58.
                    playerInfo.setDuration(playerInfo.getDuration() + kplist.getDuration());
                }
                //获取m3u8 视频地址
                Pair<Boolean, String> chapterM3U8 = getChapterM3U8(playerInfo);
                // The server or request failure message replaces the default before the early
                // return.
                if (!chapterM3U8.first) {
                    playerInfo.setMassage(chapterM3U8.second);
                    return playerInfo;
                }
                //获取m3u8 文件
                Pair<Boolean, String> m3U8 = downloadM3u8(chapterM3U8.second);
                if (!m3U8.first) {
                    playerInfo.setMassage(m3U8.second);
                    return playerInfo;
                }
                // Reached only after both the path request and the download succeed.
                playerInfo.setStauts(true);
                playerInfo.setVideoUrlM3u8(m3U8.second);


            } else {
                playerInfo.setMassage("获取数据失败");
            }
            return playerInfo;
        }
    };


    /*获取缩略图 以及m3u8的拼接数据 */
    private double m3u8PutData(PlayerInfo playerInfoClips, String klgId, Clips clips, double durationClip) {
        // For each cuepoint, adds one Pdf_json entry and one segment object, then returns the
        // offset moved on by the cuepoint lengths. Example: offset 25 and a cuepoint from 3 to 8
        // give page times 25 to 30 and duration 5, a segment of 3000 to 8000, and a returned
        // offset of 30. Content, slide and cuepoint list must all be non-null.
        StreamContent streamContent = clips.getContent();
        Slide slide = streamContent.getSlide();
        List<Cuepoint> cuepoints = clips.getContent().getSlide().getCuepoint();
        // A bare name gets the "/resource/" prefix; a value that already contains "resource" is
        // used as is. Example: "abc" becomes "/resource/abc".
        String resource = "/resource/" + streamContent.getResource();
        if (!TextUtils.isEmpty(streamContent.getResource())) {
            if (streamContent.getResource().contains("resource")) {
                resource = streamContent.getResource();
            }
        }
        Pdf_json pdfJson = null;
        for (Cuepoint cuepoint : cuepoints) {
            MyLog.i(TAG, "durationClip----:" + durationClip);
            pdfJson = new Pdf_json();
            pdfJson.setKlgId(klgId);
            pdfJson.setTitle(klgId);
            // Parsed only when non-empty. A non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which ends initData and reaches onError.
            if (!TextUtils.isEmpty(cuepoint.getParams().getVpercent())) {
                pdfJson.setVpercent(Integer.valueOf(cuepoint.getParams().getVpercent()));
            }
            // Audio-only content is marked type 2; everything else is type 0.
            pdfJson.setType(streamContent.isAudio_only() ? 2 : 0);//缩略图类型
            pdfJson.setDuration((cuepoint.getEnd() - cuepoint.getStart()) + "");//时长
            pdfJson.setPage(cuepoint.getPage_number());//页码
            // The start uses the offset before it is advanced below, so consecutive cuepoints sit
            // end to end on the timeline.
            pdfJson.setsTime(durationClip + "");
            pdfJson.seteTime((cuepoint.getEnd() - cuepoint.getStart() + durationClip) + "");
            durationClip += (cuepoint.getEnd() - cuepoint.getStart());
            // Path choice: a cuepoint image path wins; otherwise the slide file is used; with no
            // slide file, the clip thumbnail is used and the entry is still marked as a full path.
            if (!TextUtils.isEmpty(cuepoint.getParams().getImgPath())) {
                //动态图片地址
                pdfJson.setPath(cuepoint.getParams().getImgPath());
                pdfJson.setAllPath(true);
            } else {
                //文件
                pdfJson.setPath(slide.getFile());
                pdfJson.setAllPath(false);
                if (TextUtils.isEmpty(slide.getFile())) {
                    pdfJson.setThumbnail(clips.getThumbnail());
                    pdfJson.setAllPath(true);
                }

            }
            MyLog.i(TAG, "durationClip pdf:" + GsonTools.getInstance().toJson(pdfJson));
            playerInfoClips.getPdfJsonList().add(pdfJson);


            double start = cuepoint.getStart();
            double end = cuepoint.getEnd();
            JSONObject putM3U8 = new JSONObject();
            // Segment times stay clip-local and are multiplied by 1000 without the timeline
            // offset. Example: start 3 becomes 3000.0.
            start = start * 1000.0;
            end = end * 1000.0;

            try {
                // The file path is cut at the first underscore. Example: "/resource/abc_720" is
                // sent as "/resource/abc".
                if (resource.contains("_")) {
                    String s = resource.substring(0, resource.indexOf("_"));
                    putM3U8.put("filePath", s);
                } else {
                    putM3U8.put("filePath", resource);
                }
                putM3U8.put("startTime", start);
                putM3U8.put("endTime", end);
                // Collected across all clips and sent as one array by getChapterM3U8.
                playerInfoClips.getPutM3U8Array().put(putM3U8);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return durationClip;
    }

    /*字幕*/
    private double getVttInfo(PlayerInfo playerInfo, Clips clips, double durationCaption) {
        // getCaption must return a non-null list. Captions with empty text are skipped and do not
        // move the offset. Example: offset 25 and a caption from 2 to 6 give times 25 to 29, and
        // the offset becomes 29.
        List<Caption> captions = clips.getContent().getCaption();
        if (captions.size() > 0) {
            Vtt_json vtt_json = null;
            for (Caption caption : captions) {
                vtt_json = new Vtt_json();
                if (!TextUtils.isEmpty(caption.getText())) {
                    vtt_json.setContent(caption.getText());
                    //开始时
                    vtt_json.setsTime(durationCaption);
                    //结束时
                    vtt_json.seteTime((caption.getEnd() - caption.getStart()) + durationCaption);
                    vtt_json.setStyle(caption.getStyle());
                    MyLog.i(TAG, "播放的新字幕：" + GsonTools.getInstance().toJson(vtt_json));
                    MyLog.i(TAG, "播放的新字幕duration：" + playerInfo.getDuration());
                    MyLog.i(TAG, "播放的新字幕durationCaption：" + durationCaption);
                    playerInfo.getTvvUtils().add(vtt_json);
                    durationCaption += (caption.getEnd() - caption.getStart());
                }
            }
        }
        return durationCaption;
    }

    /*ppt 绘制数据*/
    private void getPdfCanvasDataInfo(PlayerInfo playerInfo, Clips clips, double durationPptCanvasData) {
        //ppt 绘制数据
        if (clips.getCanvasData() != null) {
            //绘制数据 转数组
            try {
                // Canvas data is written back to JSON with Gson so its entries can be read
                // generically. Each entry's sTime and eTime are shifted by the clip start; for
                // example, 1.5 with start 25 gives 26.5. optDouble yields NaN for a missing time.
                // A JSONException stops the remaining entries but keeps those already added.
                JSONArray canvasData = new JSONArray(GsonTools.getInstance().toJson(clips.getCanvasData()));
                for (int l = 0; l < canvasData.length(); l++) {
                    MyLog.i(TAG, "ppt绘制数据:" + canvasData.getString(l));
                    JSONObject jsonObject = canvasData.getJSONObject(l);
                    double sTime = jsonObject.optDouble("sTime");
                    double eTime = jsonObject.optDouble("eTime");
                    JSONArray caData = jsonObject.optJSONArray("data");
                    CanvasData canvasData1 = new CanvasData();
                    canvasData1.setsTime(sTime + durationPptCanvasData);
                    canvasData1.seteTime(eTime + durationPptCanvasData);
                    List<DrawPPTData> drawPPTDatas = new ArrayList<>();
                    // optJSONArray returns null for a missing "data", and the entry then gets an
                    // empty drawing list.
                    for (int c = 0; caData != null && c < caData.length(); c++) {
                        JSONObject option = caData.getJSONObject(c);
                        // Each drawing item is built from its "type" and "data" strings by
                        // DrawPPTData.getDrawPPTData.
                        DrawPPTData data = DrawPPTData.getDrawPPTData(option.optString("type"), option.optString("data"));
                        drawPPTDatas.add(data);
                    }
                    canvasData1.setData(drawPPTDatas);
                    playerInfo.getCanvasDataList().add(canvasData1);
                    MyLog.i(TAG, "新ppt绘制数据:" + GsonTools.getInstance().toJson(canvasData1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*video 绘制数据*/
    private void getVideoCanvasDataInfo(PlayerInfo playerInfo, Clips clips, double durationVideoCanvasData) {
        //视频 绘制数据
        if (clips.getVideoCanvasData() != null) {
            //绘制数据 转数组
            try {
                // Same steps as the PPT version, but the entries go to the video canvas list.
                JSONArray canvasData = new JSONArray(GsonTools.getInstance().toJson(clips.getVideoCanvasData()));
                for (int l = 0; l < canvasData.length(); l++) {
                    MyLog.i(TAG, "sss video绘制数据:" + canvasData.getString(l));
                    JSONObject jsonObject = canvasData.getJSONObject(l);
                    double sTime = jsonObject.optDouble("sTime");
                    double eTime = jsonObject.optDouble("eTime");
                    JSONArray caData = jsonObject.optJSONArray("data");
                    CanvasData canvasData1 = new CanvasData();
                    canvasData1.setsTime(sTime + durationVideoCanvasData);
                    canvasData1.seteTime(eTime + durationVideoCanvasData);
                    List<DrawPPTData> drawPPTDatas = new ArrayList<>();
                    for (int c = 0; caData != null && c < caData.length(); c++) {
                        JSONObject option = caData.getJSONObject(c);
                        DrawPPTData data = DrawPPTData.getDrawPPTData(option.optString("type"), option.optString("data"));
                        drawPPTDatas.add(data);
                    }
                    canvasData1.setData(drawPPTDatas);
                    playerInfo.getVideoCanvasDataList().add(canvasData1);
                    MyLog.i(TAG, "sss 新video绘制数据:" + GsonTools.getInstance().toJson(canvasData1));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*问答*/
    private void getQuestionInfo(PlayerInfo playerInfo, Clips clips, Kplist kplist, double durationClip) {

        //问答
        List<String> questions = clips.getQuestion();
        // Collects non-numeric ids with a leading comma; "a" then "b" gives ",a,b", which
        // getQuestion trims.
        String topicId = "";
        List<TopicJson> mTopicJsons = new ArrayList<>();
        if (questions != null) {
            MyLog.i(TAG, "问答：" + GsonTools.getInstance().toJson(questions));
            for (String question : questions) {
                // Entries of "-1" are skipped and create no question.
                if (question.equals("-1")) {
                    continue;
                }
                QuestionDb questionDb = null;
                // Numeric ids are read from the local database, and a DbException drops that
                // question. Other ids are queued as placeholders to be filled over the network
                // after the loop.
                if (NumberTools.isNum(question)) {
                    try {
                        questionDb = ControlDb.getInstance().getQuestionDb(question);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    topicId += "," + question;
                    TopicJson mTopicJson = new TopicJson();
                    mTopicJson.setTopic_id(question);
                    // The question appears one unit before the clip ends on the timeline, and
                    // errorTime is the clip start. Example: clip duration 30 and start 25 give 54
                    // and 25.
                    mTopicJson.setShowTime((clips.getDuration() - 1) + durationClip);
                    mTopicJson.setErrorTime(durationClip);
                    mTopicJson.setKlgid(kplist.getKlgid());
                    mTopicJsons.add(mTopicJson);
                    MyLog.i(TAG, "问答 showTime：" + mTopicJson.getShowTime());
                    MyLog.i(TAG, "问答 showTime：" + playerInfo.getDuration());
                }
                if (questionDb != null) {
                    TopicJson topicJson = new TopicJson();
                    try {
                        // Option and answer are stored as JSON array strings, and answers must be
                        // integers. A JSONException drops only this question.
                        JSONArray options = new JSONArray(questionDb.getOption());
                        JSONArray answer = new JSONArray(questionDb.getAnswer());
                        List<Integer> answer1 = new ArrayList<>();
                        for (int a = 0; a < answer.length(); a++) {
                            answer1.add(answer.getInt(a));
                        }
                        topicJson.setAnswer(answer1);
                        List<String> list = new ArrayList<>();
                        for (int o = 0; o < options.length(); o++) {
                            String option = options.getString(o);
                            list.add(option);
                        }
                        topicJson.setOption(list);
                        topicJson.setQuestion(questionDb.getQuestion());
                        topicJson.setCreate_time(kplist.getCreate_time());
                        topicJson.setCreator_uid(kplist.getCreator_uid());
                        topicJson.setType(questionDb.getType());
                        topicJson.setTopic_id(questionDb.getTopic_id());
                        topicJson.setShowTime((clips.getDuration() - 1) + durationClip);
                        topicJson.setErrorTime(durationClip);
                        topicJson.setKlgid(kplist.getKlgid());
                        playerInfo.getTopic_json().add(topicJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            //网络获取题目
            if (!TextUtils.isEmpty(topicId)) {
                // Runs synchronously on the worker thread. Network questions are added after this
                // clip's database questions, so the database ones come first in the list.
                getQuestion(topicId, mTopicJsons, playerInfo);
            }
        }
    }

    private void getQuestion(String topicId, List<TopicJson> mTopicJsons, PlayerInfo playerInfo) {
        // Removes the leading comma, so ",a,b" is sent as "a,b".
        topicId = topicId.substring(1, topicId.length());
        MyLog.i(TAG, "获取问答:" + topicId);
        String result;
        try {
            // Any failure, including a non-JSON reply, is printed and swallowed, and none of the
            // queued questions are added.
            result = QuestionHelper.getQuestionSync(context, mUserInfo, topicId);
            MyLog.i(TAG, "获取问答信息的返回:" + result);
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success")) {
                JSONArray data = jsonObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    TopicJson questionData = GsonTools.getInstance().fromJson(data.getString(i), TopicJson.class);
                    if (mTopicJsons != null) {
                        // Replies are matched to placeholders by index only. Extra replies are
                        // ignored, and placeholders with no reply are never added to the player's
                        // list.
                        if (i < mTopicJsons.size()) {
                            TopicJson topicJson1 = mTopicJsons.get(i);
                            topicJson1.setType(questionData.getType());
                            topicJson1.setCreate_time(questionData.getCreate_time());
                            topicJson1.setQuestion(questionData.getQuestion());
                            topicJson1.setAnswer(questionData.getAnswer());
                            topicJson1.setFrom(questionData.getFrom());
                            topicJson1.setOption(questionData.getOption());
                            playerInfo.getTopic_json().add(topicJson1);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * 获取视频 地址
     *
     * @param playerInfoClips
     */
    private Pair<Boolean, String> getChapterM3U8(PlayerInfo playerInfoClips) {
        // Sends every collected segment in one request. An exception or an empty reply becomes a
        // fixed request-failure message.
        MyLog.i(TAG, "获取m3u8地址:" + playerInfoClips.getPutM3U8Array().toString());
        String m3u8Result = null;
        try {
            m3u8Result = SwlApi.getChapterM3U8Sync(context, mUserInfo, playerInfoClips.getPutM3U8Array().toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.e(TAG, "获取m3u8地址：" + throwable.toString());
        }
        if (TextUtils.isEmpty(m3u8Result)) {
            return Pair.create(false, "请求失败");
        }
        MyLog.i(TAG, "获取m3u8地址：" + m3u8Result);
        try {
            JSONObject jsonObject = new JSONObject(m3u8Result);
            if (jsonObject.getBoolean("success")) {
                String m3u8 = jsonObject.getString("path");
                // A path that contains neither scheme gets the cloud_base_url string resource
                // prepended.
                if (!m3u8.contains("http://") && !m3u8.contains("https://")) {
                    //重新拼接
                    m3u8 = context.getString(R.string.cloud_base_url) + m3u8;
                }
                return Pair.create(true, m3u8);

            } else {
                // On a false flag, the server's "msg" is returned. A missing "path" or "msg" key
                // throws JSONException and gives a fixed failure message.
                String msg = jsonObject.getString("msg");
                return Pair.create(false, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.i(TAG, "JSONException 获取m3u8地址:" + e.toString());
            return Pair.create(false, "视频资源获取失败");
        }

    }


    private Pair<Boolean, String> downloadM3u8(String m3u8Path) {
        // The file name keeps its leading slash. Example: ".../a/x.m3u8" gives "/x.m3u8", saved as
        // storage path + "/m3u8/x.m3u8".
        String m3u8FileName = m3u8Path.substring(m3u8Path.lastIndexOf("/"), m3u8Path.length());
        // The playlist's domain is passed to Readm3u8Tools.editM3u8 along with the saved file.
        String urlDomain = NetworkTools.getUrlDomain(m3u8Path);
        String m3u8Local = FileTools.getAppStoragePath(context) + "/m3u8" + m3u8FileName;
        RequestParams requestParams = new RequestParams(m3u8Path);
        // With auto resume on, xUtils can continue a partial download of the same save path.
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(m3u8Local);
        MyLog.i(TAG, "m3u8 保存路径:" + m3u8Local);
        File file = null;
        try {
            // Blocks until the download ends. Any Throwable is logged and leaves file null, which
            // reports a failure.
            file = x.http().getSync(requestParams, File.class);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.i(TAG, "下载m3u8失败 " + throwable.toString());
        }

        if (file == null) {
            return Pair.create(false, "视频获取失败");
        } else {
            try {
                // An IOException while rewriting the playlist fails the whole step.
                Readm3u8Tools.editM3u8(context, urlDomain, file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
                return Pair.create(false, "视频获取失败");
            }
        }
        // The returned URL is the local service prefix plus the app storage path and the fixed
        // file name test.m3u8, not the downloaded file name.
        String localm3u8Path = BelmerexConstant.LOCAL_SERVICE_HTTP + FileTools.getAppStoragePath(context) +
                "/m3u8/test.m3u8";
        return Pair.create(true, localm3u8Path);
    }


}
