/*
 * A serializable record of one knowledge item: identifiers, creator details, text, classification
 * codes, media names and links, attached resources, clips and a price. It only stores values; each
 * field is set and read through its own accessor, and nothing is checked or derived. String fields
 * start as "" and read as null only if a setter is given null, while the two list fields start as
 * null. Kplist carries most of the same fields, but its price is an int and it adds image,
 * isPublic and refcount.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class Knowledge implements Serializable {

    private String klgid = "";
    private String title = "";
    private String swpid = "";
    private String swptitle = "";
    private String creator_uid = "";
    private String creator_nickname = "";
    private String create_time = "";
    private String description = "";
    private String location = "";
    private String sn = "";
    /**
     * grade, subject, subject_category and hide are plain int codes that default to 0, and nothing
     * in this class limits their range.
     */
    private int grade;
    private int subject;
    private int subject_category;
    private int hide;
    /**
     * Held as a double that is 0.0 until set, unlike HashData, which keeps its duration as text.
     */
    private double duration;
    private String video_name = "";
    private String video_url = "";
    private String assist_name = "";
    private String assist_url = "";
    /**
     * Both lists start as null, not empty, so callers that iterate over getResources() or
     * getClips() must handle null.
     */
    private List<String> resources;
    private List<Clips> clips;
    /**
     * An int flag rather than a boolean, so any value can be stored; it defaults to 0.
     */
    private int is_open;
    private String poster = "";
    /**
     * Stored as a float, so fractional prices are kept here, whereas Kplist stores price as an
     * int.
     */
    private float price;

    public String getKlgid() {
        return klgid;
    }

    public void setKlgid(String klgid) {
        this.klgid = klgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSwpid() {
        return swpid;
    }

    public void setSwpid(String swpid) {
        this.swpid = swpid;
    }

    public String getSwptitle() {
        return swptitle;
    }

    public void setSwptitle(String swptitle) {
        this.swptitle = swptitle;
    }

    public String getCreator_uid() {
        return creator_uid;
    }

    public void setCreator_uid(String creator_uid) {
        this.creator_uid = creator_uid;
    }

    public String getCreator_nickname() {
        return creator_nickname;
    }

    public void setCreator_nickname(String creator_nickname) {
        this.creator_nickname = creator_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getSubject_category() {
        return subject_category;
    }

    public void setSubject_category(int subject_category) {
        this.subject_category = subject_category;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAssist_name() {
        return assist_name;
    }

    public void setAssist_name(String assist_name) {
        this.assist_name = assist_name;
    }

    public String getAssist_url() {
        return assist_url;
    }

    public void setAssist_url(String assist_url) {
        this.assist_url = assist_url;
    }

    public List<String> getResources() {
        return resources;
    }

    /**
     * Stores the caller's list reference itself, as setClips does, so later changes to that list
     * show through the getter.
     */
    public void setResources(List<String> resources) {
        this.resources = resources;
    }

    public List<Clips> getClips() {
        return clips;
    }

    public void setClips(List<Clips> clips) {
        this.clips = clips;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

}
