/*
 * Persists one record per row of the PhoneSwlDB table through xUtils annotations: every annotated
 * field is a column, and id is the key the database generates. The class only holds state, and
 * each getter and setter reads or writes one field with no checks, so all defaults come from the
 * field initializers. UserId, courseid, poster, mp4Video and kplist start as empty strings, while
 * sn, swlid, direct_id, swl_name, Start_time, PdfPath, PdfName, videoPath and introduction start
 * as null. Being Serializable lets a whole record travel as one serialized object.
 */
package com.belmerex.api.db;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

//手机端课程表
@Table(name = "PhoneSwlDB")
public class PhoneSwlDB implements Serializable {

     /**
      * Primitive long, so a record not yet saved reads 0; autoGen with isId makes the database
      * assign the key, so callers leave it unset when inserting.
      */
     @Column(name = "id",autoGen = true,isId = true)
     private long id;
     /**
      * Initialized to an empty string, so getUserId returns "" rather than null until setUserId is
      * called.
      */
     @Column(name = "UserId")
     private String UserId="";
    //序列号
     @Column(name = "sn")
     private String sn;
     @Column(name = "swlid")
     private String swlid;
    @Column(name = "direct_id")
     private String direct_id;
     @Column(name = "swl_name")
    private String swl_name;
    //课时的时长
    @Column(name = "duration")
     private long duration;
    //到课时长
    @Column(name = "makeTime")
    private long makeTime = 0;
    /**
     * Defaults to 0 like makeTime just above it, so both counters read 0 on a fresh record.
     */
    @Column(name = "makeVideoTime")
    private long makeVideoTime = 0;
    //开始时间
    @Column(name = "Start_time")
     private String Start_time;
    @Column(name = "PdfPath")
     private String PdfPath;
    @Column(name = "PdfName")
     private String PdfName;
    @Column(name = "videoPath")
     private String videoPath;
    @Column(name = "courseid")
    private String courseid="";//课程id
    //进度条状态
    @Column(name = "progress")
    private float progress = 0;
    //是否可以直播
    @Column(name = "isOpenLive")
    private boolean isOpenLive=true;
    //课程封面
    @Column(name = "poster")
    private String poster="";

    //学科
    @Column(name = "subject")
    private int subject = -1;
    //mp4视频地址
    @Column(name = "mp4Video")
    private String mp4Video="";
    @Column(name = "kplist")
    private String kplist="";

    public String getKplist() {
        return kplist;
    }

    public void setKplist(String kplist) {
        this.kplist = kplist;
    }

    public String getMp4Video() {
        return mp4Video;
    }

    public void setMp4Video(String mp4Video) {
        this.mp4Video = mp4Video;
    }

    /**
     * Returns -1 until setSubject is called, which keeps an unset subject apart from a stored 0.
     */
    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    /**
     * Returns true by default; the flag only turns false after setOpenLive(false).
     */
    public boolean isOpenLive() {
        return isOpenLive;
    }

    /**
     * Named setOpenLive rather than setIsOpenLive, pairing with isOpenLive() as a bean-style
     * boolean property.
     */
    public void setOpenLive(boolean openLive) {
        isOpenLive = openLive;
    }

    /**
     * A float starting at 0; the setter takes any value with no range check.
     */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public long getMakeTime() {
        return makeTime;
    }

    public void setMakeTime(long makeTime) {
        this.makeTime = makeTime;
    }

    public long getMakeVideoTime() {
        return makeVideoTime;
    }

    public void setMakeVideoTime(long makeVideoTime) {
        this.makeVideoTime = makeVideoTime;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSwlid() {
        return swlid;
    }

    public void setSwlid(String swlid) {
        this.swlid = swlid;
    }



    /**
     * Reads the introduction column, whose field is declared below these accessors and starts as
     * null, not an empty string.
     */
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    //介绍
    @Column(name = "introduction")
    private String introduction;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStart_time() {
        return Start_time;
    }

    public void setStart_time(String start_time) {
        Start_time = start_time;
    }

    public String getPdfName() {
        return PdfName;
    }

    public void setPdfName(String pdfName) {
        PdfName = pdfName;
    }

    public String getPdfPath() {
        return PdfPath;
    }

    public void setPdfPath(String pdfPath) {
        PdfPath = pdfPath;
    }

    public String getSwl_name() {
        return swl_name;
    }

    public void setSwl_name(String swl_name) {
        this.swl_name = swl_name;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDirect_id() {
        return direct_id;
    }

    public void setDirect_id(String direct_id) {
        this.direct_id = direct_id;
    }
}
