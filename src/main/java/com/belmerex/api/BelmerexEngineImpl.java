/*
 * Exposes one engine API over three back ends: remote course and knowledge queries go to
 * CourseHelper and SwlApi, local courses, knowledge points and clips are read and changed through
 * ControlDb, and uploads, chapter saving and downloads go to BelmerexServiceTools and
 * BelmerexService. Most local operations use the same RxJava chain: the arguments are wrapped in
 * Observable.just, the database work runs in map on a background scheduler, and the result is
 * handed to a BelmerexEventHandler on the main thread, usually with status 0 for success and -1
 * for failure. The constructor (or reinitialize) must run first, because it sets the static
 * context and builds the service tools the other methods use. Several methods start activities or
 * show popup windows, so their context argument must be an Activity.
 */
package com.belmerex.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.belmerex.activity.JuniorEditorActivity;
import com.belmerex.activity.VideoStudioActivity;
import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.api.CourseHelper;
import com.belmerex.api.api.SwlApi;
import com.belmerex.api.db.ControlDb;
import com.belmerex.api.db.DownloadKplistDb;
import com.belmerex.api.db.KnowledgeDB;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.db.PhoneSwlDB;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.player.widget.media.BelmerexVideoView;
import com.belmerex.api.service.BelmerexService;
import com.belmerex.api.stream.BelmerexStreamView;
import com.belmerex.api.tools.FileTools;
import com.belmerex.api.tools.NumberTools;
import com.belmerex.api.tools.SendHanler;
import com.belmerex.api.tools.BelmerexServiceTools;
import com.belmerex.api.tools.SwlTools;
import com.belmerex.api.widget.BelmerexCanvasView;
import com.belmerex.dialog.KnowledgeEditorPopView;
import com.belmerex.dialog.MergeSortPopWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * The context and event handler are static fields, so every instance sees the values set by the
 * most recent constructor or reinitialize call.
 */
public class BelmerexEngineImpl extends BelmerexEngine {

    /**
     * Log tag passed to every MyLog call in this class.
     */
    private static final String TAG = "BelmerexEngineImpl";
    private String token;
    /**
     * Static and shared by all instances; used as the guard in the network query methods, for file
     * paths when local videos are deleted, and to start the service and build the service tools.
     */
    public static Context mContext;
    /**
     * Set only by the constructor; reinitialize passes its handler to AccountHelper but leaves
     * this field unchanged.
     */
    public static BelmerexEventHandler oSHandler;
    /**
     * Handles uploading, chapter saving and downloading for pushLocalSwl, saveChapter and
     * downloadKnowledge; it is rebuilt on every constructor or reinitialize call.
     */
    private BelmerexServiceTools mBelmerexServiceTools;

    /**
     * Stores the context and handler in the static fields, configures AccountHelper's HTTP layer
     * with the token and handler, then starts BelmerexService, whose static taskdownloadKplistMap
     * getAddKnowledgesStatus reads, and finally builds the service tools from the stored context.
     */
    public BelmerexEngineImpl(final Context context, final String token, final BelmerexEventHandler oSHandler) {
        this.mContext = context;
        this.token = token;
        this.oSHandler = oSHandler;
        AccountHelper.initHttp(context, token, oSHandler);
        mContext.startService(new Intent(mContext, BelmerexService.class));
        mBelmerexServiceTools = new BelmerexServiceTools(mContext);
    }

    /**
     * Repeats the constructor's setup with a new context and token: it reconfigures HTTP, starts
     * the service again and replaces the service tools, but the static oSHandler field keeps its
     * earlier value.
     */
    public void reinitialize(final Context context, final String token, BelmerexEventHandler oSHandler) {
        this.mContext = context;
        this.token = token;
        AccountHelper.initHttp(context, token, oSHandler);
        mContext.startService(new Intent(mContext, BelmerexService.class));
        mBelmerexServiceTools = new BelmerexServiceTools(mContext);
    }

    /**
     * Turns page and size into strings and passes them with the current user info from
     * AccountHelper to CourseHelper.getCourseList, which delivers the result through oSEHandler.
     */
    @Override
    public void getCourseAll(int page, int size, String pkind, String pstatus, String searchtype, String searchkey, BelmerexEventHandler oSEHandler) {
        // With no context set, -1 and a message are reported through SendHanler.
        if (mContext == null) {
            SendHanler.send(oSEHandler, -1, "context not found");
        }
        CourseHelper.getCourseList(mContext, AccountHelper.getmUserInfo(), String.valueOf(page), String.valueOf(size), pkind, pstatus, searchtype, searchkey, "", "", "", oSEHandler);
    }

    /**
     * Passes the course id to CourseHelper.getChapterAll, which reports the chapters through the
     * given handler.
     */
    @Override
    public void getChapterAll(String courseId, BelmerexEventHandler oSEventHandler) {
        if (mContext == null) {
            SendHanler.send(oSEventHandler, -1, "context not found");
        }
        CourseHelper.getChapterAll(mContext, courseId, oSEventHandler);
    }

    /**
     * The guard checks the static mContext, but the query itself is made with the context
     * argument.
     */
    @Override
    public void getPublicKnowledges(Context context, String sj, String gr, String type, String uid, String order, String orderType, BelmerexEventHandler oSEventHandler) {
        if (mContext == null) {
            SendHanler.send(oSEventHandler, -1, "context not found");
        }
        SwlApi.getKnowledgeSearch(context, sj, gr, type, uid, order, orderType, oSEventHandler);
    }

