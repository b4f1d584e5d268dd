/*
 * Describes one chapter record as a Serializable bean of plain getters and setters: creator,
 * descriptive text, media paths, counters, progress and a list of Kplist entries. Every String
 * field starts non-null, either empty or, for percent, "0%", and every number starts at 0 except
 * grade and subject. So a fresh instance can be read without null checks on those fields. kplist
 * is the one reference field left null until it is set. No accessor validates, converts or copies
 * what it is given.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
    /**
     * The empty-string defaults only protect a fresh instance. Any setter here accepts null, and
     * its getter then returns null.
     */
    private String swlid = "";
    private String creator_uid = "";
    private String creator_nickname = "";
    private String title = "";
    private String image = "";
    /**
     * is_open_topic and is_open are int flags that default to 0, not booleans. Nothing here limits
     * them to 0 and 1, so any int is kept.
     */
    private int is_open_topic = 0;
    private String poster = "";
    private String summary = "";
    private String require = "";
    private String create_time = "";
    /**
     * kplist has no initializer, so getKplist returns null until setKplist is called. For Java
     * serialization of a Chapter to succeed, the list object and every Kplist in it must also be
     * serializable, or writing throws NotSerializableException.
     */
    private List<Kplist> kplist;
    private String courseid = "";
    private int is_open = 0;
    private int question_total = 0;
    private int klg_total = 0;
    /**
     * duration is a double defaulting to 0, and studyprocess further down is a float. No unit or
     * range is enforced for either.
     */
    private double duration = 0;
    private String video_url = "";
    private int click = 0;
    /**
     * grade and subject are the only numeric fields that start at -1; every other number starts at
     * 0. Code that tests these two against 0 will therefore treat a fresh instance differently
     * from one explicitly set to 0.
     */
    private int grade = -1;
    private int subject = -1;
    private String coursetype = "";
    private String subject_category = "";
    private float studyprocess = 0;
    private int chapter = 0;
    private int study_total = 0;
    /**
     * Both m3u8 paths are free-form strings that start empty. Nothing here checks that they are
     * well-formed paths or links.
     */
    private String m3u8_path_in = "";
    private String m3u8_path_out = "";
    private String up_percent = "";
    private int push = 0;
    /**
     * percent starts as the text "0%", while up_percent starts empty. Both are strings, so
     * arithmetic on them needs parsing, and nothing here checks their format.
     */
    private String percent = "0%";
    private int share_total = 0;
    /**
     * The getter is isLocal() and the setter is setLocal(), so bean introspection exposes a
     * boolean property named local, not isLocal. The field starts true.
     */
    private boolean isLocal = true;// 本地还是线上
    /**
     * courselevel has no initializer and so starts at 0, like the other int counters.
     */
    private int courselevel;


    public int getCourselevel() {
        return courselevel;
    }

    public void setCourselevel(int courselevel) {
        this.courselevel = courselevel;
    }

    public int getShare_total() {
        return share_total;
    }

    public void setShare_total(int share_total) {
        this.share_total = share_total;
    }

    public String getUp_percent() {
        return up_percent;
    }

    public void setUp_percent(String up_percent) {
        this.up_percent = up_percent;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getSwlid() {
        return swlid;
    }

    public void setSwlid(String swlid) {
        this.swlid = swlid;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_open_topic() {
        return is_open_topic;
    }

    public void setIs_open_topic(int is_open_topic) {
        this.is_open_topic = is_open_topic;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<Kplist> getKplist() {
        return kplist;
    }

    public void setKplist(List<Kplist> kplist) {
        this.kplist = kplist;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public int getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(int question_total) {
        this.question_total = question_total;
    }

    public int getKlg_total() {
        return klg_total;
    }

    public void setKlg_total(int klg_total) {
        this.klg_total = klg_total;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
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

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }

    public String getSubject_category() {
        return subject_category;
    }

    public void setSubject_category(String subject_category) {
        this.subject_category = subject_category;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getStudy_total() {
        return study_total;
    }

    public void setStudy_total(int study_total) {
        this.study_total = study_total;
    }

    public float getStudyprocess() {
        return studyprocess;
    }

    public void setStudyprocess(float studyprocess) {
        this.studyprocess = studyprocess;
    }

    public String getM3u8_path_in() {
        return m3u8_path_in;
    }

    public void setM3u8_path_in(String m3u8_path_in) {
        this.m3u8_path_in = m3u8_path_in;
    }

    public String getM3u8_path_out() {
        return m3u8_path_out;
    }

    public void setM3u8_path_out(String m3u8_path_out) {
        this.m3u8_path_out = m3u8_path_out;
    }
}
