/*
 * Turns a lesson recorded on the device into playable knowledge and clip models, and turns cloud
 * knowledge lists back into local rows. LocalKplistToCloudKplist reads each KnowledgeDB and its
 * element rows, puts every element's times onto one running timeline, and then builds a Knowledge
 * per knowledge row through NewKnowledgeDBToKnowledge. That step either points every clip at one
 * copied video (NewKnowledgeElementsDBtoClips) or cuts and merges each element's own video
 * (CutKnowledgeElementsDBtoClips), and it stores the result under an MD5 hash id. addLocalSwlDb
 * gathers those Knowledge objects into a LocalSwlDb with an m3u8 playlist, and getLocalChapterList
 * and getLocalChapter later rebuild chapters from those rows by hash id. The static cuting flag is
 * shared by the copy and merge callbacks and by polling loops that sleep the calling thread one
 * second per tick.
 */
package com.belmerex.api.tools;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.LocalCourseDb;
import com.belmerex.api.db.LocalKnowledgeDb;
import com.belmerex.api.db.LocalSwlDb;
import com.belmerex.api.db.LocalknowledgeInfoDb;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.model.CanvasData;
import com.belmerex.api.model.Caption;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Clips;
import com.belmerex.api.model.Cuepoint;
import com.belmerex.api.model.DrawPPTData;
import com.belmerex.api.model.Knowledge;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.model.PPTVpercent;
import com.belmerex.api.model.Slide;
import com.belmerex.api.model.StreamContent;
import com.belmerex.api.model.Style;
import com.belmerex.api.upload.OnProgressStatus;
import com.belmerex.api.util.CutData;
import com.belmerex.api.util.UserInfo;
import com.belmerex.api.util.VideoMergePath;
import com.belmerex.api.util.VttJson;
import com.belmerex.jni.JNI;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * 说微课工具类
 */
public class SwlTools {

    private static final String TAG = "SwlTools";
    /**
     * Set true just before an asynchronous FFmpeg copy or merge starts, and set false by that
     * job's OnExecListener callback (or by the IOException handler around MergeVideo). The waiting
     * loops in LocalKplistToCloudKplist and CutKnowledgeElementsDBtoClips sleep in one-second
     * steps until it reads false. Because it is static, one flag serves every caller of this
     * class.
     */
    private static boolean cuting;

