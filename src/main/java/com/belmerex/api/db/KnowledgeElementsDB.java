/*
 * Maps one element row of the KnowledgeElementsDB table for the xUtils ORM, holding its text
 * metadata, file paths, timing values and text payloads as plain columns. Rows are built through
 * the setters and saved, then read back through the getters; nothing here parses or validates the
 * stored strings. String columns default to empty text and numeric ones to zero, while longClick
 * starts false.
 */
package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Column names come from the annotations, so the Java field names can change without touching
 * stored data, but the name strings cannot.
 */
@Table(name = "KnowledgeElementsDB")
public class KnowledgeElementsDB {

    /**
     * Generated by the database on first save; unlike KnowledgeDB this key is a long.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "key")
    private String key = "";
    @Column(name = "direct_id")
    private String direct_id = "";
    @Column(name = "seq")
    private int seq;
    @Column(name = "title")
    private String title = "";
    @Column(name = "type")
    private String type = "";
    @Column(name = "thumbnail")
    private String thumbnail = "";
    @Column(name = "resource")
    private String resource = "";
    @Column(name = "videoPath")
    private String videoPath = "";
    @Column(name = "data")
    private String data = "";
    /**
     * duration, sTime and eTime are doubles with no unit or range checked here; a row whose eTime
     * is below its sTime is stored as is.
     */
    @Column(name = "duration")
    private double duration;
    @Column(name = "sTime")
    private double sTime;
    @Column(name = "eTime")
    private double eTime;
    @Column(name = "page")
    private int page;
    @Column(name = "pdfPath")
    private String pdfPath = "";
    /**
     * pdfMd5 is only stored text; nothing here computes it or checks it against the file at
     * pdfPath.
     */
    @Column(name = "pdfMd5")
    private String pdfMd5 = "";
    @Column(name = "vpercent")
    private int vpercent;
    /**
     * vttJson, canvasData, videoCanvasData and question each hold text kept as a single string;
     * nothing here parses them, so a malformed value is saved and returned unchanged.
     */
    @Column(name = "vttJson")
    private String vttJson = "";
    @Column(name = "canvasData")
    private String canvasData = "";
    @Column(name = "videoCanvasData")
    private String videoCanvasData = "";
    @Column(name = "question")
    private String question = "";
    /**
     * SQLite has no boolean type, so this flag is kept in an integer column.
     */
    @Column(name = "longClick")
    private boolean longClick;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDirect_id() {
        return direct_id;
    }

    public void setDirect_id(String direct_id) {
        this.direct_id = direct_id;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Accessor names follow the field sTime literally (getsTime, setsTime), and the same holds for
     * eTime; renaming them changes the method names callers use.
     */
    public double getsTime() {
        return sTime;
    }

    public void setsTime(double sTime) {
        this.sTime = sTime;
    }

    public double geteTime() {
        return eTime;
    }

    public void seteTime(double eTime) {
        this.eTime = eTime;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }

    public String getPdfMd5() {
        return pdfMd5;
    }

    public void setPdfMd5(String pdfMd5) {
        this.pdfMd5 = pdfMd5;
    }

    public int getVpercent() {
        return vpercent;
    }

    public void setVpercent(int vpercent) {
        this.vpercent = vpercent;
    }

    public String getVttJson() {
        return vttJson;
    }

    public void setVttJson(String vttJson) {
        this.vttJson = vttJson;
    }

    public String getCanvasData() {
        return canvasData;
    }

    public void setCanvasData(String canvasData) {
        this.canvasData = canvasData;
    }

    public String getVideoCanvasData() {
        return videoCanvasData;
    }

    public void setVideoCanvasData(String videoCanvasData) {
        this.videoCanvasData = videoCanvasData;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

}
