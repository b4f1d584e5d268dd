/*
 * Maps one LocalSwlDb table row through xUtils annotations; the class has no behaviour beyond
 * getters and setters. A row holds an item's hashid, the courseid it belongs to, creator details,
 * media paths and URLs, timing values, counters and display fields. ControlDb inserts a row only
 * when its hashid is not already present, and lists one course's rows by courseid in ascending
 * create_time order. Fields start from fixed defaults: empty strings, -1 for subject and the two
 * totals, 0 for is_open_topic, is_open, the make times and price, and non-empty text for
 * coursetype and courselevel.
 */
package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地预习课程信息数据库
 */
@Table(name = "LocalSwlDb")
public class LocalSwlDb {
    /**
     * 主键id
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    /**
     * swl Id
     */
    @Column(name = "hashid")
    private String hashid = "";
    /**
     * 创建者的uid
     */
    @Column(name = "creator_uid")
    private String creator_uid = "";

    /**
     * 创建者的昵称
     */
    @Column(name = "creator_nickname")
    private String creator_nickname = "";

    /**
     * 课程封面图地址
     */
    @Column(name = "image")
    private String image = "";

    /**
     * 课程名称
     */
    @Column(name = "title")
    private String title = "";

    /**
     * 视频时间
     */
    @Column(name = "duration")
    private double duration = 0;

    /**
     * 创建时间
     */
    @Column(name = "create_time")
    private String create_time = "";

    /**
     * sn序列号
     */
    @Column(name = "sn")
    private String sn = "";


    /**
     * Free text that defaults to empty; nothing in this class derives it from other fields.
     */
    @Column(name = "summary")
    private String summary = "";

    /**
     * 所属课程的id
     */
    @Column(name = "courseid")
    private String courseid = "";

    /**
     * Starts at -1 until a setter runs, which a caller can tell apart from a real count of 0.
     */
    @Column(name = "question_total")
    private int question_total = -1;

    /**
     * Same -1 default as question_total, kept separately for its own count.
     */
    @Column(name = "klg_total")
    private int klg_total = -1;

    /**
     * 科目
     */
    @Column(name = "subject")
    private int subject = -1;

    /**
     * 保存地址
     */

    @Column(name = "location")
    private String location = "";


    /**
     * Kept as one String column; nothing in this class parses or checks its contents.
     */
    @Column(name = "kplist")
    private String kplist = "";

    /**
     * Stored as an int with default 0 rather than as a boolean column.
     */
    @Column(name = "is_open_topic")
    private int is_open_topic = 0;

    /**
     * Stored as an int with default 0, the same as is_open_topic.
     */
    @Column(name = "is_open")
    private int is_open = 0;

    /**
     * Kept apart from mp4Path below; each one is set and read on its own.
     */
    @Column(name = "video_url")
    private String video_url = "";

    /**
     * A long, unlike duration, which is a double; nothing in this class relates the two.
     */
    @Column(name = "makeTime")
    private long makeTime = 0;

    /**
     * A long that defaults to 0, separate from makeTime; no method here keeps the two consistent.
     */
    @Column(name = "makeVideoTime")
    private long makeVideoTime = 0;

    /**
     * 课型
     */
    @Column(name = "coursetype")
    private String coursetype = "\u9884\u4e60\u8bfe";
    /**
     * 课程等级
     */

    @Column(name = "courselevel")
    private String courselevel = "0";

    /**
     * A double here, while LocalCourseDb stores price as a String, so the two values cannot be
     * copied across without a conversion.
     */
    @Column(name = "price")
    private double price = 0;

    /**
     * mp4文件路径
     */
    @Column(name = "mp4Path")
    private String mp4Path = "";

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }

    public String getCourselevel() {
        return courselevel;
    }

    public void setCourselevel(String courselevel) {
        this.courselevel = courselevel;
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

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHashid() {
        return hashid;
    }

    public void setHashid(String hashid) {
        this.hashid = hashid;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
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

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public String getKplist() {
        return kplist;
    }

    public void setKplist(String kplist) {
        this.kplist = kplist;
    }

    public int getIs_open_topic() {
        return is_open_topic;
    }

    public void setIs_open_topic(int is_open_topic) {
        this.is_open_topic = is_open_topic;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