    /**
     * 本地数据库数据整合成知识点列表数据
     */
    public static List<Knowledge> LocalKplistToCloudKplist(UserInfo mUserInfo,LocalCourseDb db,PhoneSwlDB swldb,OnProgressStatus onProgress){
        // Receives every element's parsed CutData during the second pass; only its size is logged
        // afterwards.
        List<CutData>cutDataList=new ArrayList<>();
        List<Knowledge>knowledgeList=new ArrayList<>();
        // Holds runs of (video path, cut span) from the first pass, with touching cuts on the same
        // file joined into one run. Whether it ends with exactly one run decides between the copy
        // path and the cut path further down.
        List<VideoMergePath>mergePaths=new ArrayList<>();
        // Pairs each knowledge row with its element rows, but only for knowledge rows that have at
        // least one element (see the isEmpty check in the second pass). Its size sets the progress
        // step for each knowledge.
        List<Pair<KnowledgeDB, List<KnowledgeElementsDB>>> knowledgeList1 = new ArrayList<>();
        List<KnowledgeDB> dbList = null;
        try {
            // On a DbException, dbList stays null and the method returns the still empty
            // knowledgeList without reporting any progress.
            dbList = ControlDb.getInstance().getKnowledgeDBList(swldb.getDirect_id());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(dbList!=null) {
            for (int j = 0; j < dbList.size(); j++) {
                KnowledgeDB knowledgeDB = dbList.get(j);
                try {
                    // This first pass only reads the element rows to build mergePaths; the second
                    // pass reads them again and edits that fresh copy.
                    List<KnowledgeElementsDB> elementsDBList = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeDB.getKey());
                    for (KnowledgeElementsDB elementsDB : elementsDBList) {
                        List<CutData> cutList = new ArrayList<>();
                        JSONArray jsonArray = null;
                        try {
                            // The data column holds a JSON array whose entries are CutData objects
                            // in JSON form. If the array itself can't be parsed, jsonArray stays
                            // null and this element adds no cuts; a bad entry skips only that
                            // entry.
                            jsonArray = new JSONArray(elementsDB.getData());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    cutList.add(GsonTools.getInstance().fromJson(jsonArray.getString(i), CutData.class));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        for (int i = 0; i < cutList.size(); i++) {
                            CutData cutData = cutList.get(i);
                            //优化裁剪片段
                            String path = elementsDB.getVideoPath();
                            if (mergePaths.size() <= 0) {
                                VideoMergePath mergePath = new VideoMergePath();
                                mergePath.setPath(path);
                                mergePath.setCutData(cutData);
                                mergePaths.add(mergePath);
                            } else {
                                VideoMergePath mergePath = mergePaths.get(mergePaths.size() - 1);
                                // A cut joins the previous run only when its start equals the
                                // run's end exactly and the video path is the same file string.
                                // The join stretches the eTime of the CutData held in the run;
                                // that object was parsed just above, so the stored JSON is not
                                // changed.
                                if (mergePath.getCutData().geteTime() == cutData.getsTime() && mergePath.getPath().equals(path)) {
                                    mergePath.getCutData().seteTime(cutData.geteTime());
                                } else {
                                    VideoMergePath mergePath1 = new VideoMergePath();
                                    mergePath1.setPath(path);
                                    mergePath1.setCutData(cutData);
                                    mergePaths.add(mergePath1);
                                }
                            }
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            //轨道裁剪数据
            MyLog.i(TAG,"裁剪数据："+GsonTools.getInstance().toJson(mergePaths));
            // mCutData is the span of the first run. It is only used in the copy-path test below,
            // where exactly one run exists, so it is not null there.
            VideoMergePath mergePath = mergePaths.isEmpty() ? null : mergePaths.get(0);
            CutData mCutData = mergePath == null ? null : mergePath.getCutData();

            //合并数据
            long duration = 0;
            long durations=0;
            // Second pass: each element row is read again and its times, captions and drawing data
            // are rewritten in memory. These edited objects are the ones stored in knowledgeList1
            // and handed to the clip builders.
            for (int j = 0; j <dbList.size(); j++) {
                KnowledgeDB knowledgeDB = dbList.get(j);
                try {
                    List<KnowledgeElementsDB> elementsDBList = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeDB.getKey());
                    for (KnowledgeElementsDB elementsDB : elementsDBList) {
                        double startTime = 0 - elementsDB.getsTime();
                        long elementsDuration = ControlDb.getInstance().getKnowledgeElementsDuration(elementsDB);

                        // Converts the running milliseconds to seconds rounded to two decimals:
                        // 12345 ms gives Math.round(1234.5) = 1235, so 12.35.
                        double v = Math.round((duration / 1000.0) * 100.0) / 100.0;

                        double subTime = v - elementsDB.getsTime();

                        String sdPath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext)+"/video/" + swldb.getVideoPath();
                        // easeTime is the gap between the timeline position and the element's
                        // original start, but only when the element plays the lesson's own
                        // recorded file under /video/; otherwise it is 0. It is only logged.
                        double easeTime = elementsDB.getVideoPath().equals(sdPath) ? subTime : 0;

                        MyLog.i(TAG,"gkh subTime相差时间:"+easeTime);

                        // The element's start and end become its place on the joined timeline. For
                        // example, with 8000 ms before it and 4321 ms of its own, sTime is 8.0 and
                        // eTime is round(1232.1)/100 = 12.32.
                        double sTime = Math.round((duration / 1000.0) * 100.0) / 100.0;
                        double eTime = Math.round((duration + elementsDuration) / 1000.0 * 100.0) / 100.0;
                        elementsDB.setsTime(sTime);
                        elementsDB.seteTime(eTime);

                        // 裁剪数据与字幕在同一次解析中处理，任一出错则跳过其余部分
                        try {
                            JSONArray jsonArray = new JSONArray(elementsDB.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Cuts parsed here go only into cutDataList; the element's data
                                // column is left as it was.
                                cutDataList.add(GsonTools.getInstance().fromJson(jsonArray.getString(i), CutData.class));
                            }

                            // The caption column is a JSON array of VttJson entries whose times
                            // are strings. Each time is parsed, shifted by startTime, rounded to
                            // two decimals and written back as a string. For example "14.0" with
                            // startTime -12.5 becomes "1.5".
                            if (!TextUtils.isEmpty(elementsDB.getVttJson())) {
                                JSONArray jsonVtts = new JSONArray(elementsDB.getVttJson());
                                List<VttJson> vttJsons = new ArrayList<>();
                                for (int k = 0; k < jsonVtts.length(); k++) {
                                    VttJson vttJson = GsonTools.getInstance().fromJson(jsonVtts.getString(k), VttJson.class);

                                    MyLog.i(TAG,"gkh vtt -- sTime old:"+vttJson.getsTime());
                                    MyLog.i(TAG,"gkh vtt -------- eTime old:"+vttJson.geteTime());
                                    double oldVttSTime = Double.valueOf(vttJson.getsTime()) + startTime;
                                    double sVttTime = Math.round(oldVttSTime * 100.0) / 100.0;
                                    double oldVttETime = Double.valueOf(vttJson.geteTime()) + startTime;
                                    double eVttTime = Math.round(oldVttETime * 100.0) / 100.0;
                                    vttJson.setsTime(String.valueOf(sVttTime));
                                    vttJson.seteTime(String.valueOf(eVttTime));

                                    vttJsons.add(vttJson);

                                    MyLog.i(TAG,"gkh vtt -- sTime new:"+sVttTime);
                                    MyLog.i(TAG,"gkh vtt -------- eTime new:"+eVttTime);
                                }
                                // The rebased captions replace the element's vttJson in memory, so
                                // the clip builders later read element-relative caption times.
                                elementsDB.setVttJson(GsonTools.getInstance().toJson(vttJsons));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //ppt绘制
                        if (!TextUtils.isEmpty(elementsDB.getCanvasData())) {
                            JSONArray jsonArrays = null;
                            try {
                                jsonArrays = new JSONArray(elementsDB.getCanvasData());
                                List<CanvasData> dataList = new ArrayList<>();
                                for(int d=0;d<jsonArrays.length();d++){
                                    MyLog.i(TAG,"ppt绘制数据:"+jsonArrays.getString(d));
                                    JSONObject jsonObject = jsonArrays.getJSONObject(d);

                                    double oldCvsSTime = jsonObject.optDouble("sTime") + startTime;
                                    double oldCvsETime = jsonObject.optDouble("eTime") + startTime;


                                    MyLog.i(TAG,"gkh canvasData -- sTime old:"+oldCvsSTime);
                                    MyLog.i(TAG,"gkh canvasData -------- eTime old:"+oldCvsETime);
                                    JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                                    CanvasData canvasData = new CanvasData();

                                    double sCvsTime = Math.round(oldCvsSTime * 100.0) / 100.0;


                                    double eCvsTime = Math.round(oldCvsETime * 100.0) / 100.0;
                                    canvasData.setsTime(sCvsTime);
                                    canvasData.seteTime(eCvsTime);

                                    MyLog.i(TAG,"gkh canvasData -- sTime new:"+sCvsTime);
                                    MyLog.i(TAG,"gkh canvasData -------- eTime new:"+eCvsTime);
                                    List<DrawPPTData> data = new ArrayList<>();
                                    // The null check in the loop condition means an entry without
                                    // a "data" array gets an empty item list instead of failing.
                                    for (int k = 0; jsonArray1 != null && k < jsonArray1.length(); k++) {
                                        jsonObject = jsonArray1.getJSONObject(k);
                                        DrawPPTData pptData;
                                        pptData = DrawPPTData.getDrawPPTData(jsonObject.optString("type"),
                                                jsonObject.optString("data"));

                                        data.add(pptData);
                                    }
                                    canvasData.setData(data);
                                    dataList.add(canvasData);
                                }
                                MyLog.i(TAG,"gkh 新ppt绘制数据:"+GsonTools.getInstance().toJson(dataList));
                                // The rewritten drawing list, serialized by Gson, replaces the
                                // element's canvas column. A JSONException anywhere in the loop
                                // leaves the column as it was.
                                elementsDB.setCanvasData(GsonTools.getInstance().toJson(dataList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        //video绘制
                        if (!TextUtils.isEmpty(elementsDB.getVideoCanvasData())) {
                            JSONArray jsonArrays = null;
                            try {
                                jsonArrays = new JSONArray(elementsDB.getVideoCanvasData());
                                List<CanvasData> dataList = new ArrayList<>();
                                for (int d = 0; d < jsonArrays.length(); d++) {
                                    MyLog.i(TAG,"ppt绘制数据:"+jsonArrays.getString(d));
                                    JSONObject jsonObject = jsonArrays.getJSONObject(d);
                                    double oldVideoSTime = jsonObject.optDouble("sTime") + startTime;
                                    double oldVideoETime = jsonObject.optDouble("eTime") + startTime;

                                    MyLog.i(TAG,"gkh canvasData -- sTime old:"+oldVideoSTime);
                                    MyLog.i(TAG,"gkh canvasData -------- eTime old:"+oldVideoETime);
                                    JSONArray jsonArray1 = jsonObject.optJSONArray("data");
                                    CanvasData canvasData = new CanvasData();

                                    double sVideoTime = Math.round(oldVideoSTime * 100.0) / 100.0;
                                    double eVideoTime = Math.round(oldVideoETime * 100.0) / 100.0;

                                    canvasData.setsTime(sVideoTime);
                                    canvasData.seteTime(eVideoTime);
                                    MyLog.i(TAG,"gkh canvasData -- sTime new:"+sVideoTime);
                                    MyLog.i(TAG,"gkh canvasData -------- eTime new:"+eVideoTime);
                                    List<DrawPPTData> data = new ArrayList<>();
                                    for (int k = 0; jsonArray1 != null && k < jsonArray1.length(); k++) {
                                        jsonObject = jsonArray1.getJSONObject(k);
                                        DrawPPTData pptData;
                                        pptData = DrawPPTData.getDrawPPTData(jsonObject.optString("type"),
                                                jsonObject.optString("data"));

                                        data.add(pptData);
                                    }
                                    canvasData.setData(data);
                                    dataList.add(canvasData);
                                }
                                MyLog.i(TAG,"gkh 新video绘制数据:"+GsonTools.getInstance().toJson(dataList));
                                elementsDB.setVideoCanvasData(GsonTools.getInstance().toJson(dataList));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The element's length is added only after its times were set, so the next
                        // element starts where this one ends.
                        durations+=elementsDuration;
                        MyLog.i(TAG,"totalDuration :"+durations);
                        duration+=elementsDuration;
                    }
                    // Knowledge rows with no elements are left out here. The returned list
                    // therefore skips them, and its indices need not match dbList.
                    if(!elementsDBList.isEmpty())knowledgeList1.add(new Pair<KnowledgeDB, List<KnowledgeElementsDB>>(knowledgeDB,elementsDBList));
                } catch (DbException e) {
                    e.printStackTrace();
                }


            }
            // Reports 10 once all timing has been rewritten, before any video work starts.
            if(onProgress!=null)onProgress.OnProgressStatus(10);
            MyLog.i(TAG,"gkh cutDataList:"+cutDataList.size());
            //合并后的视频
            //是新视频还是旧视频
            String newVideo="";
            // Copy path: exactly one run, starting at 0, whose end in whole seconds equals the
            // lesson duration. The long division truncates, so an end of 65400 ms compares as 65.
            // The whole recording is then used as it is and copied once instead of cut per
            // element.
            if(mergePaths.size()==1&&mCutData.geteTime()/1000==swldb.getDuration()&&mCutData.getsTime()==0){
                // Set before the copy starts so the loop below waits until the callback clears it.
                cuting = true;
                String video_name = swldb.getSwl_name();
                String mFileName;
                // Spaces are removed from the lesson name, and an empty name becomes a random
                // UUID. The result is only used as input to MD5 for the output file name.
                if (!TextUtils.isEmpty(video_name) && video_name.contains(" ")) {
                    mFileName = video_name.replace(" ", "");
                } else if (TextUtils.isEmpty(video_name)) {
                    mFileName = UUID.randomUUID().toString();
                } else {
                    mFileName = video_name;

                }

                MyLog.i(TAG,"gkh fileName:"+mFileName);

                String storagePath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext);
                // The folder name is the MD5 of the span's JSON plus the current system time, so
                // each run copies into a new folder under /clips.
                String suffix = FileTools.getMD5((GsonTools.getInstance().toJson(mCutData)+ TimeTools.getSystemTime()).getBytes());
                String outputPath = storagePath + "/clips/" +
                        suffix + "/" +
                        FileTools.getMD5(mFileName.getBytes()) + ".ts";

                // The copy runs asynchronously. Its callback clears cuting whatever ret is, so the
                // loop below ends even on failure, and the output file is not checked here.
                FFmpegTools.CopyVideo(mergePaths.get(0).getPath(),outputPath,new JNI.OnExecListener(){
                    @Override
                    public void onExecuted(int ret) {
                        MyLog.i(TAG,"拷贝视频:" + ret);
                        cuting = false;

                    }
                });

                // While copying, progress climbs by 1 each second from 10 and then holds at 60.
                // For example, it is 15 after five seconds and 60 from the fiftieth second on.
                int oldProgress=10;
                while (cuting){
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    oldProgress++;
                    if(oldProgress<60){
                        if(onProgress!=null)onProgress.OnProgressStatus(oldProgress);
                    }else {
                        if(onProgress!=null)onProgress.OnProgressStatus(60);
                    }
                }
                newVideo=outputPath;
                // The last 30 points are split evenly over the knowledge rows: with 3 of them,
                // progress goes to 70, 80 and 90. With none, the loop body never runs.
                float rangeNum=30.0f/knowledgeList1.size();
                float presentBouds=60;
                boolean isDataChange=false;
                for(int i=0;i<knowledgeList1.size();i++){
                    Pair<KnowledgeDB, List<KnowledgeElementsDB>> pair = knowledgeList1.get(i);
                    List<KnowledgeElementsDB> second = pair.second;
                    // isDataChange is false and a copied path is given, so every element is
                    // pointed at the copied file and nothing is cut. The zero bounds are not used
                    // on this path.
                    Knowledge knowledge = NewKnowledgeDBToKnowledge(mUserInfo,db,pair.first,
                            second,newVideo,isDataChange,0,0,onProgress);


                    knowledgeList.add(knowledge);

                    presentBouds+=rangeNum;
                    if(onProgress!=null)onProgress.OnProgressStatus(presentBouds);
                }
            }else {
                    // Cut path: each element's video is cut and merged on its own. The 90 points
                    // after 10 are split over the knowledge rows, for example 30 each for three,
                    // and each share is split again per element inside NewKnowledgeDBToKnowledge.
                    boolean isDataChange=true;
                    float rangeNum=90.0f/knowledgeList1.size();
                    float presentBouds=10.0f;
                    for(int i=0;i<knowledgeList1.size();i++){
                        Pair<KnowledgeDB, List<KnowledgeElementsDB>> pair = knowledgeList1.get(i);
                        List<KnowledgeElementsDB> second = pair.second;
                        Knowledge knowledge = NewKnowledgeDBToKnowledge(mUserInfo,db,pair.first,
                                second,"",isDataChange,presentBouds,rangeNum,onProgress);


                        knowledgeList.add(knowledge);
                        presentBouds+=rangeNum;

                    }
                }

            }

        // The list follows the order of dbList, skipping knowledge rows without elements; it is
        // empty if the knowledge rows couldn't be read.
        return knowledgeList;
    }




    /**
     * 将本地的数据库创建出一条说微课
     */
    public static LocalSwlDb addLocalSwlDb(String title, String create_time, String nickName, String uId, int isOpen, int isOpenTopic,
                                          String image, String sn, String Location, int subject,String courseId,String summary, List<Knowledge> courseList,
                                           String coursetype,String courselevel,double course_price,PhoneSwlDB db) {
        // A null list returns null and saves nothing; an empty list still writes an empty playlist
        // and saves a row.
        if (courseList == null) return null;
        LocalSwlDb localSwlDb = new LocalSwlDb();
        localSwlDb.setTitle(title);
        localSwlDb.setCreate_time(create_time);
        localSwlDb.setCreator_nickname(nickName);
        localSwlDb.setCreator_uid(uId);
        localSwlDb.setSn(sn);
        localSwlDb.setImage(image);
        localSwlDb.setIs_open(isOpen);
        localSwlDb.setIs_open_topic(isOpenTopic);
        localSwlDb.setLocation(Location);
        localSwlDb.setSubject(subject);
        String coursetypeValue, courselevelValue;
        // An empty course type falls back to the default label, and an empty level to "0".
        // getLocalChapterList later turns a non-numeric level into 0.
        if (TextUtils.isEmpty(coursetype)) {
            coursetypeValue = "预习课";
        } else {
            coursetypeValue = coursetype;
        }

        if (TextUtils.isEmpty(courselevel)) {
            courselevelValue = "0";
        } else {
            courselevelValue = courselevel;
        }
        localSwlDb.setCoursetype(coursetypeValue);
        localSwlDb.setCourselevel(courselevelValue);

        List<Clips>clipList=new ArrayList<>();

        double duration=0;
        int question_total=0;
        List<String>kplist=new ArrayList<>();
        // In list order, each knowledge adds its klgid to kplist, adds its duration in seconds to
        // the total, and appends its clips to clipList. Each question that is not empty counts
        // once; for example, the questions ["a", "", "b"] add 2.
        for(int i=0;i<courseList.size();i++){
            Knowledge knowledge = courseList.get(i);
            kplist.add(knowledge.getKlgid());
            duration+=knowledge.getDuration();
            List<Clips> clips = knowledge.getClips();
            clipList.addAll(clips);
            for(int j=0;j<clips.size();j++){
                Clips clips1 = clips.get(j);
                if(clips1.getQuestion()!=null) {
                    for (String question : clips1.getQuestion()) {
                        if(!TextUtils.isEmpty(question)){
                            question_total++;
                        }
                    }
                }
            }
        }
        String m3u8Path = "";
        MyLog.i(TAG,"gkh 问答："+question_total);
        MyLog.i(TAG,"gkh 知识点："+courseList.size());
        try {
            // The folder name is the MD5 of the clip list's JSON, so the same clips map to the
            // same folder, and the old playlist there is deleted and made again.
            String suffix = FileTools.getMD5(GsonTools.getInstance().toJson(clipList).getBytes());

            String m3u8File = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/localSwl/" +  suffix;

            File file1 = new File(m3u8File);
            if(!file1.exists()){
                file1.mkdirs();
            }

            File file = new File(m3u8File + "/localSwl.m3u8");
            if(!file.exists()){
                file.createNewFile();
            }else {
                file.delete();
                file.createNewFile();
            }
            m3u8Path=file.getPath();
            MyLog.i(TAG,"保存视频路径m3u8："+m3u8Path);
            // Append mode is used, but the file was just made empty above, so the playlist is
            // written from its start.
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
            // duration1 is the longest clip duration and becomes the target duration tag; for
            // clips of 4.2 and 9.8 seconds it writes 9.8.
            double duration1=0;
            for(Clips clips:clipList){
                if(duration1<clips.getDuration()){
                    duration1=clips.getDuration();
                }
            }

            writer.write("#EXTM3U" + "\n" );
            writer.write("#EXT-X-VERSION:3" + "\n" );
            writer.write("#EXT-X-TARGETDURATION:" + duration1 + "\n" );
            writer.write("#EXT-X-MEDIA-SEQUENCE:0" + "\n" );
            writer.write("#EXT-X-PLAYLIST-TYPE:VOD" + "\n" );

            //写入视频，以EXTINF开头
            for(Clips clips:clipList){
                writer.write("#EXTINF:" + clips.getDuration() + "," + "\n" );
                writer.write(clips.getContent().getResource() + "\n" );
                writer.write("#EXT-X-DISCONTINUITY" + "\n"  );
            }
            //写结束
            writer.write("#EXT-X-ENDLIST" + "\n" );
            writer.close();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        localSwlDb.setDuration(duration);
        localSwlDb.setQuestion_total(question_total);
        localSwlDb.setKlg_total(courseList.size());
        localSwlDb.setSummary(summary);
        localSwlDb.setKplist(GsonTools.getInstance().toJson(kplist));
        localSwlDb.setCourseid(courseId);
        localSwlDb.setVideo_url(m3u8Path);
        localSwlDb.setPrice(course_price);
        // The hashid is the MD5 of the row's JSON as it is at this point, so makeTime,
        // makeVideoTime and the mp4 path, which are set afterwards, do not change it.
        localSwlDb.setHashid(FileTools.getMD5(GsonTools.getInstance().toJson(localSwlDb).getBytes()));
        localSwlDb.setMakeTime(db.getMakeTime());
        localSwlDb.setMakeVideoTime(db.getMakeVideoTime());
        localSwlDb.setMp4Path(db.getMp4Video());

        try {
            // A failed save is only printed; the built row is still returned.
            ControlDb.getInstance().saveLocalSwlDb(localSwlDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localSwlDb;
    }


    /**
     * NewKnowledgeDBToKnowledge
     * 合并知识点
     */
    public static Knowledge NewKnowledgeDBToKnowledge(UserInfo mUserInfo,LocalCourseDb db,KnowledgeDB knowledgeDB,
                                                       List<KnowledgeElementsDB> elementsList,String mergeVideoPath,
                                                      boolean isChange,float presentbounds,float presentBoundsRange,OnProgressStatus onProgressStatus){
        Knowledge knowledge = new Knowledge();
        // The knowledge-level video fields are set only on the copy path, where one shared file
        // exists; on the cut path each clip carries its own file.
        if(!isChange&&!TextUtils.isEmpty(mergeVideoPath)){
            knowledge.setVideo_url(mergeVideoPath);
            knowledge.setVideo_name(new File(mergeVideoPath).getName());
        }
        knowledge.setTitle(knowledgeDB.getTitle());
        knowledge.setSwpid(knowledgeDB.getDirect_id());
        knowledge.setSwptitle(knowledgeDB.getTitle());
        knowledge.setAssist_name(knowledgeDB.getPdfPath());
        knowledge.setAssist_url(knowledgeDB.getPdfPath());
        knowledge.setCreate_time(knowledgeDB.getCreate_time());
        knowledge.setCreator_nickname(knowledgeDB.getCreator_nickname());
        knowledge.setCreator_uid(knowledgeDB.getCreator_uid());
        knowledge.setLocation(knowledgeDB.getLocation());
        knowledge.setHide(knowledgeDB.getHide());
        knowledge.setPrice(knowledgeDB.getPrice());
        knowledge.setIs_open(knowledgeDB.getIsPublic());
        // Organization kinds "4" and "5" take the subject from the course row and also copy
        // subject_category; other kinds take the subject from the knowledge row and leave
        // subject_category unset.
        if(mUserInfo.getOrgankind().equals("4")||mUserInfo.getOrgankind().equals("5")){
            knowledge.setGrade(knowledgeDB.getGrade());
            knowledge.setSubject(db.getSubject());
            knowledge.setSubject_category(knowledgeDB.getSubject_category());
        }else {
            knowledge.setGrade(knowledgeDB.getGrade());
            knowledge.setSubject(knowledgeDB.getSubject());
        }
        knowledge.setSn(mUserInfo.getNodeSn());
        knowledge.setDescription(knowledgeDB.getDescription());
        // The id is set to "" before hashing, so the hash below is taken over the object with an
        // empty id and the same content always yields the same id.
        knowledge.setKlgid("");
        List<Clips>clipsList=new ArrayList<>();
        knowledge.setClips(clipsList);
        double sumElementsDuration=0;
        if(elementsList!=null){
            // Each element gets an equal share of this knowledge's progress range: a range of 30
            // over 3 elements moves 10 per element.
            float increaseNum=presentBoundsRange/elementsList.size();
            for(int i=0;i<elementsList.size();i++){
                KnowledgeElementsDB elementsDB = elementsList.get(i);

                Clips clips;
                if(isChange){
                    clips = CutKnowledgeElementsDBtoClips(elementsDB,presentbounds,increaseNum,onProgressStatus);
                    presentbounds+=increaseNum;
                }else {
                    // The element row object is pointed at the copied file, so the clip's resource
                    // is that file. Its cue times are the timeline positions set in
                    // LocalKplistToCloudKplist.
                    elementsDB.setVideoPath(mergeVideoPath);
                    clips = NewKnowledgeElementsDBtoClips(elementsDB);
                }
                // A null clip, from a failed cut, is skipped and its duration is not counted.
                if(clips!=null){
                    sumElementsDuration+=clips.getDuration();
                    clipsList.add(clips);
                }


            }
        }
        // With no clips, nothing is saved and null is returned.
        if(clipsList.size()<=0)return null;
        knowledge.setDuration(sumElementsDuration);
        // klgid is the MD5 of the JSON with the empty id. The object is then serialized again with
        // that id set and stored under it as the hash key.
        String jsonKnowledgeString = GsonTools.getInstance().toJson(knowledge);
        String suffix = FileTools.getMD5(jsonKnowledgeString.getBytes());
        knowledge.setKlgid(suffix);
        String jsonKnowledge=GsonTools.getInstance().toJson(knowledge);
        MyLog.i(TAG,"jsonKnowledge:"+jsonKnowledge);
        LocalKnowledgeDb localKnowledgeDb = new LocalKnowledgeDb();
        localKnowledgeDb.setHashid(knowledge.getKlgid());

        localKnowledgeDb.setLocalData(jsonKnowledge);
        try {
            ControlDb.getInstance().saveLocalKnowledgeDb(localKnowledgeDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The info row is written after the data row and shares its hash id; the chapter readers
        // look up both by that id.
        addLocalknowledgeInfoDb(knowledge,knowledgeDB);
        return knowledge;
    }



    /**
     * 知识点个人信息数据库添加
     */
    public static LocalknowledgeInfoDb addLocalknowledgeInfoDb(Knowledge knowledge,KnowledgeDB knowledgeDB){
        LocalknowledgeInfoDb localknowledgeInfoDb = new LocalknowledgeInfoDb();
        localknowledgeInfoDb.setCreator_uid(knowledge.getCreator_uid());
        localknowledgeInfoDb.setCreator_nickname(knowledge.getCreator_nickname());
        localknowledgeInfoDb.setCreate_time(knowledge.getCreate_time());
        localknowledgeInfoDb.setTitle(knowledge.getTitle());
        localknowledgeInfoDb.setHashid(knowledge.getKlgid());

        localknowledgeInfoDb.setThumbnail(knowledgeDB.getImage());
        localknowledgeInfoDb.setPrice(knowledgeDB.getPrice());
        localknowledgeInfoDb.setProjectid(knowledgeDB.getDirect_id());
        localknowledgeInfoDb.setIsPublic(knowledgeDB.getIsPublic());
        try {
            ControlDb.getInstance().saveLocalknowledgeInfoDb(localknowledgeInfoDb);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return localknowledgeInfoDb;
    }




    /**
     * NewKnowledgeElementsDBtoClips
     * 知识点元数据转换成知识点元数据
     */
    public static Clips NewKnowledgeElementsDBtoClips(KnowledgeElementsDB knowledgeElementsDB){
        StreamContent content = new StreamContent();
        Clips clips = new Clips();
        clips.setTitle(knowledgeElementsDB.getTitle());
        //提问
        List<String> question = new ArrayList<>();
        JSONArray jsonArray = null;
        // The question column is read as a JSON array of strings. If it doesn't parse, jsonArray
        // stays null and the raw text, unless empty or "[]", becomes the only question. If the
        // array parses but a later entry fails, the entries read so far are kept and the raw text
        // is not added.
        try {
            jsonArray = new JSONArray(knowledgeElementsDB.getQuestion());
            for (int k = 0; k < jsonArray.length(); k++) {
                question.add(jsonArray.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null && !TextUtils.isEmpty(knowledgeElementsDB.getQuestion()) && !knowledgeElementsDB.getQuestion().equals("[]")) {
            question.add(knowledgeElementsDB.getQuestion());
        }
        MyLog.i(TAG,"转换的问答："+GsonTools.getInstance().toJson(question));
        clips.setQuestion(question);
        //时长
        long duration = ControlDb.getInstance().getKnowledgeElementsDuration(knowledgeElementsDB);
        // The stored length in milliseconds becomes seconds: 4321 becomes 4.321.
        clips.setDuration(duration / 1000.0);
        //缩略图
        clips.setThumbnail(knowledgeElementsDB.getThumbnail());
        //内容
        clips.setType("stream");
        clips.setTimeline(null);
        clips.setContent(content);

        // Type "2" means audio only; any other number, or text that is not a number, gives a clip
        // with video.
        if(NumberTools.isNum(knowledgeElementsDB.getType())){
            content.setAudio_only(Integer.valueOf(knowledgeElementsDB.getType())==2);
        }else {
            content.setAudio_only(false);
        }

        List<Caption> captionList = new ArrayList<>();
        content.setCaption(captionList);
        //Caption
        if (!TextUtils.isEmpty(knowledgeElementsDB.getVttJson())) {
            try {
                JSONArray jsonVtts = new JSONArray(knowledgeElementsDB.getVttJson());
                for (int j = 0; j < jsonVtts.length(); j++) {
                    VttJson vttJson = GsonTools.getInstance().fromJson(jsonVtts.getString(j), VttJson.class);
                    Style style = new Style();
                    style.setColor(vttJson.getColor());
                    style.setSize(vttJson.getSize());
                    style.setFont("");
                    Caption caption = new Caption();
                    caption.setStyle(style);
                    caption.setStart(Double.valueOf(vttJson.getsTime()));
                    caption.setEnd(Double.valueOf(vttJson.geteTime()));
                    caption.setText(vttJson.getContent());
                    captionList.add(caption);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        content.setResource(knowledgeElementsDB.getVideoPath());
        Slide slide = new Slide();
        content.setSlide(slide);
        List<Cuepoint> cuepoints = new ArrayList<>();
        slide.setCuepoint(cuepoints);

        // The slide file is the element's pdf path only when the element has a resource (slide
        // image); otherwise it is "".
        if(TextUtils.isEmpty(knowledgeElementsDB.getResource())){
            slide.setFile("");
        }else {
            slide.setFile(knowledgeElementsDB.getPdfPath());
        }

        Cuepoint cuepoint = new Cuepoint();
        MyLog.i(TAG,"gkh 知识元时长 old ："+clips.getDuration());
        // The single cue spans the element's sTime to eTime in seconds. On the copy path these are
        // the timeline positions set by LocalKplistToCloudKplist, for example 8.0 to 12.32.
        double sTime=knowledgeElementsDB.getsTime();
        double eTime=knowledgeElementsDB.geteTime();

        MyLog.i(TAG,"gkh subStime ："+sTime);
        MyLog.i(TAG,"gkh subEtime ："+eTime);

        cuepoint.setStart(sTime);
        cuepoint.setEnd(eTime);
        PPTVpercent pptVpercent = new PPTVpercent();
        // The slide image path and the video share (vpercent, as text) travel with the cue in its
        // PPTVpercent params.
        pptVpercent.setVpercent(knowledgeElementsDB.getVpercent() + "");
        pptVpercent.setImgPath(knowledgeElementsDB.getResource());
        cuepoint.setParams(pptVpercent);
        cuepoint.setPage_number(knowledgeElementsDB.getPage());
        cuepoints.add(cuepoint);

        List<CanvasData>canvasDatas=new ArrayList<>();
        // The canvas entries are parsed straight into CanvasData, and negative times are raised to
        // 0; for example, a stroke at -0.3 after rebasing starts at 0. A bad entry is skipped
        // while the others are kept.
        if(!TextUtils.isEmpty(knowledgeElementsDB.getCanvasData())){
            JSONArray jsonArraytem=null;
            MyLog.i(TAG,"gkh canvasDatas -- old:"+knowledgeElementsDB.getCanvasData());
            try {
                jsonArraytem=new JSONArray(knowledgeElementsDB.getCanvasData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonArraytem!=null){
                for(int j=0;j<jsonArraytem.length();j++){
                    try {

                        CanvasData canvasData = GsonTools.getInstance().fromJson(jsonArraytem.getString(j), CanvasData.class);
                        double asTime=canvasData.getsTime();
                        double oaTime=canvasData.geteTime();
                        if(asTime<0)asTime=0;
                        if(oaTime<0)oaTime=0;
                        canvasData.setsTime(asTime);
                        canvasData.seteTime(oaTime);
                        canvasDatas.add(canvasData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        MyLog.i(TAG,"gkh canvasDatas -- new:"+GsonTools.getInstance().toJson(canvasDatas));
        clips.setCanvasData(canvasDatas);

        List<CanvasData>videoCanvasDatas=new ArrayList<>();
        // The video drawing column gets the same parse and clamping as the canvas column, into the
        // clip's video canvas list.
        if(!TextUtils.isEmpty(knowledgeElementsDB.getVideoCanvasData())){
            JSONArray jsonArraytem=null;
            MyLog.i(TAG,"gkh canvasDatas video -- old:"+knowledgeElementsDB.getVideoCanvasData());
            try {
                jsonArraytem=new JSONArray(knowledgeElementsDB.getVideoCanvasData());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(jsonArraytem!=null){
                for(int j=0;j<jsonArraytem.length();j++){
                    try {

                        CanvasData canvasData = GsonTools.getInstance().fromJson(jsonArraytem.getString(j), CanvasData.class);
                        double asTime=canvasData.getsTime();
                        double oaTime=canvasData.geteTime();
                        if(asTime<0)asTime=0;
                        if(oaTime<0)oaTime=0;
                        canvasData.setsTime(asTime);
                        canvasData.seteTime(oaTime);
                        videoCanvasDatas.add(canvasData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        MyLog.i(TAG,"gkh canvasDatas video -- new:"+GsonTools.getInstance().toJson(videoCanvasDatas));
        clips.setVideoCanvasData(videoCanvasDatas);
        return clips;
    }



    /**
     * CutKnowledgeElementsDBtoClips
     *  裁剪:知识元转知识点
     */
    public static Clips CutKnowledgeElementsDBtoClips(KnowledgeElementsDB knowledgeElementsDB,float presentbounds,float presentBoundsRange,OnProgressStatus onProgressStatus){
        StreamContent content = new StreamContent();
        Clips clips = new Clips();
        clips.setTitle(knowledgeElementsDB.getTitle());
        //提问
        List<String> question = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(knowledgeElementsDB.getQuestion());
            for (int k = 0; k < jsonArray.length(); k++) {
                question.add(jsonArray.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null && !TextUtils.isEmpty(knowledgeElementsDB.getQuestion()) && !knowledgeElementsDB.getQuestion().equals("[]")) {
            question.add(knowledgeElementsDB.getQuestion());
        }
        MyLog.i(TAG,"转换的问答："+GsonTools.getInstance().toJson(question));
        clips.setQuestion(question);
        //时长
        long duration = ControlDb.getInstance().getKnowledgeElementsDuration(knowledgeElementsDB);
        // This length from the database is only a first value; it is replaced by the measured
        // length of the merged file further down.
        clips.setDuration(duration / 1000.0);
        //缩略图
        clips.setThumbnail(knowledgeElementsDB.getThumbnail());
        //内容
        clips.setType("stream");
        clips.setTimeline(null);
        clips.setContent(content);

        if(NumberTools.isNum(knowledgeElementsDB.getType())){
            content.setAudio_only(Integer.valueOf(knowledgeElementsDB.getType())==2);
        }else {
            content.setAudio_only(false);
        }

        List<Caption> captionList = new ArrayList<>();
        content.setCaption(captionList);
        //Caption
        if (!TextUtils.isEmpty(knowledgeElementsDB.getVttJson())) {
            try {
                JSONArray jsonVtts = new JSONArray(knowledgeElementsDB.getVttJson());
                for (int j = 0; j < jsonVtts.length(); j++) {
                    VttJson vttJson = GsonTools.getInstance().fromJson(jsonVtts.getString(j), VttJson.class);
                    Style style = new Style();
                    style.setColor(vttJson.getColor());
                    style.setSize(vttJson.getSize());
                    style.setFont("");
                    Caption caption = new Caption();
                    caption.setStyle(style);
                    caption.setStart(Double.valueOf(vttJson.getsTime()));
                    caption.setEnd(Double.valueOf(vttJson.geteTime()));
                    caption.setText(vttJson.getContent());
                    captionList.add(caption);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //原视频裁剪
        List<CutData> cutDataList = new ArrayList<>();
        // The cut spans come from the element's data column, as in LocalKplistToCloudKplist. A
        // column that doesn't parse gives no spans, and then the merge below has no inputs.
        JSONArray arr=null;
        try {
            arr=new JSONArray(knowledgeElementsDB.getData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(arr!=null){
            for (int j = 0; j < arr.length(); j++) {
                try {
                    cutDataList.add(GsonTools.getInstance().fromJson(arr.getString(j), CutData.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String readPath = knowledgeElementsDB.getVideoPath();
        MyLog.i(TAG,"gkh 要去裁剪的视频路径："+readPath);
        List<Integer> readVideoframes = null;
        try {
            // The frame list from FFmpegTools.readVideoframes is what FFmpegTools.getIframes uses
            // to move each cut boundary. If it can't be read or is empty, the method returns null
            // without writing any file.
            readVideoframes = FFmpegTools.readVideoframes(BelmerexEngineImpl.mContext,readPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The source length in seconds is used when an end boundary can't be matched: 65.4 becomes
        // 65400 ms.
        float durtionOld = FFmpegTools.getVideoDuration(readPath);
        MyLog.i(TAG,"durtionOld :"+durtionOld);
        if(readVideoframes!=null&&readVideoframes.size()!=0) {
            List<String>inputMp4Paths=new ArrayList<>();
            List<CutData>cutDataData=new ArrayList<>();
            // Touching spans are joined as in the first pass, without a path check, since all
            // spans of one element come from one file. For example, 0–3000 and 3000–7000 become
            // 0–7000.
            for(int m=0;m<cutDataList.size();m++){
                CutData cutData1 = cutDataList.get(m);
                if(cutDataData.size()<=0){
                    cutDataData.add(cutData1);
                }else {
                    CutData cutData = cutDataData.get(cutDataData.size() - 1);
                    if(cutData.geteTime()==cutData1.getsTime()){
                        cutData.seteTime(cutData1.geteTime());
                    }else {
                        cutDataData.add(cutData1);
                    }
                }
            }
            MyLog.i(TAG,"原始裁剪数据："+GsonTools.getInstance().toJson(cutDataList));
            MyLog.i(TAG,"优化后裁剪数据："+GsonTools.getInstance().toJson(cutDataData));

            for (int l = 0; l < cutDataData.size(); l++) {
                CutData cutData = cutDataData.get(l);
                long oldstime = cutData.getsTime();
                long oldetime = cutData.geteTime();
                long ret1 = 0;
                long ret2 = 0;
                // Each boundary is replaced by the value getIframes returns. A start of -1 becomes
                // 0, and an end of -1 becomes the full source length.
                ret1 = FFmpegTools.getIframes(readVideoframes,(int) oldstime);
                ret2 = FFmpegTools.getIframes(readVideoframes, (int) oldetime);

                MyLog.i(TAG,"gkh oldstime:"+oldstime);
                MyLog.i(TAG,"gkh oldetime:"+oldetime);
                if (ret1 != -1) {
                    cutData.setsTime(ret1);
                } else {
                    cutData.setsTime(0);
                }

                if (ret2 != -1) {
                    cutData.seteTime(ret2);
                } else {
                    cutData.seteTime((long) (durtionOld * 1000));
                }
                // When the start has moved onto the last entry of the frame list and is not before
                // the end, it falls back to 0, so the piece runs from the start of the file.
                if (cutData.getsTime() >= cutData.geteTime() && cutData.getsTime() == readVideoframes.get((readVideoframes.size() - 1))) {
                    cutData.setsTime(0);

                }
                MyLog.i(TAG,"gkh newstime--1:"+cutData.getsTime());
                MyLog.i(TAG,"gkh newetime--1:"+cutData.geteTime());
                String outPutName = knowledgeElementsDB.getTitle();
                String mFileName;
                if (!TextUtils.isEmpty(outPutName) && outPutName.contains(" ")) {
                    mFileName = outPutName.replace(" ", "");
                } else {
                    mFileName = outPutName;
                }
                String storagePath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext);
                // The folder is the MD5 of the joined span list's JSON plus the title without
                // spaces, and each piece is written as <index>.ts inside it. The JSON is taken
                // after this piece's boundaries were moved, so each pass hashes the list as it
                // stands then.
                String suffix = FileTools.getMD5((GsonTools.getInstance().toJson(cutDataData)+ mFileName).getBytes());
                String outputPath = storagePath + "/clips/"+suffix;//裁剪输出目录
                String tsPath = outputPath + "/" + l + ".ts";//输出的文件路径
                File outPutFile = new File(outputPath);
                if(!outPutFile.exists()){
                    outPutFile.mkdirs();
                }
                MyLog.i(TAG,"inputPath:"+readPath);
                MyLog.i(TAG,"outputPath:"+tsPath);
                inputMp4Paths.add(tsPath);
                // The cut gets its boundaries as seconds in text form, 8000 ms becoming "8.0". ret
                // is only logged; success is judged by whether the piece file exists, and a
                // missing piece ends the method with null.
                int ret = JNI.tsparserCut_(BelmerexEngineImpl.mContext,readPath,tsPath,String.valueOf(cutData.getsTime()/1000.0),String.valueOf(cutData.geteTime()/1000.0));
                MyLog.i(TAG,"gkh 裁剪结果："+ret);
                File newVideoFile=new File(tsPath);
                if(!newVideoFile.exists()){
                    MyLog.e(TAG,"文件不存在");
                    return null;
                }
            }
            // Set before the merge starts so the loop below waits. It is cleared by the merge
            // callback, which also deletes the concat list file, or by the IOException handler.
            cuting=true;
            String outPutName = knowledgeElementsDB.getTitle();
            String mFileName;
            if (!TextUtils.isEmpty(outPutName) && outPutName.contains(" ")) {
                mFileName = outPutName.replace(" ", "");
            } else {
                mFileName = outPutName;
            }
            String storagePath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext);
            // A random UUID goes into the folder hash, so each merge writes to a new folder, and
            // the file is named by the MD5 of the clip title.
            String suffix = FileTools.getMD5((GsonTools.getInstance().toJson(cutDataData)+mFileName+ UUID.randomUUID().toString()).getBytes());
            String outputPath = storagePath + "/clips/" +
                    suffix + "/" +
                    FileTools.getMD5(clips.getTitle().getBytes()) + ".ts";
            MyLog.i(TAG, "合成视频outputPath:" + outputPath);
            try {
                String textPath = FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/video/textPath.txt";
                FFmpegTools.MergeVideo(inputMp4Paths, outputPath,textPath, new JNI.OnExecListener() {
                    @Override
                    public void onExecuted(int ret) {
                        MyLog.i(TAG, "合成视频:" + ret);
                        File file=new File(textPath);
                        file.delete();
                        cuting = false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                cuting = false;
            }
            // Progress starts at presentbounds and rises by 1 each second until it reaches
            // presentbounds + range, then repeats that value. For example, with 10 and 15 it
            // reports 10, 11, …, 24 and then 25 until the merge ends.
            float thisBouds=presentbounds;
            while (cuting){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(thisBouds>=presentbounds+presentBoundsRange){
                    if(onProgressStatus!=null)onProgressStatus.OnProgressStatus(presentbounds+presentBoundsRange);
                }else {
                    if(onProgressStatus!=null)onProgressStatus.OnProgressStatus(thisBouds);
                    thisBouds+=1;
                }
            }


            // The merged file must exist. Only then are the piece files deleted and the clip built
            // on the merged output.
            if(!new File(outputPath).exists()){
                MyLog.e(TAG,"文件不存在");
                return null;
            }

            for (String mp4Path : inputMp4Paths) {
                File file = new File(mp4Path);
                if(file.exists()){
                    file.delete();
                }
            }

            content.setResource(outputPath);
            Slide slide = new Slide();
            content.setSlide(slide);
            List<Cuepoint> cuepoints = new ArrayList<>();
            slide.setCuepoint(cuepoints);

            if(TextUtils.isEmpty(knowledgeElementsDB.getResource())){
                slide.setFile("");
            }else {
                slide.setFile(knowledgeElementsDB.getPdfPath());
            }

            Cuepoint cuepoint = new Cuepoint();
            // The merged file holds only this element's kept video, so the cue runs from 0 to its
            // measured length and the clip duration is set to that length.
            double durationMergeVideo = FFmpegTools.getVideoDuration(content.getResource());
            MyLog.i(TAG,"gkh 知识元时长 old ："+clips.getDuration());
            cuepoint.setStart(0);
            cuepoint.setEnd(durationMergeVideo);
            clips.setDuration(durationMergeVideo);
            MyLog.i(TAG,"gkh 知识元时长 new ："+durationMergeVideo);
            PPTVpercent pptVpercent = new PPTVpercent();
            pptVpercent.setVpercent(knowledgeElementsDB.getVpercent() + "");
            pptVpercent.setImgPath(knowledgeElementsDB.getResource());
            cuepoint.setParams(pptVpercent);
            cuepoint.setPage_number(knowledgeElementsDB.getPage());
            cuepoints.add(cuepoint);

            List<CanvasData>canvasDatas=new ArrayList<>();
            // Drawing times are taken as LocalKplistToCloudKplist left them, relative to the
            // element start, with negatives raised to 0. They are not moved to match the cut
            // boundaries.
            if(!TextUtils.isEmpty(knowledgeElementsDB.getCanvasData())){
                JSONArray jsonArraytem=null;
                MyLog.i(TAG,"gkh canvasDatas -- old:"+knowledgeElementsDB.getCanvasData());
                try {
                    jsonArraytem=new JSONArray(knowledgeElementsDB.getCanvasData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonArraytem!=null){
                    for(int j=0;j<jsonArraytem.length();j++){
                        try {

                            CanvasData canvasData = GsonTools.getInstance().fromJson(jsonArraytem.getString(j), CanvasData.class);
                            double asTime=canvasData.getsTime();
                            double oaTime=canvasData.geteTime();
                            if(asTime<0)asTime=0;
                            if(oaTime<0)oaTime=0;
                            canvasData.setsTime(asTime);
                            canvasData.seteTime(oaTime);
                            canvasDatas.add(canvasData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            MyLog.i(TAG,"gkh canvasDatas -- new:"+GsonTools.getInstance().toJson(canvasDatas));
            clips.setCanvasData(canvasDatas);

            List<CanvasData>videoCanvasDatas=new ArrayList<>();
            if(!TextUtils.isEmpty(knowledgeElementsDB.getVideoCanvasData())){
                JSONArray jsonArraytem=null;
                MyLog.i(TAG,"gkh canvasDatas video -- old:"+knowledgeElementsDB.getVideoCanvasData());
                try {
                    jsonArraytem=new JSONArray(knowledgeElementsDB.getVideoCanvasData());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(jsonArraytem!=null){
                    for(int j=0;j<jsonArraytem.length();j++){
                        try {

                            CanvasData canvasData = GsonTools.getInstance().fromJson(jsonArraytem.getString(j), CanvasData.class);
                            double asTime=canvasData.getsTime();
                            double oaTime=canvasData.geteTime();
                            if(asTime<0)asTime=0;
                            if(oaTime<0)oaTime=0;
                            canvasData.setsTime(asTime);
                            canvasData.seteTime(oaTime);
                            videoCanvasDatas.add(canvasData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            MyLog.i(TAG,"gkh canvasDatas video -- new:"+GsonTools.getInstance().toJson(videoCanvasDatas));
            clips.setVideoCanvasData(videoCanvasDatas);
        }else {
            MyLog.e(TAG,"没有获取到i帧");
            return null;
        }

        return clips;
    }





    /**
     * Rebuilds every locally saved chapter of a course as Chapter objects, each with its Kplist
     * entries rebuilt from the saved knowledge rows. It returns null when the chapter rows can't
     * be read.
     */
    public static List<Chapter> getLocalChapterList(String courseId){
        List<Chapter>chapterList=new ArrayList<>();

        List<LocalSwlDb> localSwlDbList = null;
        try {
            localSwlDbList = ControlDb.getInstance().getLocalSwlDbList(courseId);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // If the course row can't be read, localCourseDb stays null; chapter grade and the -1
        // grade and category fallbacks are then left unset.
        LocalCourseDb localCourseDb = null;
        try {
            localCourseDb = ControlDb.getInstance().getLocalCourseDb(courseId);
        } catch (DbException e) {
            e.printStackTrace();
        }


        if(localSwlDbList==null)return null;
        for(int i=0;i<localSwlDbList.size();i++){
            LocalSwlDb localSwlDb = localSwlDbList.get(i);
            Chapter chapter = new Chapter();

            chapter.setLocal(true);
            chapter.setTitle(localSwlDb.getTitle());
            chapter.setSummary(localSwlDb.getSummary());
            chapter.setPoster(localSwlDb.getImage());
            chapter.setCourseid(localSwlDb.getCourseid());
            chapter.setCreate_time(localSwlDb.getCreate_time());
            chapter.setCreator_nickname(localSwlDb.getCreator_nickname());
            chapter.setCreator_uid(localSwlDb.getCreator_uid());
            chapter.setDuration(localSwlDb.getDuration());
            chapter.setIs_open(localSwlDb.getIs_open());
            chapter.setIs_open_topic(localSwlDb.getIs_open_topic());
            chapter.setKlg_total(localSwlDb.getKlg_total());
            chapter.setSubject(localSwlDb.getSubject());
            chapter.setCoursetype(localSwlDb.getCoursetype());
            // An empty or non-numeric stored level becomes 0; otherwise it is parsed as an int.
            if(TextUtils.isEmpty(localSwlDb.getCourselevel())||!NumberTools.isNum(localSwlDb.getCourselevel())){
                chapter.setCourselevel(0);
            }else {
                chapter.setCourselevel(Integer.valueOf(localSwlDb.getCourselevel()));
            }
            if(localCourseDb!=null){
                chapter.setGrade(localCourseDb.getGrade());
            }
            chapter.setQuestion_total(localSwlDb.getQuestion_total());
            chapter.setVideo_url(localSwlDb.getVideo_url());
            chapter.setSwlid(localSwlDb.getHashid());


            List<Kplist> kplistList = new ArrayList<>();
            JSONArray jsonArray = null;
            try {
                // The kplist column is the JSON array of klgid hashes written by addLocalSwlDb, in
                // the order of the chapter's knowledge.
                jsonArray = new JSONArray(localSwlDb.getKplist());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonArray != null) {
                for (int j = 0;j < jsonArray.length();j++) {
                    try {
                        String s = jsonArray.getString(j);
                        // Each hash finds the info row; the info row's hashid then finds the full
                        // Knowledge JSON in LocalKnowledgeDb.
                        LocalknowledgeInfoDb localknowledgeInfoDb = ControlDb.getInstance().getLocalknowledgeInfoDb(s);
                        Kplist kplist = new Kplist();

                        // The entry is added before it is filled, so a JSONException or
                        // DbException later in this block leaves a partly filled entry in the
                        // list, and the loop goes on with the next hash.
                        kplistList.add(kplist);
                        kplist.setTitle(localknowledgeInfoDb.getTitle());
                        kplist.setCreator_uid(localknowledgeInfoDb.getCreator_uid());
                        kplist.setCreate_time(localknowledgeInfoDb.getCreate_time());
                        kplist.setCreator_nickname(localknowledgeInfoDb.getCreator_nickname());
                        kplist.setIsPublic(localknowledgeInfoDb.getIsPublic());
                        kplist.setPrice((int)localknowledgeInfoDb.getPrice());
                        kplist.setRefcount(localknowledgeInfoDb.getRefcount());
                        kplist.setImage(localknowledgeInfoDb.getThumbnail());
                        kplist.setPoster(localknowledgeInfoDb.getThumbnail());


                        String hashid = localknowledgeInfoDb.getHashid();
                        LocalKnowledgeDb localKnowledgeDb = ControlDb.getInstance().getLocalKnowledgeDb(hashid);
                        Knowledge knowledge = GsonTools.getInstance().fromJson(localKnowledgeDb.getLocalData(), Knowledge.class);


                        List<Clips> clips = knowledge.getClips();
                        kplist.setClips(clips);
                        kplist.setDuration(knowledge.getDuration());
                        kplist.setDescription(knowledge.getDescription());
                        kplist.setVideo_url(knowledge.getVideo_url());
                        kplist.setVideo_name(knowledge.getVideo_name());
                        kplist.setSwptitle(knowledge.getSwptitle());
                        kplist.setSwpid(knowledge.getSwpid());
                        kplist.setSubject(knowledge.getSubject());
                        kplist.setKlgid(knowledge.getKlgid());
                        kplist.setHide(knowledge.getHide());
                        kplist.setAssist_name(knowledge.getAssist_name());
                        kplist.setAssist_url(knowledge.getAssist_url());
                        // A grade of -1 means none was stored with the knowledge, and the course
                        // grade is used when the course row was read. Subject category follows the
                        // same rule below.
                        if (knowledge.getGrade() == -1) {
                            if (localCourseDb != null) {
                                kplist.setGrade(localCourseDb.getGrade());
                            }
                        } else {
                            kplist.setGrade(knowledge.getGrade());
                        }
                        if (knowledge.getSubject_category() == -1) {
                            if (localCourseDb != null) {
                                kplist.setSubject_category(localCourseDb.getSubject_category());
                            }
                        } else {
                            kplist.setSubject_category(knowledge.getSubject_category());
                        }

                        // resources lists, in order, the assist url, the knowledge video url and
                        // the thumbnail when present, then every clip's content resource.
                        List<String> resources = new ArrayList<>();
                        if (!TextUtils.isEmpty(knowledge.getAssist_url()))
                            resources.add(knowledge.getAssist_url());
                        if (!TextUtils.isEmpty(knowledge.getVideo_url()))
                            resources.add(knowledge.getVideo_url());
                        if (!TextUtils.isEmpty(localknowledgeInfoDb.getThumbnail()))
                            resources.add(localknowledgeInfoDb.getThumbnail());
                        if (clips != null) {
                            for (Clips clip : clips) {
                                resources.add(clip.getContent().getResource());
                            }
                        }
                        kplist.setResources(resources);

                        knowledge.getDuration();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            chapter.setKplist(kplistList);
            chapterList.add(chapter);
        }
        return chapterList;
    }



    /**
     * Rebuilds one locally saved chapter by its hash id, with the same field mapping and Kplist
     * rebuild as getLocalChapterList. It returns null when the chapter row is missing or can't be
     * read.
     */
    public static Chapter getLocalChapter(String courseId,String chapterId){
        LocalSwlDb localSwlDb = null;
        try {
            localSwlDb = ControlDb.getInstance().getLocalSwlDb(chapterId);
        } catch (DbException e) {
            e.printStackTrace();
        }


        LocalCourseDb localCourseDb = null;
        try {
            localCourseDb = ControlDb.getInstance().getLocalCourseDb(courseId);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if(localSwlDb==null)return null;
        Chapter chapter = new Chapter();

        chapter.setLocal(true);
        chapter.setTitle(localSwlDb.getTitle());
        chapter.setSummary(localSwlDb.getSummary());
        chapter.setPoster(localSwlDb.getImage());
        chapter.setCourseid(localSwlDb.getCourseid());
        chapter.setCreate_time(localSwlDb.getCreate_time());
        chapter.setCreator_nickname(localSwlDb.getCreator_nickname());
        chapter.setCreator_uid(localSwlDb.getCreator_uid());
        chapter.setDuration(localSwlDb.getDuration());
        chapter.setIs_open(localSwlDb.getIs_open());
        chapter.setIs_open_topic(localSwlDb.getIs_open_topic());
        chapter.setKlg_total(localSwlDb.getKlg_total());
        chapter.setSubject(localSwlDb.getSubject());
        chapter.setCoursetype(localSwlDb.getCoursetype());
        // The same level rule as in getLocalChapterList: empty or non-numeric becomes 0.
        if(TextUtils.isEmpty(localSwlDb.getCourselevel())||!NumberTools.isNum(localSwlDb.getCourselevel())){
            chapter.setCourselevel(0);
        }else {
            chapter.setCourselevel(Integer.valueOf(localSwlDb.getCourselevel()));
        }
        if(localCourseDb!=null){
            chapter.setGrade(localCourseDb.getGrade());
        }
        chapter.setQuestion_total(localSwlDb.getQuestion_total());
        chapter.setVideo_url(localSwlDb.getVideo_url());
        chapter.setSwlid(localSwlDb.getHashid());


        List<Kplist> kplistList = new ArrayList<>();
        JSONArray jsonArray = null;
        try {
            // The chapter's klgid hashes, in order, drive the Kplist entries built below.
            jsonArray = new JSONArray(localSwlDb.getKplist());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            for (int j = 0;j < jsonArray.length();j++) {
                try {
                    String s = jsonArray.getString(j);
                    LocalknowledgeInfoDb localknowledgeInfoDb = ControlDb.getInstance().getLocalknowledgeInfoDb(s);
                    Kplist kplist = new Kplist();

                    kplistList.add(kplist);
                    kplist.setTitle(localknowledgeInfoDb.getTitle());
                    kplist.setCreator_uid(localknowledgeInfoDb.getCreator_uid());
                    kplist.setCreate_time(localknowledgeInfoDb.getCreate_time());
                    kplist.setCreator_nickname(localknowledgeInfoDb.getCreator_nickname());
                    kplist.setIsPublic(localknowledgeInfoDb.getIsPublic());
                    kplist.setPrice((int)localknowledgeInfoDb.getPrice());
                    kplist.setRefcount(localknowledgeInfoDb.getRefcount());
                    kplist.setImage(localknowledgeInfoDb.getThumbnail());
                    kplist.setPoster(localknowledgeInfoDb.getThumbnail());


                    String hashid = localknowledgeInfoDb.getHashid();
                    LocalKnowledgeDb localKnowledgeDb = ControlDb.getInstance().getLocalKnowledgeDb(hashid);
                    Knowledge knowledge = GsonTools.getInstance().fromJson(localKnowledgeDb.getLocalData(), Knowledge.class);


                    List<Clips> clips = knowledge.getClips();
                    kplist.setClips(clips);
                    kplist.setDuration(knowledge.getDuration());
                    kplist.setDescription(knowledge.getDescription());
                    kplist.setVideo_url(knowledge.getVideo_url());
                    kplist.setVideo_name(knowledge.getVideo_name());
                    kplist.setSwptitle(knowledge.getSwptitle());
                    kplist.setSwpid(knowledge.getSwpid());
                    kplist.setSubject(knowledge.getSubject());
                    kplist.setKlgid(knowledge.getKlgid());
                    kplist.setHide(knowledge.getHide());
                    kplist.setAssist_name(knowledge.getAssist_name());
                    kplist.setAssist_url(knowledge.getAssist_url());
                    // A stored grade of -1 falls back to the course grade, and likewise for
                    // subject category, only when the course row was read.
                    if (knowledge.getGrade() == -1) {
                        if (localCourseDb != null) {
                            kplist.setGrade(localCourseDb.getGrade());
                        }
                    } else {
                        kplist.setGrade(knowledge.getGrade());
                    }
                    if (knowledge.getSubject_category() == -1) {
                        if (localCourseDb != null) {
                            kplist.setSubject_category(localCourseDb.getSubject_category());
                        }
                    } else {
                        kplist.setSubject_category(knowledge.getSubject_category());
                    }

                    List<String> resources = new ArrayList<>();
                    if (!TextUtils.isEmpty(knowledge.getAssist_url()))
                        resources.add(knowledge.getAssist_url());
                    if (!TextUtils.isEmpty(knowledge.getVideo_url()))
                        resources.add(knowledge.getVideo_url());
                    if (!TextUtils.isEmpty(localknowledgeInfoDb.getThumbnail()))
                        resources.add(localknowledgeInfoDb.getThumbnail());
                    if (clips != null) {
                        for (Clips clip : clips) {
                            resources.add(clip.getContent().getResource());
                        }
                    }
                    kplist.setResources(resources);

                    knowledge.getDuration();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
        chapter.setKplist(kplistList);
        return chapter;
    }




    /**
     * 集合知识点转知识点DB
     */
    public static KnowledgeDB KplistToKnowledgeDB(String latpkid, Kplist kplist, int seq, UserInfo mUserInfo){
        MyLog.i(TAG,"云端知识点转本地知识点 direct_id："+latpkid+",Seq:"+seq);
        if(kplist==null)return null;
        KnowledgeDB knowledgeDB = new KnowledgeDB();
        knowledgeDB.setCreator_nickname(kplist.getCreator_nickname());
        knowledgeDB.setIsPublic(kplist.getIsPublic());
        //年级-科目-专业
        if(mUserInfo!=null){
            // For organization kinds "4" and "5" the Kplist's subject_category is stored as
            // subject and its subject as subject_category. Other kinds, and a null user, copy both
            // across unchanged.
            if(mUserInfo.getOrgankind().equals("4")||mUserInfo.getOrgankind().equals("5")){
                MyLog.i(TAG,"科目："+kplist.getSubject_category());
                knowledgeDB.setSubject(kplist.getSubject_category());
                MyLog.i(TAG,"年级："+kplist.getGrade());
                knowledgeDB.setGrade(kplist.getGrade());
                MyLog.i(TAG,"专业："+kplist.getSubject());
                knowledgeDB.setSubject_category(kplist.getSubject());
            }else {
                MyLog.i(TAG,"科目："+kplist.getSubject());
                knowledgeDB.setSubject(kplist.getSubject());
                MyLog.i(TAG,"年级："+kplist.getGrade());
                knowledgeDB.setGrade(kplist.getGrade());
                MyLog.i(TAG,"专业："+kplist.getSubject_category());
                knowledgeDB.setSubject_category(kplist.getSubject_category());
            }
        }else {
            MyLog.i(TAG,"科目："+kplist.getSubject());
            knowledgeDB.setSubject(kplist.getSubject());
            MyLog.i(TAG,"年级："+kplist.getGrade());
            knowledgeDB.setGrade(kplist.getGrade());
            MyLog.i(TAG,"专业："+kplist.getSubject_category());
            knowledgeDB.setSubject_category(kplist.getSubject_category());
        }

        knowledgeDB.setPrice(kplist.getPrice());
        knowledgeDB.setLocation(kplist.getLocation());
        knowledgeDB.setHide(kplist.getHide());
        knowledgeDB.setDescription(kplist.getDescription());
        knowledgeDB.setCreator_uid(kplist.getCreator_uid());
        knowledgeDB.setCreator_nickname(kplist.getCreator_nickname());
        knowledgeDB.setCreate_time(kplist.getCreate_time());
        knowledgeDB.setResource(GsonTools.getInstance().toJson(kplist.getResources()));
        knowledgeDB.setSeq(seq);
        String key = UUID.randomUUID().toString();
        knowledgeDB.setKey(key);
        knowledgeDB.setDirect_id(latpkid);
        File file;
        // The poster is preferred over the image. An existing local file is used as it is;
        // otherwise the first clip's thumbnail is resolved under app storage, with "/resource/"
        // added unless the thumbnail already contains it or "?page=". For example "a.png" becomes
        // <storage>/resource/a.png.
        if(TextUtils.isEmpty(kplist.getPoster())){
            file = new File(kplist.getImage());
        }else {
            file = new File(kplist.getPoster());
        }
        if (file.exists()) {
            knowledgeDB.setImage(file.getPath());
        } else if (kplist.getClips().get(0).getThumbnail().contains("/resource/")||kplist.getClips().get(0).getThumbnail().contains("?page=")) {
            knowledgeDB.setImage(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + kplist.getClips().get(0).getThumbnail());
        } else {
            knowledgeDB.setImage(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + kplist.getClips().get(0).getThumbnail());
        }
        knowledgeDB.setTitle(kplist.getTitle());


        // pdfPath is rewritten for every clip with the same three-way path rule, so the last
        // clip's slide file is what stays on the knowledge row.
        for (int j = 0; j < kplist.getClips().size(); j++) {
            Clips clips = kplist.getClips().get(j);
            File pdfFile = new File(clips.getContent().getSlide().getFile());
            if (pdfFile.exists()) {
                knowledgeDB.setPdfPath(pdfFile.getPath());
            } else if (clips.getContent().getSlide().getFile().contains("/resource/")) {
                knowledgeDB.setPdfPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getContent().getSlide().getFile());
            } else {
                knowledgeDB.setPdfPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getContent().getSlide().getFile());
            }

            // The project id and the new key are passed in, so each element row carries the same
            // direct_id and its key matches the knowledge row's key. The clip index becomes its
            // seq.
            KnowledgeElementsDB knowledgeElementsDB = KnowledgeElementsDBToClips(latpkid,key, clips, j);
            try {
                // Element rows are saved before the knowledge row, and a failed save is only
                // printed while the loop goes on.
                ControlDb.getInstance().save(knowledgeElementsDB);
            } catch (DbException e) {
                e.printStackTrace();
            }

        }
        try {
            ControlDb.getInstance().save(knowledgeDB);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return knowledgeDB;
    }

    /**
     * Builds one element row from a cloud clip. Its paths are resolved against app storage, its
     * questions and captions are stored as JSON, and its first cue becomes a single cut span. The
     * parameter named latpkid is stored as the element's key.
     */
    private static KnowledgeElementsDB KnowledgeElementsDBToClips(String direct_id,String latpkid,Clips clips,int seq){
        if(clips==null)return null;
        KnowledgeElementsDB knowledgeElementsDB = new KnowledgeElementsDB();
        File file = new File(clips.getContent().getSlide().getFile());
        if (file.exists()) {
            knowledgeElementsDB.setPdfPath(file.getPath());
            MyLog.i(TAG,"云端知识元转本地知识元*setPdfPath:"+file.getPath());
        } else if (clips.getContent().getSlide().getFile().contains("/resource/")) {
            knowledgeElementsDB.setPdfPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getContent().getSlide().getFile());
            MyLog.i(TAG,"云端知识元转本地知识元*setPdfPath:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getContent().getSlide().getFile());
        } else {
            knowledgeElementsDB.setPdfPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getContent().getSlide().getFile());
            MyLog.i(TAG,"云端知识元转本地知识元*setPdfPath:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getContent().getSlide().getFile());
        }

        //问答
        String question="";
        // Questions are stored as a Gson JSON array, the form the question parsing in the clip
        // builders reads back.
        question=GsonTools.getInstance().toJson(clips.getQuestion());
        knowledgeElementsDB.setQuestion(question);

        File preViewFile = new File(clips.getThumbnail());
        if (preViewFile.exists()) {
            knowledgeElementsDB.setThumbnail(preViewFile.getPath());
            MyLog.i(TAG,"云端知识元转本地知识元*setThumbnail:"+preViewFile.getPath());
        } else if (clips.getThumbnail().contains("/resource/")||clips.getThumbnail().contains("?page=")) {
            knowledgeElementsDB.setThumbnail(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getThumbnail());
            MyLog.i(TAG,"云端知识元转本地知识元*setThumbnail:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getThumbnail());
        } else {
            knowledgeElementsDB.setThumbnail(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getThumbnail());
            MyLog.i(TAG,"云端知识元转本地知识元*setThumbnail:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getThumbnail());
        }

        // The first cue's slide image is kept when the file exists; otherwise the storage path is
        // put in front of it with no "/resource/" added.
        if (!TextUtils.isEmpty(clips.getContent().getSlide().getCuepoint().get(0).getParams().getImgPath())) {
            String imgPath = clips.getContent().getSlide().getCuepoint().get(0).getParams().getImgPath();
            File mfile = new File(imgPath);
            if (mfile.exists()) {
                MyLog.i(TAG,"1imgPath 云端知识元转本地知识元*设置Resource:"+imgPath);
                knowledgeElementsDB.setResource(imgPath);
            } else {
                MyLog.i(TAG,"2imgPath 云端知识元转本地知识元*设置Resource:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + imgPath);
                knowledgeElementsDB.setResource(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + imgPath);
            }
        }

        // The video path follows the same three-way rule as the slide file: an existing file as it
        // is, a path already holding "/resource/" under storage, or else under storage/resource.
        File fileVideo = new File(clips.getContent().getResource());
        MyLog.i(TAG,"云端知识元转本地知识元*VideoPath:"+clips.getContent().getResource());
        if (fileVideo.exists()) {
            knowledgeElementsDB.setVideoPath(fileVideo.getPath());
            MyLog.i(TAG,"云端知识元转本地知识元*setVideoPath:"+fileVideo.getPath());
        } else if (clips.getContent().getResource().contains("/resource/")) {
            knowledgeElementsDB.setVideoPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getContent().getResource());
            MyLog.i(TAG,"云端知识元转本地知识元*setVideoPath:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + clips.getContent().getResource());
        } else {
            knowledgeElementsDB.setVideoPath(FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getContent().getResource());
            MyLog.i(TAG,"云端知识元转本地知识元*setVideoPath:"+FileTools.getAppStoragePath(BelmerexEngineImpl.mContext) + "/resource/" + clips.getContent().getResource());
        }

        knowledgeElementsDB.setSeq(seq);
        // Setting the key to the parent knowledge key is what lets
        // ControlDb.getKnowledgeElementsDBList(key) find this row.
        knowledgeElementsDB.setKey(latpkid);

        CutData cutData = new CutData();
        cutData.setSeq(0);

        List<VttJson> vttJsons = new ArrayList<>();
        for (int i = 0; i < clips.getContent().getCaption().size(); i++) {
            Caption caption = clips.getContent().getCaption().get(i);
            VttJson vttJson = new VttJson();
            vttJson.setContent(caption.getText());
            vttJson.setId(i);

            // A caption without a style gets the default color "#ffffff" and size 15.
            if(caption.getStyle()!=null){
                vttJson.setColor(caption.getStyle().getColor());
                vttJson.setSize(caption.getStyle().getSize());
            }else {
                vttJson.setColor("#ffffff");
                vttJson.setSize(15);
            }

            // Caption times are stored as text, matching the string times that the clip builders
            // and LocalKplistToCloudKplist parse back.
            vttJson.setsTime(String.valueOf(caption.getStart()));
            vttJson.seteTime(String.valueOf(caption.getEnd()));
            vttJsons.add(vttJson);
        }
        knowledgeElementsDB.setVttJson(GsonTools.getInstance().toJson(vttJsons));

        // Only the first cue is used. Its start and end in seconds become one CutData in
        // milliseconds with seq 0: for example 2.5–10.0 becomes 2500–10000.
        Cuepoint cuepoint = clips.getContent().getSlide().getCuepoint().get(0);
        long sTime = (long) (cuepoint.getStart() * 1000);
        long eTime = (long) (cuepoint.getEnd() * 1000);
        cutData.setsTime(sTime);
        cutData.seteTime(eTime);
        List<CutData> cutDatas = new ArrayList<>();
        cutDatas.add(cutData);

        knowledgeElementsDB.setsTime(cuepoint.getStart());
        knowledgeElementsDB.seteTime(cuepoint.getEnd());
        knowledgeElementsDB.setData(GsonTools.getInstance().toJson(cutDatas));
        knowledgeElementsDB.setDirect_id(direct_id);
        // The duration is the cue length in seconds, end minus start.
        knowledgeElementsDB.setDuration(cuepoint.getEnd()-cuepoint.getStart());

        // A vpercent that is not numeric falls back to 60.
        if(NumberTools.isNum(clips.getContent().getSlide().getCuepoint().get(0).getParams().getVpercent())){
            knowledgeElementsDB.setVpercent(Integer.valueOf(clips.getContent().getSlide().getCuepoint().get(0).getParams().getVpercent()));
        }else {
            knowledgeElementsDB.setVpercent(60);
        }

        knowledgeElementsDB.setPage(clips.getContent().getSlide().getCuepoint().get(0).getPage_number());
        knowledgeElementsDB.setTitle(clips.getTitle());
        // Audio-only clips get type "2" and others "0", the values the clip builders test to set
        // audio-only again.
        knowledgeElementsDB.setType(clips.getContent().isAudio_only() ? String.valueOf(2) : String.valueOf(0));

        return knowledgeElementsDB;
    }
}
