/*
 * A serializable value holder for one document-linked item: an id, title and path, an int page and
 * type, a double vpercent, start and end times, a flag, a duration and a thumbnail, all read and
 * written through plain accessors. Text fields start as "", numbers as 0 and allPath as false.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class Pdf_json implements Serializable {

    private String klgId = "";
    private String title = "";
    private String path = "";
    private int page;
    private int type;
    private double vpercent;
    /**
     * Start and end times are text here, while Vtt_json keeps its sTime and eTime as doubles; the
     * accessors getsTime and geteTime keep the lowercase letter after get.
     */
    private String sTime = "";
    private String eTime = "";
    /**
     * Because this field is a boolean, its getter is isAllPath rather than getAllPath.
     */
    private boolean allPath;
    private String duration = "";
    private String thumbnail = "";

    public String getKlgId() {
        return klgId;
    }

    public void setKlgId(String klgId) {
        this.klgId = klgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getVpercent() {
        return vpercent;
    }

    public void setVpercent(double vpercent) {
        this.vpercent = vpercent;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public boolean isAllPath() {
        return allPath;
    }

    public void setAllPath(boolean allPath) {
        this.allPath = allPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

}
