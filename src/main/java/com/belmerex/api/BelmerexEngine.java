/*
 * Defines the SDK entry point: callers get one shared BelmerexEngineImpl through create, then use
 * its abstract operations for recording, playback and streaming views and for course, chapter,
 * knowledge and clip management. Apart from the view factories and startVideoStudio, each
 * operation takes a BelmerexEventHandler and reports its outcome there instead of through a return
 * value. getmInstance returns null until create has run.
 */
package com.belmerex.api;

import android.app.Application;
import android.content.Context;

import com.iflytek.cloud.SpeechUtility;
import com.belmerex.api.model.Kplist;
import com.belmerex.api.player.widget.media.BelmerexVideoView;
import com.belmerex.api.stream.BelmerexStreamView;
import com.belmerex.api.widget.BelmerexCanvasView;
import com.belmerex.demo.sewisesdk.R;

import java.util.List;

import org.xutils.x;

public abstract class BelmerexEngine {
    // singleton
    private static BelmerexEngineImpl mInstance = null;
    /**
     * Returns the shared instance without creating it, so the result is null until create has
     * succeeded once.
     */
    public static BelmerexEngineImpl getmInstance(){
        return mInstance;
    }

    /**
     * Synchronized so that two threads calling at once cannot both see a null instance and build
     * two engines. A null context returns null and leaves any existing instance untouched. The
     * first call does the one-time library setup. Each later call keeps the same object and passes
     * the new context, appId and handler to reinitialize, so holders of the earlier reference see
     * the update.
     */
    public static synchronized BelmerexEngine create(Context context, String appId, BelmerexEventHandler handler) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            // xUtils is initialised once per process here, with debug logging off; the x.http()
            // calls in PdfHelper depend on this setup.
            x.Ext.init((Application) context.getApplicationContext());
            x.Ext.setDebug(false);
            // The speech utility receives the string "appid=" followed by the belmerex_xf_id
            // resource value.
            SpeechUtility.createUtility(context,"appid" +"="+context.getString(R.string.belmerex_xf_id));
            mInstance = new BelmerexEngineImpl(context, appId, handler);
        }
        else {
            mInstance.reinitialize(context, appId, handler);
        }
        return mInstance;
    }

    //视频录制接口调用
    public abstract void startVideoStudio(Context context, String name, String cname, String grade,
                                          String subject, String mark, String privList, boolean isNew);

    /**
     * Unlike the data operations below, the three create methods return a view directly and take
     * no handler.
     */
    public abstract BelmerexCanvasView createBelmerexCanvasView(Context context);

    //视频播放器
    public abstract BelmerexVideoView createVideoView(Context context);

    //推流视频播放
    public abstract BelmerexStreamView createBelmerexStreamView(Context context);

    public abstract void getLocalKpList(String localId, final BelmerexEventHandler handler);

    public abstract void getLocalSwlList(int page, int pageSize, final BelmerexEventHandler handler);

    public abstract void pushLocalSwl(String swlId, final BelmerexEventHandler handler);

    public abstract void getPushSwlStatus(String swlId, final BelmerexEventHandler handler);

    public abstract void deleteLocalSwlVideo(String swlId, final BelmerexEventHandler handler);

    public abstract void getCourseAll(int page, int size, String pkind, String pstatus, String searchtype, String searchkey, final BelmerexEventHandler handler);

    public abstract void getChapterAll(String courseId, final BelmerexEventHandler handler);

    public abstract void getClipsList(String chapterId, final BelmerexEventHandler handler);

    public abstract void getPrivateKnowledges(Context context, String gradeSelectValue, String subjectSelectValue, String tagSelectValue,
                       String page, String size,String keyword, final BelmerexEventHandler handler);

    public abstract void getPublicKnowledges(Context context, String gradeSelectValue, String subjectSelectValue, String tagSelectValue,
                       String page, String size,String keyword, final BelmerexEventHandler handler);

    public abstract void editLocalCourse(final Context context, final String courseId, String coursename, String privList,
                                         String bookName, final BelmerexEventHandler handler);

    public abstract void removeKnowledgeWithLocalCourseId(String courseId, final BelmerexEventHandler handler);

    public abstract void sortKnowledgeWithLocalCourseId(String courseId, List<String> pointIds, final BelmerexEventHandler handler);

    public abstract void mergeKnowledgeWithLocalCourseId(Context context, String courseId, List<String> mplist, final BelmerexEventHandler handler);

    public abstract void leaveClipFromKnowledgeWithLocalCourseId(String courseId, String pointId, String clipId, final BelmerexEventHandler handler);

    public abstract void deleteCourseClips(String courseId, String pointId, final BelmerexEventHandler handler);
    public abstract void getClipsFromKnowledgeWithLocalCourseId(String courseId, final BelmerexEventHandler handler);

    public abstract void sortClipFromKnowledgeWithLocalCourseId(String courseId, List<String> clipIds, final BelmerexEventHandler handler);

    //录制界面的保存按钮
    public abstract void saveChapter(List<Kplist> pathArrays, final BelmerexEventHandler handler);

    /**
     * 下载教材
     */
    public abstract void downloadKnowledge(final Kplist kplist, BelmerexEventHandler handler);

    public abstract void getAddKnowledgesStatus(Kplist kplist, final BelmerexEventHandler handler);
    public abstract void addKnowledgeWithLocalCourseId(String localCourseId, List<Kplist> newKplists, final BelmerexEventHandler handler);
}
