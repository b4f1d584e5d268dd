/*
 * Turns a chapter id into a PlayerInfo for playback. On a new thread it fetches the chapter JSON,
 * parses it into a Chapter, then walks each Kplist and its clips to build slide, caption, drawing
 * and question timelines plus a list of source segments, and finally resolves and downloads one
 * m3u8 for the whole chapter. The per-clip helpers share the PlayerInfo under construction and
 * running time offsets, so they must run in clip order. Network and database calls are
 * synchronous, which is why the chain moves off the main thread before them and returns to it only
 * to call the listener.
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

/**
 * Keeps the Context for API calls, string resources and storage paths, and the UserInfo passed to
 * each API call; the setters can swap the user or listener between loads.
 */
public class PlayerTools {

    private static final String TAG = "PlayerTools";
    private Context context;
    private UserInfo mUserInfo;
    /**
     * Receives the final PlayerInfo; when null, both results and failures are dropped.
     */
    private OnGetSwlInfoStatus onGetSwlInfoStatus;

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void setOnGetSwlInfoStatus(OnGetSwlInfoStatus onGetSwlInfoStatus) {
        this.onGetSwlInfoStatus = onGetSwlInfoStatus;
    }

    public PlayerTools(Context context, UserInfo userInfo) {
        this.context = context;
        mUserInfo = userInfo;
    }

