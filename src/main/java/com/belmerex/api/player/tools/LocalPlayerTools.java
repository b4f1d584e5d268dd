/*
 * Turns a locally stored recording, looked up by key, into a PlayerInfo ready for playback.
 * getPlayerInfo runs two mapping steps off the main thread: getDbInfo loads the record, and
 * initData walks its knowledge items and their elements in database order. initData lays every
 * element end to end on one timeline and shifts subtitles, PDF page spans and drawing data onto
 * that timeline. Consecutive cuts of the same video file are merged into segments, which become
 * either a direct file path or a playlist built by CreateM3U8. The result, or a failure result,
 * reaches the registered OnGetSwlInfoStatus on the main thread.
 */
package com.belmerex.api.player.tools;

import android.content.Context;
import android.text.TextUtils;

import com.belmerex.api.MyLog;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.Pdf_json;
import com.belmerex.api.model.Style;
import com.belmerex.api.model.Vtt_json;
import com.belmerex.api.player.application.OnGetSwlInfoStatus;
import com.belmerex.api.player.application.PlayerInfo;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.UserInfo;
import com.belmerex.api.util.VideoMergePath;
import com.belmerex.api.util.VttJson;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 获取本地数据库信息
 */

public class LocalPlayerTools {

    private static final String TAG = "LocalPlayerTools";
    /**
     * Receives the outcome of getPlayerInfo. The field is read at delivery time on the main
     * thread, so when it is null the result is silently dropped.
     */
    private OnGetSwlInfoStatus onGetSwlInfoStatus;

    public void setOnGetSwlInfoStatus(OnGetSwlInfoStatus onGetSwlInfoStatus) {
        this.onGetSwlInfoStatus = onGetSwlInfoStatus;
    }



    /**
     * Used only when initData hands the merged segments to CreateM3U8.
     */
    private Context context;