    /**
     * Same shape as getPublicKnowledges, but goes to SwlApi.getKnows instead of the search call;
     * again the guard checks mContext while the call uses the context argument.
     */
    @Override
    public void getPrivateKnowledges(Context context, String sj, String gr, String type, String uid, String order, String orderType, BelmerexEventHandler oSEventHandler) {
        if (mContext == null) {
            SendHanler.send(oSEventHandler, -1, "context not found");
        }
        SwlApi.getKnows(context, sj, gr, type, uid, order, orderType, oSEventHandler);
    }


    /**
     * The view gets the current AccountHelper user info at creation time, so it should be created
     * after the engine has been initialized.
     */
    @Override
    public BelmerexVideoView createVideoView(Context context) {
        return new BelmerexVideoView(context, AccountHelper.getmUserInfo());
    }

    /**
     * Like createVideoView, binds the current user info to the new stream view when it is built.
     */
    @Override
    public BelmerexStreamView createBelmerexStreamView(Context context) {
        return new BelmerexStreamView(context, AccountHelper.getmUserInfo());
    }

    /**
     * Reads one page of the current user's local course rows on a new thread and reports the list
     * on the main thread.
     */
    @Override
    public void getLocalSwlList(final int page, final int size, final BelmerexEventHandler handler) {
        // The "ok" value only triggers the chain; apply ignores it.
        Observable.just("ok")
                .observeOn(Schedulers.newThread())
                .map(new Function<String, List<PhoneSwlDB>>() {
                    @Override
                    public List<PhoneSwlDB> apply(String s) throws Exception {
                        // Passes size before page to getPhoneSwlDBList. No try/catch here, so a
                        // database exception reaches onError and is reported as -1 with the
                        // exception text.
                        return ControlDb.getInstance().getPhoneSwlDBList(AccountHelper.getmUserInfo().getUserId(), size, page);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<PhoneSwlDB>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<PhoneSwlDB> swlDBS) {
                        if (handler != null) {
                            // A null list is reported as -1 with a not-found message; an empty
                            // list counts as success and is passed on with status 0.
                            if (swlDBS == null) {
                                handler.onBelmerexEventHandler(-1, "未找到可用数据");
                            } else {
                                handler.onBelmerexEventHandler(0, swlDBS);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (handler != null) {
                            handler.onBelmerexEventHandler(-1, e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes a local course and its media on the I/O scheduler: it looks up the course row,
     * deletes its video file, deletes the files of every clip under every knowledge point of the
     * course, and then deletes the course row. The knowledge point and clip rows are only read
     * here, to find the files. The handler gets 0 on success or -1 when no row matches.
     */
    @Override
    public void deleteLocalSwlVideo(String swlId, final BelmerexEventHandler handler) {
        Observable.just(swlId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Integer>() {
                    @Override
                    public Integer apply(String swlId) throws Exception {
                        PhoneSwlDB db = null;
                        try {
                            // A DbException is printed and db stays null, so a failed lookup gives
                            // the same -1 as a missing row.
                            db = ControlDb.getInstance().getPhoneSwlDB(swlId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (db == null) {
                            return -1;
                        }
                        // The video sits under the app storage path in a "video" folder; for a
                        // stored videoPath "a.mp4" the file is <storage>/video/a.mp4. A missing
                        // file is skipped, and the result of delete is only logged.
                        File video_file = new File(FileTools.getAppStoragePath(mContext) + "/video/" + db.getVideoPath());
                        if (video_file.exists()) {
                            boolean delete = video_file.delete();
                            MyLog.i(TAG, "ddd 删除知识点视频资源" + delete);
                        }
                        List<KnowledgeDB> knowledgeDBS = null;
                        try {
                            // Knowledge points are found by the course row's direct_id, the same
                            // value leaveClipFromKnowledgeWithLocalCourseId writes as direct_id
                            // when it creates a knowledge point for a course.
                            knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(db.getDirect_id());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (knowledgeDBS != null) {
                            for (int i = 0; i < knowledgeDBS.size(); i++) {
                                KnowledgeDB db1 = knowledgeDBS.get(i);
                                List<KnowledgeElementsDB> knowledgeElementsDBS2 = null;
                                try {
                                    // Clips belong to a knowledge point through its key, so each
                                    // key yields that point's clips.
                                    knowledgeElementsDBS2 = ControlDb.getInstance().getKnowledgeElementsDBList(db1.getKey());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (knowledgeElementsDBS2 != null) {
                                    for (int j = 0; j < knowledgeElementsDBS2.size(); j++) {
                                        KnowledgeElementsDB elements = knowledgeElementsDBS2.get(j);
                                        // Each clip's files live at the path FileTools builds from
                                        // the context and the clip id; a failed delete is logged
                                        // and the loop goes on.
                                        boolean delete = FileTools.delete(FileTools.getAppKnowledgeElementsPath(mContext, elements.getId()));
                                        MyLog.i(TAG, "ddd 删除知识点资源" + delete);
                                    }
                                }
                            }
                        }
                        try {
                            // The course row is removed only after its files; a DbException here
                            // is printed and the method still returns 0.
                            ControlDb.getInstance().delete(db);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        return 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (handler != null) {
                            // Only 0 and -1 can arrive here: 0 gets a success message, and -1 is
                            // passed on as the status with a failure message.
                            if (integer == 0) {
                                handler.onBelmerexEventHandler(integer, "删除成功");
                            } else {
                                handler.onBelmerexEventHandler(integer, "删除失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions outside the caught database calls, such as a null context
                        // while building the file path, end here and are reported as -1.
                        MyLog.e(TAG, "deleteVideo : " + e.toString());
                        if (handler != null) {
                            handler.onBelmerexEventHandler(-1, "删除失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unlike the video and stream views, the canvas view is built from the context alone, without
     * user info.
     */
    @Override
    public BelmerexCanvasView createBelmerexCanvasView(Context context) {
        return new BelmerexCanvasView(context);
    }

    /**
     * Hands the upload of the local course to the service tools, which report through the given
     * handler; getPushSwlStatus reads the progress stored on the same course row.
     */
    @Override
    public void pushLocalSwl(String swlId, BelmerexEventHandler oSEventHandler) {
        mBelmerexServiceTools.uploadResources(swlId, oSEventHandler);
    }

    /**
     * Reads the local course row on the I/O scheduler and reports its upload state as a JSON
     * string with progress, swlid and the parsed kplist, for example
     * {"progress":50,"swlid":"s1","kplist":{...}}, or -1 with a not-found message when there is no
     * row.
     */
    @Override
    public void getPushSwlStatus(String swlid, final BelmerexEventHandler handler) {
        Observable.just(swlid)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Boolean, String>>() {
                    @Override
                    public Pair<Boolean, String> apply(String swlid) throws Exception {
                        PhoneSwlDB phoneSwlDB = null;
                        try {
                            phoneSwlDB = ControlDb.getInstance().getPhoneSwlDB(swlid);
                        } catch (DbException e) {
                            // fillInStackTrace only resets the trace; the exception is otherwise
                            // dropped and phoneSwlDB stays null, which gives the not-found result.
                            e.fillInStackTrace();
                        }
                        if (phoneSwlDB == null) {
                            return Pair.create(false, "没有找到相应数据");
                        } else {
                            JSONObject object = new JSONObject();
                            object.put("progress", phoneSwlDB.getProgress());
                            object.put("swlid", phoneSwlDB.getSwlid());
                            try {
                                // The stored kplist text must be a JSON object; if it does not
                                // parse, the key is left out and the result is still reported as
                                // success.
                                object.put("kplist", new JSONObject(phoneSwlDB.getKplist()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return Pair.create(true, object.toString());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, String> booleanStringPair) {
                        // The handler is called without a null check here, so callers must pass
                        // one.
                        if (booleanStringPair.first) {
                            handler.onBelmerexEventHandler(0, booleanStringPair.second);
                        } else {
                            handler.onBelmerexEventHandler(-1, booleanStringPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void startVideoStudio(Context context, String startPdfAction, String startPdfData,
                                 String title, String summary, String date, String poster, boolean isOpenCaption) {
        Activity activity = (Activity) context;
        // Each argument goes into the bundle under a key equal to its parameter name.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("date", date);
        bundle.putString("poster", poster);
        bundle.putString("startPdfAction", startPdfAction);
        bundle.putString("startPdfData", startPdfData);
        bundle.putBoolean("isOpenCaption",isOpenCaption);
        Intent intent = new Intent(activity, VideoStudioActivity.class);
        intent.putExtras(bundle);
        // REQUEST_CODE_VIDEO_STUDIO is the request code the calling activity receives in onActivityResult for the video
        // studio; context must be an Activity or the cast fails.
        activity.startActivityForResult(intent, BelmerexConstant.REQUEST_CODE_VIDEO_STUDIO);
    }

    /**
     * Collects the clips of every knowledge point of a course into one list, in the order the
     * database returns the points and then their clips, and reports it with status 0.
     */
    @Override
    public void getClipsList(String courseId, final BelmerexEventHandler handler) {
        Observable.just(courseId)
                .observeOn(Schedulers.io())
                .map(new Function<String, List<KnowledgeElementsDB>>() {
                    @Override
                    public List<KnowledgeElementsDB> apply(String courseId) throws Exception {
                        // Starts empty, so a course with no knowledge points, or a failed lookup,
                        // is reported as an empty list rather than an error.
                        List<KnowledgeElementsDB> clipsList = new ArrayList<>();
                        List<KnowledgeDB> knowledgeDBS = null;
                        try {
                            knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(courseId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (knowledgeDBS != null) {
                            for (KnowledgeDB knowledgeDB : knowledgeDBS) {
                                List<KnowledgeElementsDB> elementsDBS = null;
                                try {
                                    elementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeDB.getKey());
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                if (elementsDBS != null) {
                                    clipsList.addAll(elementsDBS);
                                }
                            }
                        }
                        return clipsList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<KnowledgeElementsDB>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<KnowledgeElementsDB> knowledgeElementsDBS) {
                        // Every result reaches the handler as status 0; the handler must not be
                        // null.
                        handler.onBelmerexEventHandler(0, knowledgeElementsDBS);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the clip editor for a knowledge point. With exactly one clip the editor starts at
     * once; with several, a popup lists them, and choosing one opens the editor while reordering
     * them in the popup saves the new order. With no clips the handler gets -1. The handler is not
     * called when the editor is opened directly.
     */
    @Override
    public void editLocalCourse(final Context context, final String title, final String knowledgeId, final String startQuestionAction, final String startQuestionData, final BelmerexEventHandler handler) {
        Observable.just(knowledgeId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Boolean, List<KnowledgeElementsDB>>>() {
                    @Override
                    public Pair<Boolean, List<KnowledgeElementsDB>> apply(String knowledgeId) throws Exception {
                        List<KnowledgeElementsDB> knowledgeElementsDBS = null;
                        try {
                            // A DbException leaves the list null, which is handled like an empty
                            // list below.
                            knowledgeElementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeId);
                        } catch (DbException e) {
                            e.fillInStackTrace();
                        }
                        // Lookup failure and an empty list both produce (false, null), which leads
                        // to the -1 report.
                        if (knowledgeElementsDBS != null && knowledgeElementsDBS.size() > 0) {
                            return Pair.create(true, knowledgeElementsDBS);
                        } else {
                            return Pair.create(false, null);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, List<KnowledgeElementsDB>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final Pair<Boolean, List<KnowledgeElementsDB>> booleanListPair) {
                        if (booleanListPair.first) {
                            if (booleanListPair.second.size() == 1) {
                                // The context must be an Activity, since the editor is started for
                                // a result.
                                Activity activity = (Activity) context;
                                Intent intent = new Intent(activity, JuniorEditorActivity.class);
                                // The editor takes the clip id as a string extra named "id";
                                // REQUEST_CODE_EDIT_LOCAL_COURSE is the request code the caller's onActivityResult sees for this
                                // editor.
                                intent.putExtra("id", String.valueOf(booleanListPair.second.get(0).getId()));
                                intent.putExtra("startQuestionAction", startQuestionAction);
                                intent.putExtra("startQuestionData", startQuestionData);
                                activity.startActivityForResult(intent, BelmerexConstant.REQUEST_CODE_EDIT_LOCAL_COURSE);
                            } else {
                                // With several clips, the popup is built on the activity and wired
                                // with both callbacks before it is shown.
                                final KnowledgeEditorPopView mPopView = new KnowledgeEditorPopView((Activity) context);
                                mPopView.setOnUpdata(new KnowledgeEditorPopView.OnUpdata() {
                                    @Override
                                    public void OnUpdata(List<KnowledgeElementsDB> knowledgeElementsDBS) {
                                        // The popup hands back the clips in their new order; their
                                        // ids are turned into strings because
                                        // sortClipFromKnowledgeWithLocalCourseId matches
                                        // String.valueOf(getId()) against them.
                                        List<String> elementIds = new ArrayList<>();
                                        for (int i = 0; i < knowledgeElementsDBS.size(); i++) {
                                            elementIds.add(String.valueOf(knowledgeElementsDBS.get(i).getId()));
                                        }
                                        // The new order is saved under this knowledge id, and the
                                        // sort result (0 or -1 and a message) is passed on to the
                                        // caller's handler.
                                        sortClipFromKnowledgeWithLocalCourseId(knowledgeId, elementIds, new BelmerexEventHandler() {
                                            @Override
                                            public void onBelmerexEventHandler(int status, Object result) {
                                                handler.onBelmerexEventHandler(status, result);
                                            }
                                        });
                                    }
                                });
                                mPopView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Activity activity = (Activity) context;
                                        Intent intent = new Intent(activity, JuniorEditorActivity.class);
                                        // The tapped position is used as an index into the same
                                        // list that setData gave the popup.
                                        intent.putExtra("id", String.valueOf(booleanListPair.second.get(position).getId()));
                                        intent.putExtra("startQuestionAction", startQuestionAction);
                                        intent.putExtra("startQuestionData", startQuestionData);
                                        activity.startActivityForResult(intent, BelmerexConstant.REQUEST_CODE_EDIT_LOCAL_COURSE);
                                        // The popup is closed after the editor activity has been
                                        // started.
                                        mPopView.dismiss();
                                    }
                                });
                                mPopView.showPopupCenter();
                                // TextUtils.isEmpty is true for null as well as "", so both cases
                                // get the fixed default title.
                                mPopView.setData(TextUtils.isEmpty(title) ? "指尖编辑" : title, booleanListPair.second);
                            }
                        } else {
                            handler.onBelmerexEventHandler(-1, "未找到知识元");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes one clip on the I/O scheduler and also deletes the knowledge point that owns it once
     * that point has no clips left. The handler gets 0 with a success message or -1 with the
     * reason.
     */
    @Override
    public void deleteCourseClips(String knowledgeId, String clipsId, final BelmerexEventHandler handler) {
        Observable.just(Pair.create(knowledgeId, clipsId))
                .observeOn(Schedulers.io())
                .map(new Function<Pair<String, String>, Pair<Boolean, String>>() {
                    @Override
                    public Pair<Boolean, String> apply(Pair<String, String> stringStringPair) throws Exception {
                        List<KnowledgeDB> knowledgeDBS = null;
                        try {
                            // The first argument goes to getKnowledgeDBList, the lookup other
                            // methods make with a course id; the count check below is on knowledge
                            // points, not clips.
                            knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(stringStringPair.first);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // With one knowledge point or none, the delete is refused with a message.
                        if (knowledgeDBS.size() <= 1) {
                            return Pair.create(false, "最后一个知识元无法删除");
                        }
                        // The clip id has to pass NumberTools.isNum before it is parsed as a long;
                        // otherwise it is reported as not found.
                        boolean number = NumberTools.isNum(stringStringPair.second);
                        if (!number) {
                            return Pair.create(false, "没有找到该知识元");
                        }
                        long clipsId = Long.valueOf(stringStringPair.second);
                        KnowledgeElementsDB deleteElement = ControlDb.getInstance().getKnowledgeElementsDB(clipsId);
                        if (deleteElement == null) {
                            return Pair.create(false, "没有找到该知识元");
                        } else {
                            // The clip is deleted first and then its owning knowledge point, found
                            // by the clip's key, is deleted as well if it has no clips left.
                            ControlDb.getInstance().delete(deleteElement);
                            // The owning point is found through the deleted clip's key, not
                            // through the knowledgeId argument. For example, if a point has clips
                            // 5 and 7, deleting 7 leaves 5 and keeps the point, and later deleting
                            // 5 also removes the point.
                            KnowledgeDB knowledgeDB = ControlDb.getInstance().getKnowledgeDB(deleteElement.getKey());
                            List<KnowledgeElementsDB> remainingClips = ControlDb.getInstance().getKnowledgeElementsDBList(deleteElement.getKey());
                            if (knowledgeDB != null && (remainingClips == null || remainingClips.isEmpty())) {
                                ControlDb.getInstance().delete(knowledgeDB);
                            }

                            return Pair.create(true, "删除成功");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, String> booleanStringPair) {
                        if (handler != null) {
                            // Maps the boolean to the status: true gives 0 and false gives -1,
                            // with the message as the result.
                            handler.onBelmerexEventHandler(booleanStringPair.first ? 0 : -1, booleanStringPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Deletes only the knowledge point row with this key; its clip rows are not touched here. The
     * handler gets 0 or -1 with a message.
     */
    @Override
    public void removeKnowledgeWithLocalCourseId(String knowledgeId, BelmerexEventHandler oSEventHandler) {
        Observable.just(knowledgeId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Integer, String>>() {
                    @Override
                    public Pair<Integer, String> apply(String knowledgeId) throws Exception {
                        // No try/catch, so a DbException from the lookup or delete goes to onError
                        // and no result is reported.
                        KnowledgeDB knowledgeDB = ControlDb.getInstance().getKnowledgeDB(knowledgeId);
                        if (knowledgeDB == null) {
                            return Pair.create(-1, "未找到该知识点");
                        } else {
                            ControlDb.getInstance().delete(knowledgeDB);
                            return Pair.create(0, "删除成功");
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Pair<Integer, String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Pair<Integer, String> integerStringPair) {
                if (oSEventHandler != null) {
                    oSEventHandler.onBelmerexEventHandler(integerStringPair.first, integerStringPair.second);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reports the knowledge points of a local course; the status in the pair is always 0, and the
     * real outcome depends on whether the list is null.
     */
    @Override
    public void getLocalKpList(String localCourseId, final BelmerexEventHandler oSEventHandler) {
        Observable.just(localCourseId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Integer, List<KnowledgeDB>>>() {
                    @Override
                    public Pair<Integer, List<KnowledgeDB>> apply(String localCourseId) throws Exception {
                        List<KnowledgeDB> knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(localCourseId);
                        return Pair.create(0, knowledgeDBS);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Integer, List<KnowledgeDB>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Integer, List<KnowledgeDB>> integerListPair) {
                        // A null list gives -1 and a not-found message, and an empty list is
                        // passed on with status 0. The handler must not be null.
                        if (integerListPair.second == null) {
                            oSEventHandler.onBelmerexEventHandler(-1, "未找到数据");
                        } else {
                            oSEventHandler.onBelmerexEventHandler(0, integerListPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports the ids of a knowledge point's clips as strings, in database order, the same form
     * editLocalCourse sends when saving a new order.
     */
    @Override
    public void getClipsFromKnowledgeWithLocalCourseId(String knowledgeId, final BelmerexEventHandler oSEventHandler) {
        Observable.just(knowledgeId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Integer, List<String>>>() {
                    @Override
                    public Pair<Integer, List<String>> apply(String knowledgeId) throws Exception {
                        List<String> elementIds = new ArrayList<>();
                        List<KnowledgeElementsDB> knowledgeElementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeId);
                        // A null clip list becomes an empty id list, so this method reports status
                        // 0 whenever its chain succeeds.
                        if (knowledgeElementsDBS == null) {
                            return Pair.create(0, elementIds);
                        } else {
                            for (int i = 0; i < knowledgeElementsDBS.size(); i++) {
                                KnowledgeElementsDB elementsDB = knowledgeElementsDBS.get(i);
                                elementIds.add(String.valueOf(elementsDB.getId()));
                            }
                        }
                        return Pair.create(0, elementIds);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Integer, List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Integer, List<String>> integerListPair) {
                        if (oSEventHandler != null) {
                            oSEventHandler.onBelmerexEventHandler(0, integerListPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes a new order for a course's knowledge points: each id in knowledgeIds is matched by
     * key, and the matches get seq 0, 1, 2, ... in list order. For example, with points A, B and C
     * and ids [B, X, A], B gets 0 and A gets 1, X is ignored, and C keeps its old seq. If an id
     * appears twice, the point gets the later index.
     */
    @Override
    public void sortKnowledgeWithLocalCourseId(String courseId, List<String> knowledgeIds, final BelmerexEventHandler oSEventHandler) {
        Observable.just(Pair.create(courseId, knowledgeIds))
                .observeOn(Schedulers.io())
                .map(new Function<Pair<String, List<String>>, Boolean>() {
                    @Override
                    public Boolean apply(Pair<String, List<String>> stringStringPair) throws Exception {
                        // A null id list or a failed course lookup returns false, which is
                        // reported as -1; an empty id list changes nothing and is still reported
                        // as success.
                        if (stringStringPair.second == null) {
                            return false;
                        }
                        List<KnowledgeDB> knowledgeDBS = null;
                        try {
                            knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(stringStringPair.first);
                        } catch (DbException e) {
                            e.fillInStackTrace();
                        }
                        if (knowledgeDBS == null) {
                            return false;
                        }

                        // Unknown ids are left out when this list is built, so the seq values
                        // written below have no gaps.
                        List<KnowledgeDB> newKnowledgeDB = new ArrayList<>();
                        for (int i = 0; i < stringStringPair.second.size(); i++) {
                            String knowledgeId = stringStringPair.second.get(i);
                            for (int j = 0; j < knowledgeDBS.size(); j++) {
                                if (knowledgeId.equals(knowledgeDBS.get(j).getKey())) {
                                    newKnowledgeDB.add(knowledgeDBS.get(j));
                                    break;
                                }
                            }
                        }
                        for (int i = 0; i < newKnowledgeDB.size(); i++) {
                            KnowledgeDB knowledgeDB = newKnowledgeDB.get(i);
                            knowledgeDB.setSeq(i);
                            try {
                                // A failed update is printed and the loop goes on, so the order
                                // may be saved only in part while success is still reported.
                                ControlDb.getInstance().update(knowledgeDB);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean successful) {
                        if (oSEventHandler == null) {
                            return;
                        }
                        if (successful) {
                            oSEventHandler.onBelmerexEventHandler(0, "排序成功");
                        } else {
                            oSEventHandler.onBelmerexEventHandler(-1, "排序失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a popup for merging knowledge points. On the I/O scheduler it collects the named
     * points and all their clips; on the main thread it loads the course row and opens
     * MergeSortPopWindow with both lists. The popup's button callback then reports 0 with the
     * resulting knowledge id, or -1 when that id is empty.
     */
    @Override
    public void mergeKnowledgeWithLocalCourseId(final Context context, final String localCourseId, List<String> knowledgeIds, final BelmerexEventHandler oSEventHandler) {
        Observable.just(Pair.create(localCourseId, knowledgeIds))
                .observeOn(Schedulers.io())
                .map(new Function<Pair<String, List<String>>, Pair<Boolean, Pair<List<KnowledgeDB>, List<KnowledgeElementsDB>>>>() {
                    @Override
                    public Pair<Boolean, Pair<List<KnowledgeDB>, List<KnowledgeElementsDB>>> apply(Pair<String, List<String>> stringStringPair) throws Exception {
                        List<KnowledgeDB> knowledgeDBS = new ArrayList<>();
                        List<KnowledgeElementsDB> elementsDBS = new ArrayList<>();

                        // Ids with no matching knowledge point are skipped, and the clips of all
                        // found points are put into one list in id order.
                        for (int i = 0; i < stringStringPair.second.size(); i++) {
                            String knowledgeId = stringStringPair.second.get(i);
                            KnowledgeDB knowledgeDB = null;
                            try {
                                knowledgeDB = ControlDb.getInstance().getKnowledgeDB(knowledgeId);
                            } catch (DbException e) {
                                e.fillInStackTrace();
                            }
                            if (knowledgeDB != null) {
                                knowledgeDBS.add(knowledgeDB);
                                List<KnowledgeElementsDB> tempElementsDBS = null;
                                try {
                                    tempElementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(knowledgeId);
                                } catch (DbException e) {
                                    e.fillInStackTrace();
                                }
                                if (tempElementsDBS != null) {
                                    elementsDBS.addAll(tempElementsDBS);
                                }
                            }
                        }
                        return Pair.create(true, Pair.create(knowledgeDBS, elementsDBS));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, Pair<List<KnowledgeDB>, List<KnowledgeElementsDB>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, Pair<List<KnowledgeDB>, List<KnowledgeElementsDB>>> booleanPairPair) {
                        // Without a handler nothing happens: the course row is not read and no
                        // popup is shown.
                        if (oSEventHandler == null) {
                            return;
                        }

                        PhoneSwlDB phoneSwlDB = null;
                        try {
                            // This database read runs on the main thread, because it comes after
                            // observeOn(mainThread).
                            phoneSwlDB = ControlDb.getInstance().getPhoneSwlDB(localCourseId);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        if (phoneSwlDB == null) {
                            oSEventHandler.onBelmerexEventHandler(-1, "未找到课程");
                            return;
                        }
                        if (booleanPairPair.first) {
                            // The context must be an Activity for the popup; the callback reports
                            // whatever id the popup returns, and an empty or null id counts as
                            // failure.
                            MergeSortPopWindow mergeSortPopWindow = new MergeSortPopWindow((Activity) context, new MergeSortPopWindow.OnBtnClick() {
                                @Override
                                public void onBtnClick(String knowledgeId) {
                                    if (TextUtils.isEmpty(knowledgeId)) {
                                        oSEventHandler.onBelmerexEventHandler(-1, "合并失败");
                                    } else {
                                        oSEventHandler.onBelmerexEventHandler(0, knowledgeId);
                                    }
                                }
                            });
                            mergeSortPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                            // The popup gets the course row and both lists before it is shown.
                            mergeSortPopWindow.setPhoneSwlDB(phoneSwlDB);
                            mergeSortPopWindow.setData(booleanPairPair.second.first, booleanPairPair.second.second);
                            mergeSortPopWindow.showPopupCenter();
                        } else {
                            oSEventHandler.onBelmerexEventHandler(-1, "知识点不足");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Moves one clip out of its knowledge point into a new point in the same course. The handler
     * gets 0 with a JSON object naming the original and new knowledge ids, or -1 with a message.
     * The source point must keep at least one clip.
     */
    @Override
    public void leaveClipFromKnowledgeWithLocalCourseId(String localCourseId, String fromKnowledgeId, String clipId, final BelmerexEventHandler oSEventHandler) {
        // The three ids are joined with commas and split again in apply, so "c1", "k1" and "42"
        // become parts 0, 1 and 2; none of the ids may contain a comma, or the parts would shift.
        Observable.just(localCourseId + "," + fromKnowledgeId + "," + clipId)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<Boolean, String>>() {
                    @Override
                    public Pair<Boolean, String> apply(String s) throws Exception {
                        String[] strings = s.split(",");
                        List<KnowledgeElementsDB> knowledgeElementsDBS = null;
                        try {
                            knowledgeElementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(strings[1]);
                        } catch (DbException e) {
                            e.fillInStackTrace();
                        }
                        if (knowledgeElementsDBS == null) {
                            return Pair.create(false, "未找到知识元");
                        }

                        // Refuses when the source has one clip or none, so a knowledge point is
                        // never left without a clip by this method.
                        if (knowledgeElementsDBS.size() <= 1) {
                            return Pair.create(false, "一个知识点至少有一个知识元");
                        }
                        for (int i = 0; i < knowledgeElementsDBS.size(); i++) {
                            KnowledgeElementsDB elementsDB = knowledgeElementsDBS.get(i);
                            String clipIdString = String.valueOf(elementsDB.getId());
                            // The clip is matched by comparing the decimal form of its numeric id
                            // with the given string.
                            if (strings[2].equals(clipIdString)) {
                                MyLog.i(TAG, "知识元名称：" + elementsDB.getTitle());
                                // The new point gets a random UUID as key, the clip's title with
                                // the clip label text in it replaced by the knowledge-point label
                                // text, the clip's thumbnail and PDF path, the course id as
                                // direct_id, a fixed seq of 1 and the current user as creator.
                                String knowledgeId = UUID.randomUUID().toString();
                                KnowledgeDB db = new KnowledgeDB();
                                db.setTitle(elementsDB.getTitle().replace("知识元", "知识点"));
                                db.setImage(elementsDB.getThumbnail());
                                db.setDirect_id(strings[0]);
                                db.setSeq(1);
                                db.setKey(knowledgeId);
                                db.setCreator_nickname(AccountHelper.getmUserInfo().getNickname());
                                db.setCreator_uid(AccountHelper.getmUserInfo().getUserId());
                                db.setPdfPath(elementsDB.getPdfPath());

                                // Setting the clip's key to the new UUID moves it to the new
                                // point; the new point is saved before the clip is updated, and
                                // exceptions from either call go to onError.
                                elementsDB.setKey(knowledgeId);
                                ControlDb.getInstance().save(db);
                                ControlDb.getInstance().update(elementsDB);
                                JSONObject jsonObject = new JSONObject();
                                // The keys are written exactly as spelled here, and callers
                                // reading the result must use the same spelling.
                                jsonObject.put("orginalKnowledgeId", strings[1]);
                                jsonObject.put("leaveKnowledgeId", knowledgeId);
                                return Pair.create(true, jsonObject.toString());
                            }
                        }
                        // Reached when no clip in the source point has the given id.
                        return Pair.create(false, "未找到知识元");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, String> booleanStringListPair) {
                        if (oSEventHandler == null) {
                            return;
                        }
                        if (booleanStringListPair.first) {
                            oSEventHandler.onBelmerexEventHandler(0, booleanStringListPair.second);
                        } else {
                            oSEventHandler.onBelmerexEventHandler(-1, booleanStringListPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Writes a new clip order within one knowledge point: each clip whose id string matches an
     * entry of clipIds gets that entry's index as its seq. For example, with clips 3 and 9 and
     * clipIds ["9","77","3"], clip 9 gets 0 and clip 3 gets 2, because the unknown "77" still uses
     * up index 1. Clips not listed keep their old seq.
     */
    @Override
    public void sortClipFromKnowledgeWithLocalCourseId(String fromKnowledgeId, List<String> clipIds, BelmerexEventHandler oSEventHandler) {
        Observable.just(Pair.create(fromKnowledgeId, clipIds))
                .observeOn(Schedulers.io())
                .map(new Function<Pair<String, List<String>>, Pair<Boolean, String>>() {
                    @Override
                    public Pair<Boolean, String> apply(Pair<String, List<String>> stringListPair) throws Exception {
                        List<KnowledgeElementsDB> knowledgeElementsDBS = null;
                        try {
                            knowledgeElementsDBS = ControlDb.getInstance().getKnowledgeElementsDBList(stringListPair.first);
                        } catch (DbException e) {
                            e.fillInStackTrace();
                        }
                        // Only a failed lookup is reported as -1; a point with no clips, or a list
                        // with no matches, still reports success.
                        if (knowledgeElementsDBS == null) {
                            return Pair.create(false, "未找到知识元");
                        }
                        for (int i = 0; i < stringListPair.second.size(); i++) {
                            String clipId = stringListPair.second.get(i);
                            for (int j = 0; j < knowledgeElementsDBS.size(); j++) {
                                KnowledgeElementsDB elementsDB = knowledgeElementsDBS.get(j);
                                String elementClipId = String.valueOf(elementsDB.getId());
                                if (clipId.equals(elementClipId)) {
                                    elementsDB.setSeq(i);
                                    // Updates are not wrapped in try/catch, so a DbException stops
                                    // the loop part way and goes to onError.
                                    ControlDb.getInstance().update(elementsDB);
                                    break;
                                }
                            }
                        }
                        return Pair.create(true, "排序成功");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, String> booleanStringPair) {
                        if (oSEventHandler == null) {
                            return;
                        }
                        if (booleanStringPair.first) {
                            oSEventHandler.onBelmerexEventHandler(0, booleanStringPair.second);
                        } else {
                            oSEventHandler.onBelmerexEventHandler(-1, booleanStringPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Passes the chapter list on to the service tools, which report through the given handler.
     */
    @Override
    public void saveChapter(List<Kplist> kplists, BelmerexEventHandler oSEventHandler) {
        mBelmerexServiceTools.saveChapter(kplists, oSEventHandler);
    }

    /**
     * Reports a knowledge point's download state at once on the caller's thread, without RxJava: 1
     * while its klgid is a key in the service's task map, 0 when the stored record has status 0,
     * -1 when it has status -1, and 2 in every other case, including when there is no record.
     */
    @Override
    public void getAddKnowledgesStatus(Kplist kplist, BelmerexEventHandler oSEventHandler) {
        if (BelmerexService.taskdownloadKplistMap.containsKey(kplist.getKlgid())) {
            SendHanler.send(oSEventHandler, 1, "正在下载");
            return;
        }
        DownloadKplistDb downloadKplistDb = null;
        try {
            // Runs the database read on the calling thread; a DbException leaves the record null,
            // which leads to status 2.
            downloadKplistDb = ControlDb.getInstance().getDownloadKplist(kplist.getKlgid());
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (downloadKplistDb != null) {
            if (downloadKplistDb.getStatus() == 0) {
                SendHanler.send(oSEventHandler, 0, "已下载");
                return;
            } else if (downloadKplistDb.getStatus() == -1) {
                SendHanler.send(oSEventHandler, -1, "下载失败");
                return;
            }
        }
        SendHanler.send(oSEventHandler, 2, "未下载");
    }

    /**
     * Starts the download through the service tools, logs each status the service sends and passes
     * its code and message on to the caller's handler.
     */
    @Override
    public void downloadKnowledge(Kplist kplist, BelmerexEventHandler oSEventHandler) {
        mBelmerexServiceTools.downloadKplist(kplist, new BelmerexService.OnDownloadStatus() {
            @Override
            public void OnStatus(int code, String message) {
                MyLog.i(TAG, "下载状态:" + code + ",msg:" + message);
                SendHanler.send(oSEventHandler, code, message);
            }
        });
    }

    /**
     * Adds knowledge points built from kplists to the end of an existing local course and reports
     * the keys of the points created. An empty list, an empty course id, or a course with no
     * knowledge points gives (false, null), which is reported as -1 with a null result.
     */
    @Override
    public void addKnowledgeWithLocalCourseId(String localCourseId, List<Kplist> kplistList, BelmerexEventHandler oSEventHandler) {
        Observable.just(Pair.create(localCourseId, kplistList))
                .observeOn(Schedulers.io())
                .map(new Function<Pair<String, List<Kplist>>, Pair<Boolean, List<String>>>() {
                    @Override
                    public Pair<Boolean, List<String>> apply(Pair<String, List<Kplist>> stringListPair) throws Exception {
                        if (stringListPair == null || stringListPair.second.size() <= 0) {
                            return Pair.create(false, null);
                        }
                        if (TextUtils.isEmpty(stringListPair.first)) {
                            return Pair.create(false, null);
                        }
                        List<KnowledgeDB> knowledgeDBS = null;
                        try {
                            knowledgeDBS = ControlDb.getInstance().getKnowledgeDBList(stringListPair.first);
                        } catch (DbException e) {
                            e.fillInStackTrace();
                        }
                        if (knowledgeDBS == null || knowledgeDBS.size() <= 0) {
                            return Pair.create(false, null);
                        }
                        // Numbering starts at the current count, so the new points follow the
                        // existing ones: with 3 points and 2 kplists the new seq values are 3 and
                        // 4.
                        int seq = knowledgeDBS.size();
                        List<String> knowledgeIds = new ArrayList<>();
                        for (int i = 0; i < stringListPair.second.size(); i++) {
                            Kplist kplist = stringListPair.second.get(i);
                            if (kplist != null) {
                                // A null kplist is skipped and does not use up a seq value; a
                                // conversion that returns null still uses one, so a gap is left in
                                // the seq values.
                                KnowledgeDB knowledgeDB = SwlTools.KplistToKnowledgeDB(stringListPair.first, kplist, seq, AccountHelper.mUserInfo);
                                if (knowledgeDB != null) {
                                    knowledgeIds.add(knowledgeDB.getKey());
                                }
                                seq++;
                            }
                        }
                        return Pair.create(true, knowledgeIds);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Pair<Boolean, List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<Boolean, List<String>> booleanListPair) {
                        // The key list goes out with status 0 on success, and the same field, null
                        // at that point, goes out with -1 on failure.
                        if (booleanListPair.first && booleanListPair.second != null) {
                            SendHanler.send(oSEventHandler, 0, booleanListPair.second);
                        } else {
                            SendHanler.send(oSEventHandler, -1, booleanListPair.second);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