    /**
     * Starts the load and returns at once. The listener is called once, either through onNext with
     * whatever PlayerInfo initData built, which may still carry stauts false and a message, or
     * through onError.
     */
    public void getPlayerInfo(String chapterSwlId) {

        Observable.just(chapterSwlId).observeOn(Schedulers.newThread())
                .map(getSwlInfoFunction)
                .map(getChapterAndUser)
                .map(initData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlayerInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PlayerInfo value) {

                        if (onGetSwlInfoStatus != null) {
                            onGetSwlInfoStatus.OnSwlInfoStatus(value);
                        }

                    }

                    // Any exception from the three map steps ends here, as does a null returned by
                    // one of them, since RxJava 2 rejects null values with a NullPointerException;
                    // the listener then gets a fresh PlayerInfo marked as failed.
                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(TAG, "getPlayerInfo e: " + e.toString());
                        if (onGetSwlInfoStatus != null) {
                            PlayerInfo playerInfo = new PlayerInfo();
                            playerInfo.setStauts(false);
                            playerInfo.setMassage("解析数据失败");
                            onGetSwlInfoStatus.OnSwlInfoStatus(playerInfo);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Fetches the raw chapter JSON. Any failure is logged and turned into null, which RxJava 2
     * then reports through onError instead of passing it on.
     */
    private Function<String, String> getSwlInfoFunction = new Function<String, String>() {
        @Override
        public String apply(String swlId) throws Exception {

            String chapterResult = null;
            try {
                chapterResult = SwlApi.getSwlInfoSync(context, mUserInfo, swlId);
                MyLog.i(TAG, "chapterResult : " + chapterResult);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return chapterResult;
        }
    };
    /**
     * Reads the response envelope and converts its data field into a Chapter.
     */
    private Function<String, Chapter> getChapterAndUser = new Function<String, Chapter>() {
        @Override
        public Chapter apply(String result) throws Exception {

            // An empty result, a false success flag or data Gson cannot parse all yield null,
            // which ends the chain in onError.
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            // Only the "public" keys are renamed, so values containing that word stay as they are;
            // the renamed key lets Gson map it to a Java field, since public is a reserved word.
            result = result.replaceAll("\"public\"\\s*:", "\"isPublic\":");
            JSONObject jsonObject = new JSONObject(result);
            Chapter chapter = null;
            // getBoolean throws JSONException when the flag is missing, which also ends in
            // onError.
            if (jsonObject.getBoolean("success")) {

                try {
                    chapter = GsonTools.getInstance().fromJson(jsonObject.getString("data"), Chapter.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    chapter = null;
                }
                if (chapter == null) {
                    return null;
                }
            }
            return chapter;
        }
    };
    /**
     * Builds the PlayerInfo from the Chapter. It starts with a failure message that stays unless a
     * later step replaces it.
     */
    private Function<Chapter, PlayerInfo> initData = new Function<Chapter, PlayerInfo>() {
        @Override
        public PlayerInfo apply(Chapter chapter) throws Exception {

            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setMassage("获取数据失败");
            if (chapter == null) {
                return playerInfo;
            }
            playerInfo.setChapter(chapter);


            if (chapter.getKplist() != null) {
                for (int i = 0; i < chapter.getKplist().size(); i++) {
                    Kplist kPlist = chapter.getKplist().get(i);
                    List<Clips> clipsList = kPlist.getClips();

                    // Each timeline starts at the total duration of the Kplists already processed.
                    // Captions and slides keep their own running offsets across clips, while
                    // drawings and questions are placed at the offset where the current clip's
                    // slides begin.
                    double durationCaption = playerInfo.getDuration();
                    double durationCanvasData = playerInfo.getDuration();
                    double durationClip = playerInfo.getDuration();
                    double durationQuestion = playerInfo.getDuration();
                    for (int j = 0; j < clipsList.size(); j++) {
                        Clips clipsBean = clipsList.get(j);

                        durationClip = m3u8PutData(playerInfo, kPlist.getKlgid(),
                                clipsBean,
                                durationClip);

                        durationCaption = getVttInfo(playerInfo, clipsBean, durationCaption);

                        getPdfCanvasDataInfo(playerInfo, clipsBean, durationCanvasData);

                        getVideoCanvasDataInfo(playerInfo, clipsBean, durationCanvasData);

                        getQuestionInfo(playerInfo, clipsBean, kPlist, durationQuestion);

                        // the next clip's drawings and questions start where this clip's slides end
                        durationCanvasData = durationClip;
                        durationQuestion = durationClip;
                    }
                    // The next Kplist starts at the sum of Kplist durations, not at the slide
                    // offset reached inside this one; e.g. Kplists of 60 and 40 place the third
                    // one's timelines at 100 whatever the cuepoints add up to.
                    playerInfo.setDuration(playerInfo.getDuration() + kPlist.getDuration());
                }

                // Called once after all clips, so putM3U8Array holds every cuepoint segment of the
                // chapter in order.
                Pair<Boolean, String> chapterM3U8Pari = getChapterM3U8(playerInfo);

                // stauts becomes true only when both the lookup and the download succeed;
                // otherwise the failing step's message replaces the default.
                if (chapterM3U8Pari.first) {
                    Pair<Boolean, String> pair = downloadM3u8(chapterM3U8Pari.second);
                    if (pair.first) {
                        playerInfo.setStauts(true);
                        playerInfo.setVideoUrlM3u8(pair.second);
                    } else {
                        playerInfo.setMassage(pair.second);
                    }
                } else {
                    playerInfo.setMassage(chapterM3U8Pari.second);
                }

            } else {
                playerInfo.setMassage("获取数据失败");
            }

            return playerInfo;
        }
    };

    /**
     * Adds one Pdf_json and one segment request per cuepoint of the clip's slide and returns the
     * offset advanced by the total cuepoint length. Example: offset 100 with cuepoints 0–10 and
     * 10–25 gives slides 100–110 and 110–125 and returns 125.
     */
    private double m3u8PutData(PlayerInfo playerInfo, String klgid, Clips clipsBean, double durationClip) {

        StreamContent content = clipsBean.getContent();
        Slide slide = clipsBean.getContent().getSlide();
        List<Cuepoint> cuepointList = clipsBean.getContent().getSlide().getCuepoint();
        // A resource that already contains the word resource is used as is; anything else,
        // including an empty value, gets the /resource/ prefix.
        String resource = "/resource/" + clipsBean.getContent().getResource();
        if (!TextUtils.isEmpty(clipsBean.getContent().getResource())
                && clipsBean.getContent().getResource().contains("resource")) {
            resource = clipsBean.getContent().getResource();
        }


        for (int k = 0; k < cuepointList.size(); ++k) {
            Pdf_json pdf_json = new Pdf_json();
            Cuepoint cp = cuepointList.get(k);
            MyLog.i(TAG, "durationClip----:" + durationClip);

            pdf_json.setKlgId(klgid);
            pdf_json.setTitle(klgid);
            //每个ppt的占比
            if (!TextUtils.isEmpty(cp.getParams().getVpercent())) {
                // Integer.valueOf throws NumberFormatException on a non-numeric value, which
                // propagates out of initData and ends the chain in onError.
                pdf_json.setVpercent(Integer.valueOf(cp.getParams().getVpercent()));
            }

            // Type 2 marks audio-only content, 0 everything else.
            pdf_json.setType(content.isAudio_only() ? 2 : 0);
            pdf_json.setDuration(cp.getEnd() - cp.getStart() + "");
            pdf_json.setPage(cp.getPage_number());

            pdf_json.setsTime(durationClip + "");//开始时间是累加的
            pdf_json.seteTime(cp.getEnd() - cp.getStart() + durationClip + "");

            durationClip = durationClip + cp.getEnd() - cp.getStart();


            // Image source order: the cuepoint's own image path, then the slide file, then the
            // clip thumbnail when the slide file is empty; allPath is false only in the slide-file
            // case.
            if (!TextUtils.isEmpty(cp.getParams().getImgPath())) {
                pdf_json.setPath(cp.getParams().getImgPath());
                pdf_json.setAllPath(true);
            } else {
                pdf_json.setPath(slide.getFile());
                pdf_json.setAllPath(false);

                if (TextUtils.isEmpty(slide.getFile())) {
                    pdf_json.setThumbnail(clipsBean.getThumbnail());
                    pdf_json.setAllPath(true);
                }
            }


            MyLog.i(TAG, "durationClip pdf:" + GsonTools.getInstance().toJson(pdf_json));
            playerInfo.getPdfJsonList().add(pdf_json);

            // Segment times use the cuepoint's own start and end, not the accumulated offset,
            // scaled by 1000 so 2.5 becomes 2500.0.
            double start = cp.getStart();
            double end = cp.getEnd();

            JSONObject jsonObject = new JSONObject();

            start = start * 1000;
            end = end * 1000;

            try {
                // The path is cut at the first underscore, e.g. /resource/abc_720.mp4 becomes
                // /resource/abc; a path without one is sent whole.
                jsonObject.put("filePath", resource.contains("_") ? resource.substring(0, resource.indexOf("_")) : resource);
                jsonObject.put("startTime", start);//毫秒
                jsonObject.put("endTime", end);

                playerInfo.getPutM3U8Array().put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return durationClip;
    }

    /**
     * Appends each caption with text and returns the advanced offset. Captions are laid end to end
     * from the offset using only their lengths, so gaps in the source disappear: with offset 100,
     * captions 1–3 and 5–6 become 100–102 and 102–103. Captions with empty text are skipped and
     * add no time.
     */
    private double getVttInfo(PlayerInfo playerInfo, Clips clipsBean, double durationCaption) {

        List<Caption> captionList = clipsBean.getContent().getCaption();
        if (captionList.size() > 0) {
            for (Caption caption : captionList) {

                Vtt_json vtt_json = new Vtt_json();

                if (!TextUtils.isEmpty(caption.getText())) {//判断一下，避免发送空白字幕
                    vtt_json.setContent(caption.getText());
                    vtt_json.setsTime(durationCaption);
                    vtt_json.seteTime(caption.getEnd() - caption.getStart() + durationCaption);
                    vtt_json.setStyle(caption.getStyle());
                    MyLog.i(TAG, "播放的新字幕：" + GsonTools.getInstance().toJson(vtt_json));
                    MyLog.i(TAG, "播放的新字幕duration：" + playerInfo.getDuration());
                    MyLog.i(TAG, "播放的新字幕durationCaption：" + durationCaption);
                    playerInfo.getTvvUtils().add(vtt_json);

                    durationCaption = durationCaption + caption.getEnd() - caption.getStart();//时间累加

                }

            }
        }
        return durationCaption;
    }

    /**
     * Copies the clip's slide drawing entries into the canvas timeline, shifting sTime and eTime
     * by the offset where the clip's slides begin. The list goes through Gson and then org.json so
     * fields can be read generically; optDouble gives NaN for a missing time, and a missing data
     * array yields an empty drawing list. A JSONException stops the rest of this clip's entries,
     * while those already added stay.
     */
    private void getPdfCanvasDataInfo(PlayerInfo playerInfo, Clips clipsBean, double durationCanvasData) {

        if (clipsBean.getCanvasData() != null) {

            JSONArray cArray = null;
            try {
                cArray = new JSONArray(GsonTools.getInstance().toJson(clipsBean.getCanvasData()));
                for (int i = 0; i < cArray.length(); ++i) {
                    MyLog.i(TAG, "ppt绘制数据:" + cArray.getString(i));
                    JSONObject canvasObject = cArray.getJSONObject(i);

                    double sTime = canvasObject.optDouble("sTime");
                    double eTime = canvasObject.optDouble("eTime");
                    JSONArray dataArray = canvasObject.optJSONArray("data");

                    CanvasData canvasData = new CanvasData();
                    canvasData.setsTime(sTime + durationCanvasData);
                    canvasData.seteTime(eTime + durationCanvasData);
                    List<DrawPPTData> drawPPTDataList = new ArrayList<>();
                    for (int j = 0; dataArray != null && j < dataArray.length(); ++j) {
                        JSONObject dataObject = dataArray.getJSONObject(j);
                        // Each drawing is built from its type and its data field, both read as
                        // strings.
                        DrawPPTData drawPPTData = DrawPPTData.getDrawPPTData(dataObject.optString("type"),
                                dataObject.optString("data"));
                        drawPPTDataList.add(drawPPTData);
                    }
                    canvasData.setData(drawPPTDataList);
                    playerInfo.getCanvasDataList().add(canvasData);

                    MyLog.i(TAG, "新ppt绘制数据:" + GsonTools.getInstance().toJson(canvasData));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like getPdfCanvasDataInfo but reads the clip's video drawing data and fills the
     * separate video canvas list.
     */
    private void getVideoCanvasDataInfo(PlayerInfo playerInfo, Clips clipsBean, double durationCanvasData) {

        if (clipsBean.getVideoCanvasData() != null) {

            JSONArray cArray = null;
            try {
                cArray = new JSONArray(GsonTools.getInstance().toJson(clipsBean.getVideoCanvasData()));
                for (int i = 0; i < cArray.length(); ++i) {
                    MyLog.i(TAG, "sss video绘制数据:" + cArray.getString(i));
                    JSONObject canvasObject = cArray.getJSONObject(i);

                    double sTime = canvasObject.optDouble("sTime");
                    double eTime = canvasObject.optDouble("eTime");
                    JSONArray dataArray = canvasObject.optJSONArray("data");

                    CanvasData canvasData = new CanvasData();
                    canvasData.setsTime(sTime + durationCanvasData);
                    canvasData.seteTime(eTime + durationCanvasData);
                    List<DrawPPTData> drawPPTDataList = new ArrayList<>();
                    for (int j = 0; dataArray != null && j < dataArray.length(); ++j) {
                        JSONObject dataObject = dataArray.getJSONObject(j);
                        DrawPPTData drawPPTData = DrawPPTData.getDrawPPTData(dataObject.optString("type"),
                                dataObject.optString("data"));
                        drawPPTDataList.add(drawPPTData);
                    }
                    canvasData.setData(drawPPTDataList);
                    playerInfo.getVideoCanvasDataList().add(canvasData);

                    MyLog.i(TAG, "sss 新video绘制数据:" + GsonTools.getInstance().toJson(canvasData));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the clip's question entries. Ids of -1 are ignored, numeric ids are read from the
     * local question database and added at once, and any other id becomes a placeholder that is
     * filled from the server after the loop. A numeric id with no local row produces nothing.
     */
    private void getQuestionInfo(PlayerInfo playerInfo, Clips clipsBean, Kplist kPlist, double durationQuestion) {

        List<String> qids = clipsBean.getQuestion();
        String questionString = "";
        List<TopicJson> topicJsonList = new ArrayList<>();
        if (qids != null) {
            MyLog.i(TAG, "问答：" + GsonTools.getInstance().toJson(qids));
            for (String s : qids) {
                if (s.equals("-1")) {
                    continue;
                }
                //本地
                QuestionDb questionDb = null;
                if (NumberTools.isNum(s)) {
                    try {
                        questionDb = ControlDb.getInstance().getQuestionDb(s);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Builds a comma-led list such as ",a,b"; getQuestion strips the leading
                    // comma.
                    questionString = questionString + "," + s;

                    // showTime falls one unit before the clip ends and errorTime at its start:
                    // clip duration 30 at offset 100 gives 129 and 100.
                    TopicJson topicJson = new TopicJson();
                    topicJson.setTopic_id(s);//接口查询的topicId
                    //这个是pdf的出现时间
                    topicJson.setShowTime(clipsBean.getDuration() - 1 + durationQuestion);
                    //这个是链接字符串的出现时间
                    topicJson.setErrorTime(durationQuestion);
                    topicJson.setKlgid(kPlist.getKlgid());
                    topicJson.setSwlid(playerInfo.getChapter().getSwlid());
                    topicJson.setTid(playerInfo.getChapter().getCreator_uid());
                    topicJsonList.add(topicJson);
                    MyLog.i(TAG, "问答 showTime：" + topicJson.getShowTime());
                    MyLog.i(TAG, "问答 showTime：" + playerInfo.getDuration());
                }

                if (questionDb != null) {
                    TopicJson topicJson = new TopicJson();
                    JSONArray jsonArray = null;
                    JSONArray aArray = null;
                    try {
                        // Options and answers are stored as JSON array text, answers read as
                        // integers; a malformed array drops only this question.
                        jsonArray = new JSONArray(questionDb.getOption());
                        aArray = new JSONArray(questionDb.getAnswer());

                        List<Integer> answerList = new ArrayList<>();

                        for (int k = 0; k < aArray.length(); ++k) {
                            answerList.add(aArray.getInt(k));
                        }
                        topicJson.setAnswer(answerList);

                        List<String> optionList = new ArrayList<>();
                        for (int k = 0; k < jsonArray.length(); ++k) {
                            optionList.add(jsonArray.getString(k));
                        }
                        topicJson.setOption(optionList);

                        topicJson.setQuestion(questionDb.getQuestion());
                        topicJson.setCreate_time(kPlist.getCreate_time());
                        topicJson.setCreator_uid(kPlist.getCreator_uid());
                        topicJson.setType(questionDb.getType());
                        topicJson.setTopic_id(questionDb.getTopic_id());
                        //这个是pdf的出现时间
                        topicJson.setShowTime(clipsBean.getDuration() - 1 + durationQuestion);
                        //这个是链接字符串的出现时间
                        topicJson.setErrorTime(durationQuestion);
                        topicJson.setKlgid(kPlist.getKlgid());
                        topicJson.setSwlid(playerInfo.getChapter().getSwlid());
                        topicJson.setTid(playerInfo.getChapter().getCreator_uid());

                        playerInfo.getTopic_json().add(topicJson);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //从接口获取

            if (!TextUtils.isEmpty(questionString)) {
                // Remote questions are added after all local ones of this clip.
                getQuestion(questionString, topicJsonList, playerInfo);
            }
        }
    }

    /**
     * Fetches all placeholder questions in one call and pairs the reply with them by position, so
     * the j-th returned item fills the j-th placeholder; the pairing holds only if the reply keeps
     * request order. Items beyond the placeholder count are skipped, and unmatched placeholders
     * are never added. Any error is swallowed, keeping only entries added so far.
     */
    private void getQuestion(String questionString, List<TopicJson> topicJsonList, PlayerInfo playerInfo) {
        questionString = questionString.substring(1, questionString.length());
        MyLog.i(TAG, "获取问答:" + questionString);
        try {
            String questionSumStrings = QuestionHelper.getQuestionSync(context, mUserInfo, questionString);
            MyLog.i(TAG, "获取问答信息的返回:" + questionSumStrings);
            JSONObject questionObject = new JSONObject(questionSumStrings);

            if (questionObject.getBoolean("success")) {

                JSONArray questionArray = questionObject.getJSONArray("data");
                for (int j = 0; j < questionArray.length(); ++j) {
                    TopicJson topicJson = GsonTools.getInstance().fromJson(questionArray.getString(j), TopicJson.class);
                    if (topicJsonList == null || j >= topicJsonList.size()) {
                        continue;
                    }
                    TopicJson topicJson1 = topicJsonList.get(j);
                    topicJson1.setType(topicJson.getType());
                    topicJson1.setCreate_time(topicJson.getCreate_time());
                    topicJson1.setQuestion(topicJson.getQuestion());
                    topicJson1.setAnswer(topicJson.getAnswer());
                    topicJson1.setFrom(topicJson.getFrom());
                    topicJson1.setOption(topicJson.getOption());
                    playerInfo.getTopic_json().add(topicJson1);
                }


            }


        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends all collected segments as one JSON array string and returns true with the playlist
     * URL, or false with a message: a failed call or empty reply, the server's msg on a false
     * success flag, or a parse-failure message when fields are missing or malformed.
     */
    private Pair<Boolean, String> getChapterM3U8(PlayerInfo playerInfo) {

        MyLog.i(TAG, "获取m3u8地址:" + playerInfo.getPutM3U8Array().toString());
        String result = null;
        try {
            result = SwlApi.getChapterM3U8Sync(context, mUserInfo, playerInfo.getPutM3U8Array().toString());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.e(TAG, "获取m3u8地址：" + throwable.toString());
        }

        if (TextUtils.isEmpty(result)) {
            return Pair.create(false, "请求失败");
        }
        MyLog.i(TAG, "获取m3u8地址：" + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success")) {
                String m3u8URL = jsonObject.getString("path");
                // A path without an http or https scheme counts as relative and gets the
                // cloud_base_url string resource in front.
                if (!m3u8URL.contains("http://") && !m3u8URL.contains("https://")) {
                    m3u8URL = context.getString(com.belmerex.demo.sewisesdk.R.string.cloud_base_url) + m3u8URL;
                }
                return Pair.create(true, m3u8URL);

            } else {
                String data = jsonObject.getString("msg");
                return Pair.create(false, data);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.i(TAG, "JSONException 获取m3u8地址:" + e.toString());
            return Pair.create(false, "视频资源获取失败");
        }

    }

    /**
     * Downloads the playlist into the app storage m3u8 folder, rewrites it with
     * Readm3u8Tools.editM3u8 given the URL's domain, and returns true with a local address or
     * false with a message.
     */
    private Pair<Boolean, String> downloadM3u8(String m3u8URL) {

        // lastIndexOf keeps the slash, so a URL ending in /b.m3u8 is saved as the storage path
        // plus /m3u8/b.m3u8.
        String filename = m3u8URL.substring(m3u8URL.lastIndexOf("/"), m3u8URL.length());
        String baseUrl = NetworkTools.getUrlDomain(m3u8URL);
        String savePath = FileTools.getAppStoragePath(context) + "/m3u8" + filename;
        RequestParams params = new RequestParams(m3u8URL);
        // Auto-resume lets xUtils continue a partial download at the same save path.
        params.setAutoResume(true);
        params.setSaveFilePath(savePath);
        MyLog.i(TAG, "m3u8 保存路径:" + savePath);
        File file = null;
        try {
            file = x.http().getSync(params, File.class);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MyLog.i(TAG, "下载m3u8失败 " + throwable.toString());
        }
        // getSync failures are logged and leave file null, so download and rewrite failures return
        // the same message.
        if (file == null) {
            return Pair.create(false, "视频获取失败");
        }
        try {
            Readm3u8Tools.editM3u8(context, baseUrl, file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return Pair.create(false, "视频获取失败");

        }
        // The returned address is the fixed test.m3u8 in the same m3u8 folder, prefixed with
        // BelmerexConstant.LOCAL_SERVICE_HTTP, whatever the downloaded file's name.
        String filePath = BelmerexConstant.LOCAL_SERVICE_HTTP + FileTools.getAppStoragePath(context) + "/m3u8/test.m3u8";
        return Pair.create(true, filePath);
    }
}