    private UserInfo mUserInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.mUserInfo = userInfo;
    }

    public LocalPlayerTools(Context context, UserInfo userInfo) {
        this.context = context;
        this.mUserInfo = userInfo;
    }

    /**
     * Returns at once. Each call starts its own chain: the key goes through getDbInfo and then
     * initData on a new thread, and the outcome is switched back to the main thread before the
     * listener is called.
     */
    public void getPlayerInfo(String key) {
        Observable.just(key).observeOn(Schedulers.newThread()).map(getDbInfo).map(initData).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlayerInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PlayerInfo playerInfo) {
                // Results from initData that carry only a message, with no status set, also arrive
                // here, so the listener must check the message as well as the status.
                if (onGetSwlInfoStatus != null) {
                    onGetSwlInfoStatus.OnSwlInfoStatus(playerInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown in either mapping step ends the chain here, and the
                // listener gets a generic failure result in place of the partly built one.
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
     * Loads the record for the key. A DbException is swallowed, so on a query failure the step
     * yields null and does not raise an error.
     */
    private Function<String, PhoneSwlDB> getDbInfo = new Function<String, PhoneSwlDB>() {
        @Override
        public PhoneSwlDB apply(String s) throws Exception {
            PhoneSwlDB phoneSwlDB = null;
            try {
                phoneSwlDB = ControlDb.getInstance().getPhoneSwlDB(s);
            } catch (DbException e) {
                e.fillInStackTrace();
            }
            return phoneSwlDB;
        }
    };

    /**
     * Expands one record into everything the player needs. Each knowledge element gets a new
     * position on a single running timeline, and all timed data stored with that element is
     * shifted by the same offset.
     */
    private Function<PhoneSwlDB, PlayerInfo> initData = new Function<PhoneSwlDB, PlayerInfo>() {
        @Override
        public PlayerInfo apply(PhoneSwlDB phoneSwlDB) throws Exception {
            PlayerInfo playerInfo = new PlayerInfo();
            // Without a record there is nothing to expand. The message is set, but the status flag
            // is left at its default.
            if (phoneSwlDB == null) {
                playerInfo.setMassage("获取数据失败");
                return playerInfo;
            }
            playerInfo.setPhoneSwlDB(phoneSwlDB);
            List<KnowledgeDB> knowledgeDBList = null;

            try {
                // Knowledge items are found through the record's direct id. Their list order, and
                // the order of each item's elements, becomes the playback order of everything
                // built below.
                knowledgeDBList = ControlDb.getInstance().getKnowledgeDBList(phoneSwlDB.getDirect_id());
            } catch (DbException e) {
                e.printStackTrace();
            }

            // A DbException above leaves the list null, so a failed query takes the same early
            // return as a missing list.
            if (knowledgeDBList == null) {
                playerInfo.setMassage("获取数据失败");
                return playerInfo;
            }

            List<CutData> cutDataList = new ArrayList<>();
            List<VideoMergePath> videoPathList = new ArrayList<>();

            List<KnowledgeElementsDB> knowledgeElementsDBS = new ArrayList<>();

            // Running total, in milliseconds, of the durations of all elements processed so far.
            // It is never reset, so the elements of later knowledge items continue the same
            // timeline.
            long currentD = 0;
            for (int i = 0; i < knowledgeDBList.size(); i++) {

                KnowledgeDB knowledgeDB = knowledgeDBList.get(i);

                List<KnowledgeElementsDB> knowledgeElementsDBList = null;
                try {
                    knowledgeElementsDBList = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeDB.getKey());
                    for (KnowledgeElementsDB knowledgeElementsDB : knowledgeElementsDBList) {

                        //记录时间偏差，用于视频片段拼接不连续的时候，调整字幕，笔迹的时间
                        double initStime = knowledgeElementsDB.getsTime();//视频片段开始时间
                        // Negated original start of the element. Adding it, and then the element's
                        // new start, moves any time stored in the element's own clock onto the
                        // joined timeline.
                        double subTime = 0 - initStime;

                        //当前视频片段的持续时间
                        long duration = ControlDb.getInstance().getKnowledgeElementsDuration(knowledgeElementsDB);
                        // The total is bumped before the new times are set, so (currentD -
                        // duration) is this element's start and currentD is its end.
                        currentD += duration;

                        MyLog.i(TAG, "sss initStime = " + initStime);
                        MyLog.i(TAG, "sss subTime = " + initStime);
                        // The element's own times are overwritten in seconds. For example, with
                        // durations of 4000 ms and then 6000 ms, the first element gets 0 to 4 and
                        // the second gets 4 to 10. The element keeps these shifted times in all
                        // later blocks.
                        knowledgeElementsDB.setsTime((currentD - duration) / 1000.0);
                        knowledgeElementsDB.seteTime(currentD / 1000.0);
                        MyLog.i(TAG, "sss sTime = " + knowledgeElementsDB.getsTime());
                        MyLog.i(TAG, "sss eTime = " + knowledgeElementsDB.geteTime());

                        //时间轴数据
                        try {
                            // If data is not a JSON array, the exception skips the subtitles and
                            // the PDF entry for this element. The cut, canvas and video canvas
                            // blocks below still run.
                            JSONArray cutDataArray = new JSONArray(knowledgeElementsDB.getData());
                            //视频片段时间
                            knowledgeElementsDBS.add(knowledgeElementsDB);
                            for (int j = 0; j < cutDataArray.length(); j++)
                                cutDataList.add(GsonTools.getInstance().fromJson(cutDataArray.getString(j), CutData.class));

                            //字幕数据
                            if (!TextUtils.isEmpty(knowledgeElementsDB.getVttJson())) {
                                JSONArray vttJsonArray = new JSONArray(knowledgeElementsDB.getVttJson());
                                for (int j = 0; j < vttJsonArray.length(); j++) {
                                    VttJson vttJson = GsonTools.getInstance().fromJson(vttJsonArray.getString(j), VttJson.class);

                                    // Example: an element originally starting at 30 s and now
                                    // placed at 4 s moves a subtitle at 32 s to 32 - 30 + 4 = 6 s.
                                    double newstime = Double.valueOf(vttJson.getsTime()) + subTime + knowledgeElementsDB.getsTime();
                                    double neweTime = Double.valueOf(vttJson.geteTime()) + subTime + knowledgeElementsDB.getsTime();
                                    //这里调整了字幕的开始和结束时间
                                    MyLog.i(TAG, "新字幕：" + GsonTools.getInstance().toJson(vttJson));

                                    Vtt_json vtt_json = new Vtt_json();
                                    vtt_json.setsTime(newstime);
                                    vtt_json.seteTime(neweTime);
                                    vtt_json.setContent(vttJson.getContent());
                                    Style style = new Style();
                                    style.setSize(vttJson.getSize());
                                    style.setColor(vttJson.getColor());
                                    style.setFont("");

                                    vtt_json.setStyle(style);
                                    playerInfo.getTvvUtils().add(vtt_json);

                                }
                            }


                            //pdf数据
                            Pdf_json pdf_json = new Pdf_json();
                            // One PDF entry is added per element. Its id is the element id, and
                            // its times are the element's new timeline span.
                            pdf_json.setKlgId(String.valueOf(knowledgeElementsDB.getId()));
                            pdf_json.setTitle(knowledgeElementsDB.getTitle());
                            pdf_json.setVpercent(knowledgeElementsDB.getVpercent());
                            // The element type must be an integer string. The
                            // NumberFormatException from a bad value is not a JSONException, so it
                            // escapes initData and the listener gets the failure result from
                            // onError.
                            pdf_json.setType(Integer.parseInt(knowledgeElementsDB.getType()));
                            pdf_json.setDuration(String.valueOf(knowledgeElementsDB.getDuration()));
                            pdf_json.setPage(knowledgeElementsDB.getPage());


                            // These are the rewritten seconds from above, not the stored ones, so
                            // PDF pages follow the joined timeline.
                            double dbstime = knowledgeElementsDB.getsTime();
                            double dbetime = knowledgeElementsDB.geteTime();
                            pdf_json.setsTime(dbstime + "");
                            pdf_json.seteTime(dbetime + "");
                            // A path is set only when the element has a resource. Otherwise the
                            // entry keeps whatever defaults Pdf_json gives it.
                            if (!TextUtils.isEmpty(knowledgeElementsDB.getResource())) {
                                pdf_json.setPath(knowledgeElementsDB.getResource());
                                pdf_json.setAllPath(false);
                            }
                            MyLog.i(TAG, "durationClip pdf:" + GsonTools.getInstance().toJson(pdf_json));
                            playerInfo.getPdfJsonList().add(pdf_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //ppt,文档绘制数据


                        List<CutData> cutDatas = new ArrayList<>();
                        JSONArray cutDataArray = null;
                        try {
                            // The data is parsed again on its own, so a bad array here only leaves
                            // this element without cuts and does not touch the blocks above.
                            cutDataArray = new JSONArray(knowledgeElementsDB.getData());
                            MyLog.i(TAG, "裁剪数据cutDataArray:" + cutDataArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (cutDataArray != null) {
                            for (int j = 0; j < cutDataArray.length(); j++) {
                                // A single unreadable cut entry is skipped without dropping the
                                // other cuts.
                                try {
                                    cutDatas.add(GsonTools.getInstance().fromJson(cutDataArray.getString(j), CutData.class));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }


                        // Merge consecutive cuts of the same video file into one segment
                        for (int j = 0; j < cutDatas.size(); j++) {
                            CutData cutData = cutDatas.get(j);
                            String filePath1 = knowledgeElementsDB.getVideoPath();
                            int cutSize = videoPathList.size();
                            // videoPathList is shared by every element and knowledge item, so a
                            // cut can be merged into a segment that began in an earlier element.
                            if (cutSize > 0) {
                                VideoMergePath videoMergePath_old = videoPathList.get(videoPathList.size() - 1);
                                // Cuts merge only when the new cut starts exactly where the last
                                // segment ends and both come from the same video file. For
                                // example, 0 to 5000 and then 5000 to 9000 on one file becomes a
                                // single 0 to 9000 segment. The end is written into the CutData
                                // already stored in the last segment.
                                if (videoMergePath_old.getCutData().geteTime() == cutData.getsTime() && videoMergePath_old.getPath().equals(filePath1)) {
                                    videoMergePath_old.getCutData().seteTime(cutData.geteTime());
                                } else {
                                    VideoMergePath videoMergePath = new VideoMergePath();
                                    videoMergePath.setPath(filePath1);
                                    videoMergePath.setCutData(cutData);
                                    videoPathList.add(videoMergePath);
                                }

                            } else {
                                VideoMergePath videoMergePath = new VideoMergePath();
                                videoMergePath.setPath(filePath1);
                                videoMergePath.setCutData(cutData);
                                videoPathList.add(videoMergePath);
                            }
                        }


                        try {
                            if (!TextUtils.isEmpty(knowledgeElementsDB.getCanvasData())) {
                                JSONArray CanvasDataArray = new JSONArray(knowledgeElementsDB.getCanvasData());
                                // A non-object entry throws a JSONException that abandons this
                                // element's remaining canvas entries. Entries already added stay
                                // in the list.
                                for (int j = 0; j < CanvasDataArray.length(); j++) {
                                    MyLog.i(TAG, "ppt绘制数据:" + CanvasDataArray.getString(j));
                                    JSONObject CanvasData = CanvasDataArray.getJSONObject(j);
                                    // Missing time fields come back from optDouble as NaN, which
                                    // then carries through the shift below.
                                    double stime = CanvasData.optDouble("sTime");
                                    double etime = CanvasData.optDouble("eTime");
                                    // A missing data array makes dataArray null, and the entry
                                    // then gets an empty drawing list.
                                    JSONArray dataArray = CanvasData.optJSONArray("data");
                                    CanvasData canvasData = new CanvasData();

                                    // These use the same shift as the subtitles, from the
                                    // element's own clock to the joined timeline.
                                    double newsTime = Double.valueOf(stime) + subTime + knowledgeElementsDB.getsTime();
                                    double neweTime = Double.valueOf(etime) + subTime + knowledgeElementsDB.getsTime();
                                    MyLog.i(TAG, "sss stime1:" + stime);
                                    MyLog.i(TAG, "sss etime1:" + etime);
                                    MyLog.i(TAG, "sss ------newsTime:" + newsTime);
                                    MyLog.i(TAG, "sss ------neweTime:" + neweTime);

                                    canvasData.setsTime(newsTime);
                                    canvasData.seteTime(neweTime);

                                    List<DrawPPTData> list = new ArrayList<>();
                                    for (int k = 0; dataArray != null && k < dataArray.length(); k++) {
                                        JSONObject dataJSONObject = dataArray.getJSONObject(k);
                                        // Missing type or data fields reach getDrawPPTData as
                                        // empty strings through optString.
                                        list.add(DrawPPTData.getDrawPPTData(dataJSONObject.optString("type"), dataJSONObject.optString("data")));
                                    }
                                    canvasData.setData(list);
                                    playerInfo.getCanvasDataList().add(canvasData);
                                    MyLog.i(TAG, "新ppt绘制数据:" + GsonTools.getInstance().toJson(canvasData));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        //视频画板绘制数据
                        try {
                            // Video board drawings follow the same parsing and time shift as the
                            // document drawings above, but they go into a separate list on
                            // PlayerInfo.
                            if (!TextUtils.isEmpty(knowledgeElementsDB.getVideoCanvasData())) {
                                JSONArray CanvasDataArray = new JSONArray(knowledgeElementsDB.getVideoCanvasData());
                                for (int j = 0; j < CanvasDataArray.length(); j++) {
                                    MyLog.i(TAG, "video绘制数据:" + CanvasDataArray.getString(j));
                                    JSONObject CanvasData = CanvasDataArray.getJSONObject(j);
                                    double stime = CanvasData.optDouble("sTime");
                                    double etime = CanvasData.optDouble("eTime");
                                    JSONArray dataArray = CanvasData.optJSONArray("data");
                                    CanvasData canvasData = new CanvasData();


                                    double newsTime = Double.valueOf(stime) + subTime + knowledgeElementsDB.getsTime();
                                    double neweTime = Double.valueOf(etime) + subTime + knowledgeElementsDB.getsTime();

                                    MyLog.i(TAG, "sss video stime1:" + stime);
                                    MyLog.i(TAG, "sss video etime1:" + etime);
                                    MyLog.i(TAG, "sss video ------newsTime:" + newsTime);
                                    MyLog.i(TAG, "sss video ------neweTime:" + neweTime);

                                    canvasData.setsTime(newsTime);
                                    canvasData.seteTime(neweTime);

                                    List<DrawPPTData> list = new ArrayList<>();
                                    for (int k = 0; dataArray != null && k < dataArray.length(); k++) {
                                        JSONObject dataJSONObject = dataArray.getJSONObject(k);
                                        list.add(DrawPPTData.getDrawPPTData(dataJSONObject.optString("type"), dataJSONObject.optString("data")));
                                    }
                                    canvasData.setData(list);
                                    playerInfo.getVideoCanvasDataList().add(canvasData);
                                    MyLog.i(TAG, "新video绘制数据:" + GsonTools.getInstance().toJson(canvasData));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (DbException e) {
                    // A query failure while reading elements or a duration abandons the rest of
                    // this knowledge item. The durations already added stay in currentD, so later
                    // items still line up after the processed elements.
                    e.printStackTrace();
                }
            }

            MyLog.i(TAG, "裁剪数据：" + GsonTools.getInstance().toJson(videoPathList));
            // Zero or several merged segments skip this check and go straight to playlist
            // creation.
            if (videoPathList.size() == 1) {
                CutData cutData = videoPathList.get(0).getCutData();
                long etime = cutData.geteTime() / 1000;
                long sTime = cutData.getsTime();

                // Only when exactly one merged segment remains and it spans the whole recording is
                // the source file played directly. The end time is divided by 1000 before
                // comparing to the record duration, but the start time is not, so the start must
                // be exactly 0. The division truncates, so an end of 125999 ms becomes 125, and
                // that matches a duration of 125.
                if (etime == phoneSwlDB.getDuration() && sTime == 0) {
                    String filePath1 = videoPathList.get(0).getPath();
                    playerInfo.setStauts(true);
                    playerInfo.setVideoUrlM3u8(filePath1);
                    return playerInfo;

                }
            }

            // Every other case, including an empty segment list, passes the merged segments in
            // order to CreateM3U8. The string it returns goes into the same field that a direct
            // file path uses.
            String allVideoM3u8 = new CreateM3U8().start(context, videoPathList);

            // The status is set to success whatever string CreateM3U8 returns.
            playerInfo.setStauts(true);
            playerInfo.setVideoUrlM3u8(allVideoM3u8);
            return playerInfo;
        }
    };

}
