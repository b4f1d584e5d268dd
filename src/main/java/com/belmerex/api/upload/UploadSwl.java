/*
 * Publishes a chapter to the server in two synchronous stages after its files have been uploaded.
 * It first fetches an upload node, then rebuilds the chapter's knowledge points as Knowledge
 * objects with local paths swapped for the cloud paths in uploadFileMapComplete, and gathers
 * captions and per-video durations. These are submitted as a project through CreateSwpSync. The
 * kplist array that call returns feeds CreateSwlSync, which creates the lesson and yields its
 * swlid. run returns that swlid paired with a JSON object mapping local knowledge keys to the
 * server's kplist entries, or null when the host, node, project or local record is unavailable.
 */
package com.belmerex.api.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.belmerex.api.MyLog;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.api.SwlApi;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.LocalSwlDb;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.db.UploadResourceDb;
import com.belmerex.api.model.Caption;
import com.belmerex.api.model.Chapter;
import com.belmerex.api.model.Clips;
import com.belmerex.api.model.Course;
import com.belmerex.api.model.Knowledge;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.model.Vtt_json;
import com.belmerex.api.tools.FFmpegTools;
import com.belmerex.api.tools.GsonTools;
import com.belmerex.api.util.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class UploadSwl {
    private static final String TAG = UploadSwl.class.getSimpleName();
    private UserInfo mUserInfo;

    private Chapter mChapter;
    private Course mCourse;
    private PhoneSwlDB mPhoneSwlDB;

    /**
     * Attempt limit for the project submission. The lesson submission loop uses a literal 3
     * instead.
     */
    private static final int ERROR_COUNT = 3;

    /**
     * Keyed by local path. In each value, first is the local text that gets replaced inside the
     * serialized knowledge JSON and second is the cloud path; getCloudPath also reads second.
     */
    private Map<String, Pair<String, String>> uploadFileMapComplete;
    private List<Pair<Boolean, String>> videoPaths;//第一个代表是否为纯音频video


    /**
     * Holds the id returned by the lesson call. It stays "" if every attempt fails, and that empty
     * value is still returned to the caller.
     */
    private String swlid = "";

    public UploadSwl(UserInfo userInfo, PhoneSwlDB mPhoneSwlDB,Course mCourse,
                     Chapter chapter, Map<String, Pair<String, String>> uploadFileMapComplete,
                     List<Pair<Boolean,String> > videoPaths) {
        mUserInfo = userInfo;
        mChapter = chapter;
        this.uploadFileMapComplete = uploadFileMapComplete;
        this.videoPaths = videoPaths;
        this.mCourse = mCourse;
        this.mPhoneSwlDB = mPhoneSwlDB;
    }

    /**
     * mChapter.getKplist() must hold at least one item, because the assist file is read from item
     * 0 without a size check.
     */
    public Pair<String, String> run() {
        String host = null;
        try {

            host = AccountHelper.getHostSync();
            MyLog.i(TAG, "获取到的下载地址:" + host);
        } catch (Throwable e) {
            e.printStackTrace();
            MyLog.e(TAG, "获取上传地址:" + e.toString());
        }

        // host is null only when the request threw. Nothing can be published without it.
        if (host == null)
            return null;

        UploadAddress uploadAddress = null;
        try {
            JSONObject jsonObject = new JSONObject(host);
            String data = jsonObject.getString("data");
            boolean success = jsonObject.getBoolean("success");

            // On a failed response, the two marker messages return early. Any other failure, or a
            // JSONException from a missing "data" or "success" field, leaves uploadAddress null,
            // which also returns null just below.
            if (success) {
                uploadAddress = GsonTools.getInstance().fromJson(data, UploadAddress.class);
            } else {
                if (host.contains("无organId")) {
                    return null;
                }
                if (host.contains("无法上传")) {
                    return null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLog.e(TAG, e.toString());
        }

        if (uploadAddress == null)
            return null;
        // The node serial is passed to the project call and is also stamped into every Knowledge
        // built below.
        String sn = uploadAddress.getNodeSn();


        // Captions from all clips of all knowledge points are merged into one flat list in kplist
        // order, and their times are copied unchanged.
        List<Vtt_json> vtt_list = new ArrayList<>();
        List<Knowledge> knowledgesList = new ArrayList<>();
        // knowledge 列表
        for (int i = 0; i < mChapter.getKplist().size(); i++) {

            Kplist kplistItem = mChapter.getKplist().get(i);

            //新字幕
            if (kplistItem.getClips() != null) {
                for (int j = 0; j < kplistItem.getClips().size(); j++) {
                    Clips clip = kplistItem.getClips().get(j);
                    List<Caption> caption = clip.getContent().getCaption();
                    if (caption != null) {
                        for (Caption cap : caption) {
                            Vtt_json vtt_json = new Vtt_json();
                            vtt_json.setStyle(cap.getStyle());
                            vtt_json.setContent(cap.getText());
                            vtt_json.setsTime(cap.getStart());
                            vtt_json.seteTime(cap.getEnd());
                            vtt_list.add(vtt_json);
                        }
                    }
                }
            }

            // knowlisrt 成员
            Knowledge knowledge = new Knowledge();
            knowledge.setVideo_name(kplistItem.getVideo_name());
            knowledge.setVideo_url(kplistItem.getVideo_url());
            knowledge.setDuration(kplistItem.getDuration());
            knowledge.setSn(uploadAddress.getNodeSn());
            knowledge.setAssist_name(kplistItem.getAssist_name());
            knowledge.setAssist_url(kplistItem.getAssist_url());

            knowledge.setCreate_time(kplistItem.getCreate_time());
            knowledge.setClips(kplistItem.getClips());
            knowledge.setCreator_nickname(kplistItem.getCreator_nickname());
            knowledge.setPrice(kplistItem.getPrice());
            knowledge.setIs_open(kplistItem.getIsPublic());
            // Both branches copy grade and subject. Only organ kinds "4" and "5" also copy
            // subject_category.
            if (mUserInfo.getOrgankind().equals("4") || mUserInfo.getOrgankind().equals("5")) {
                knowledge.setGrade(kplistItem.getGrade());
                knowledge.setSubject(kplistItem.getSubject());
                knowledge.setSubject_category(kplistItem.getSubject_category());
            } else {
                knowledge.setGrade(kplistItem.getGrade());
                knowledge.setSubject(kplistItem.getSubject());
            }

            knowledge.setPoster(kplistItem.getPoster());
            knowledge.setHide(kplistItem.getHide());
            knowledge.setTitle(kplistItem.getTitle());
            knowledge.setSwpid(kplistItem.getSwpid());
            knowledge.setSwptitle(kplistItem.getSwptitle());
            knowledge.setResources(kplistItem.getResources());
            knowledge.setCreator_uid(kplistItem.getCreator_uid());
            knowledge.setKlgid(kplistItem.getKlgid());
            knowledge.setDescription(kplistItem.getDescription());
            knowledge.setLocation("");

            knowledgesList.add(knowledge);
        }

        // The list is serialized so the path swap can be done by plain string replacement across
        // every field at once, nested clips included.
        String knowledgesString = GsonTools.getInstance().toJson(knowledgesList);

        List<Pair<String, String>> pairList = new ArrayList<>();
        for (String key : uploadFileMapComplete.keySet()) {
            pairList.add(uploadFileMapComplete.get(key));
        }

        // 按本地路径倒序排列后再替换为云端路径
        Collections.sort(pairList, new Comparator<Pair<String, String>>() {
            @Override
            public int compare(Pair<String, String> p1, Pair<String, String> p2) {
                return p2.first.compareTo(p1.first);
            }
        });

        for (Pair<String, String> pair : pairList) {
            // String.replace is literal, not a regex, and rewrites every occurrence in the JSON.
            knowledgesString = knowledgesString.replace(pair.first, pair.second);
        }

        List<Knowledge> knowledges = new ArrayList<>();
        try {
            // The JSON is parsed again so each knowledge item can be post-processed. A
            // JSONException stops the loop and keeps only the items parsed so far.
            JSONArray jsonArray = new JSONArray(knowledgesString);
            for (int i = 0; i < jsonArray.length(); i++) {
                String jsonObject = jsonArray.getString(i);

                Knowledge knowledge = GsonTools.getInstance().fromJson(jsonObject, Knowledge.class);
                if (knowledge.getClips() != null) {
                    for (int j = 0; j < knowledge.getClips().size(); j++) {
                        Clips clip = knowledge.getClips().get(j);
                        String filePath = clip.getContent().getSlide().getFile();
                        if (TextUtils.isEmpty(filePath)) {
                            clip.getContent().getSlide().setFile("");
                        } else {

                            // Empty slide files are set to "", and any other slide file has every
                            // "/resource/" segment removed.
                            filePath = filePath.replace("/resource/", "");

                            clip.getContent().getSlide().setFile(filePath);
                        }
                        MyLog.i(TAG, "pdf 777:" + clip.getThumbnail());
                        // 封面更换

                        if (!TextUtils.isEmpty(clip.getThumbnail()) &&
                                uploadFileMapComplete.containsKey(clip.getThumbnail())) {

                            MyLog.i(TAG, "pdf setThumbnail图:" + uploadFileMapComplete.get(clip.getThumbnail()).second);
                            clip.setThumbnail(uploadFileMapComplete.get(clip.getThumbnail()).second);
                        }

                    }
                }


                // 去掉路径前的 /resource/
                List<String> strings = new ArrayList<>();
                if (knowledge.getResources() != null) {
                    for (int j = 0; j < knowledge.getResources().size(); j++) {
                        String resource = knowledge.getResources().get(j);
                        // Each resource is mapped to its cloud path when one exists and is then
                        // stripped of "/resource/". A null resource list becomes an empty list.
                        if (uploadFileMapComplete.containsKey(resource)) {
                            resource = uploadFileMapComplete.get(resource).second;
                        }
                        resource = resource.replace("/resource/", "");
                        strings.add(resource);
                    }
                }

                knowledge.setResources(strings);
                // The local knowledge id is cleared before submission.
                knowledge.setKlgid("");

                knowledges.add(knowledge);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        knowledgesString = GsonTools.getInstance().toJson(knowledges);
        MyLog.i(TAG, "知识点 knowledgesList:" + knowledgesString);

        String vttString = GsonTools.getInstance().toJson(vtt_list);
        MyLog.i(TAG, "新字幕 vttString:" + vttString);

        // If parsing fails, these stay null and are passed as null to the project call.
        JSONArray knowledges_array = null;
        JSONArray vtt_array = null;
        try {
            knowledges_array = new JSONArray(knowledgesString);
            vtt_array = new JSONArray(vttString);
        } catch (Throwable e) {
            e.printStackTrace();
            MyLog.e(TAG, "提交视频工程:" + e.toString());
        }

        // A local file that still exists is mapped to its cloud path, or to "" if it is unmapped.
        // Any other value is treated as a server path and gets the "/resource/" prefix when it
        // lacks one.
        String assistFile = mChapter.getKplist().get(0).getAssist_url();
        File file1 = new File(assistFile);
        if (file1.exists()) {
            assistFile = getCloudPath(mChapter.getKplist().get(0).getAssist_url());
        } else {
            if (!assistFile.contains("/resource/")) {
                assistFile = "/resource/" + assistFile;
            }
        }

        JSONArray video_array = new JSONArray();
        // One entry is made per distinct media path. Seconds are converted to truncated
        // milliseconds; for example, 12.3456 s becomes 12345, used as both endTime and duration
        // with startTime 0. Every media path must be a key of uploadFileMapComplete.
        for (Pair<Boolean, String> pair : videoPaths) {
            JSONObject subVideoObject = new JSONObject();
            try {
                double videoDuration = FFmpegTools.getVideoDuration(pair.second);

                subVideoObject.put("filePath", uploadFileMapComplete.get(pair.second).second);
                subVideoObject.put("audio_only", pair.first);
                subVideoObject.put("startTime", 0);
                subVideoObject.put("endTime", (long) (videoDuration * 1000));
                subVideoObject.put("duration", (long) (videoDuration * 1000));

                video_array.put(subVideoObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MyLog.i(TAG, "zzz 提交的视频资源：" + video_array.toString());


        JSONArray kplistArray = null;

        int count = 0;

        // An unsuccessful response and a thrown exception each use up one attempt. A success
        // stores the returned kplist and leaves the loop.
        while (count < ERROR_COUNT) {
            try {
                String string = SwlApi.CreateSwpSync(mUserInfo, sn, getCloudPath(mChapter.getPoster()),
                        mChapter.getGrade() + "", mChapter.getSubject() + "", mChapter.getTitle(), assistFile,
                        getCloudPath(mChapter.getVideo_url()), knowledges_array, vtt_array, video_array);
                MyLog.i(TAG, "提交视频工程:" + string);
                JSONObject jsonObject = new JSONObject(string);
                boolean success1 = jsonObject.optBoolean("success");
                if (success1) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    kplistArray = data.getJSONArray("kplist");
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MyLog.e(TAG, "提交视频工程:" + e.toString());
            }

            count++;
        }

        if (kplistArray == null) {
            MyLog.e(TAG, "kplist 为 空");
            return null;
        }

        MyLog.i(TAG, "kplist:" + kplistArray.toString());

        LocalSwlDb mLocalSwlDb = null;
        try {
            // The local record is looked up by the chapter's swlid. When it is missing, the
            // upload-resource rows for that swlid are deleted and run returns null, after the
            // project has already been created on the server.
            mLocalSwlDb = ControlDb.getInstance().getLocalSwlDb(mChapter.getSwlid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (mLocalSwlDb == null) {
            MyLog.e(TAG, "发布时 mLocalSwlDb 为空");
            MyLog.e(TAG, "mLocalSwlDb swlid:" + mChapter.getSwlid());

            try {
                ControlDb.getInstance().delete(UploadResourceDb.class, WhereBuilder.b("swlId", "=", mChapter.getSwlid()));
            } catch (DbException e) {
                e.printStackTrace();
                MyLog.e(TAG, "delete taskuUploadResourcesMaps error e:" + e.toString());
            }
            return null;
        }

        // Both times are summed and sent to the lesson call as a single string.
        long makeTime = mLocalSwlDb.getMakeTime();
        long makeVideoTime = mLocalSwlDb.getMakeVideoTime();

        MyLog.i(TAG, "发布时 makeTime:" + makeTime + ",makeVideoTime:" + makeVideoTime);

        String post = "";
        int count1 = 0;
        // Uses three attempts. Failed responses and exceptions are handled as in the project loop.
        while (count1 < 3) {
            try {
                String subject_category = "";
                String subject = "";
                String grade = "";
                // Organ kinds "4" and "5" take subject from the course and category from the
                // chapter, falling back to the course. Other kinds send the chapter's grade and
                // subject with an empty category. Concatenating a null course category with ""
                // yields the text "null".
                if (mUserInfo.getOrgankind().equals("4") || mUserInfo.getOrgankind().equals("5")) {
                    grade =mChapter.getGrade()+"";
                    subject = mCourse.getSubject()+"";

                    subject_category = mChapter.getSubject_category() == null ? "" : mChapter.getSubject_category()+"";
                    // A null getSubject_category() leaves subject_category empty, so it falls back
                    // to the course.
                    if(TextUtils.isEmpty(subject_category))
                    {
                        subject_category = mCourse.getSubject_category()+"";
                    }

                    MyLog.i(TAG, "课时 subject:" + subject);
                    MyLog.i(TAG, "课时 subject_category:" + subject_category);

                    MyLog.i(TAG, "课时 subject:" + mChapter.getSubject());
                    MyLog.i(TAG, "课时 mCourse.getSubject():" + mCourse.getSubject());
                    MyLog.i(TAG, "课时 mCourse.getSubject_category():" + mCourse.getSubject_category());

                } else {
                    grade = mChapter.getGrade() + "";
                    subject = mChapter.getSubject() + "";
                }

                MyLog.i(TAG, "提交课时的视频id : " + mCourse.getCourseid());

                // When the poster has no mapped cloud path, the raw poster value is sent instead.
                post = getCloudPath(mChapter.getPoster());
                if (TextUtils.isEmpty(post)) {
                    post = mChapter.getPoster();
                }

                MyLog.i(TAG, "666 post:" + post);


                String string = SwlApi.CreateSwlSync(mUserInfo, mCourse.getCourseid(), getCloudPath(mChapter.getImage()),
                        post, mChapter.getSummary(), grade, subject, subject_category, mChapter.getIs_open_topic() + "",
                        mChapter.getIs_open() + "", mChapter.getKlg_total() + "", mChapter.getQuestion_total() + "",
                        mChapter.getDuration() + "",
                        getCloudPath(mChapter.getVideo_url()),
                        kplistArray, mChapter.getChapter() + "", mCourse.getTitle(), mChapter.getCoursetype(),
                        mChapter.getTitle(), String.valueOf(makeTime + makeVideoTime), String.valueOf(mChapter.getCourselevel()));

                JSONObject jsonObject = new JSONObject(string);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    swlid = data.getString("swlid");
                    break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                MyLog.e(TAG, "提交课时:" + e.toString());
            }

            count1++;
        }

        List<KnowledgeDB> knowledgeDbList =null;

        try {
            // The local knowledge rows are looked up by the phone record's direct id. If the
            // lookup throws, the list stays null and the mapping below is empty.
            knowledgeDbList = ControlDb.getInstance().getKnowledgeDBList(mPhoneSwlDB.getDirect_id());
        } catch (DbException e) {
            e.printStackTrace();
        }


        // Pairs entries by index: the i-th local knowledge key maps to the i-th server kplist
        // entry, and extras on either side are ignored. For example, 3 local rows and 2 server
        // entries map only the first 2 keys.
        JSONObject kplistobject = new JSONObject();
        if(knowledgeDbList!=null)
        {
            for(int i=0;i<knowledgeDbList.size();i++)
            {
                if(kplistArray.length()>i)
                {
                    try {
                        kplistobject.put(knowledgeDbList.get(i).getKey(),kplistArray.optJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // swlid is "" here when lesson creation failed, even though the mapping may still be
        // filled.
        return Pair.create(swlid, kplistobject.toString());
    }

    /**
     * Returns "" rather than null for a path that has no uploaded counterpart, so callers must
     * handle an empty string.
     */
    private String getCloudPath(String localPath) {
        if (uploadFileMapComplete.containsKey(localPath)) {
            return uploadFileMapComplete.get(localPath).second;
        }
        return "";
    }


}
