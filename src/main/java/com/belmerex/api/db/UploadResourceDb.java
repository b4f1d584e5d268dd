/*
 * Tracks one upload record in the UploadResourceDb table: identifying strings (localId, userId),
 * type, course and chapter text, a data payload, a float progress, an int status and a stop flag.
 * Callers set and save these fields as the upload advances and read them back; the class enforces
 * no order of states.
 */
package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "UploadResourceDb")
public class UploadResourceDb {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    /**
     * Unlike the other text columns, localId has no empty default, so a row saved without setting
     * it stores null.
     */
    @Column(name = "localId")
    private String localId;
    @Column(name = "userId")
    private String userId = "";
    @Column(name = "type")
    private String type = "";
    @Column(name = "course")
    private String course = "";
    @Column(name = "chapter")
    private String chapter = "";
    @Column(name = "data")
    private String data = "";
    /**
     * progress is a float with no range enforced here, and status is an int that any value can
     * take.
     */
    @Column(name = "progress")
    private float progress;
    @Column(name = "status")
    private int status;
    @Column(name = "stop")
    private boolean stop;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

}
