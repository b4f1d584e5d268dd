/*
 * Maps one row of the LocalCourseDb table through xUtils column annotations, holding a course's
 * id, creator, catalogue fields, chapter count, and sharing and pricing text. A row is filled
 * either through its setters or from a network Course via LocalCourseDbAddCourse, which marks the
 * row as not local. ControlDb.saveLocalCourseDb merges an incoming object into a stored one with
 * updata, so the stored primary key survives the update. Most string fields default to empty text,
 * share_total defaults to "0", grade, subject and subject_category default to -1, and isLocal
 * stays true until a Course overwrites it.
 */
package com.belmerex.api.db;

import android.text.TextUtils;

import com.belmerex.api.model.Course;
import com.belmerex.api.tools.GsonTools;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地课程信息数据库
 */
@Table(name = "LocalCourseDb")
public class LocalCourseDb {
    /**
     * 主键id
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;

    /**
     * 课程id
     */
    @Column(name = "courseid")
    private String courseid = "";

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
     * 课程名称
     */
    @Column(name = "title")
    private String title = "";

    /**
     * 创建时间
     */
    @Column(name = "create_time")
    private String create_time = "";

    /**
     * sn
     */
    @Column(name = "sn")
    private String sn = "";

    /**
     * 制作信息描述
     */
    @Column(name = "description")
    private String description = "";

    /**
     * 年级
     */
    @Column(name = "grade")
    private int grade = -1;

    /**
     * 科目
     */
    @Column(name = "subject")
    private int subject = -1;

    /**
     * 课程科目类别
     */
    @Column(name = "subject_category")
    private int subject_category = -1;


    /**
     * 保存地址
     */
    @Column(name = "location")
    private String location = "";

    /**
     * 课程封面图地址
     */
    @Column(name = "image")
    private String image = "";

    /**
     * 课程列表的JSON字符串表示
     */
    @Column(name = "clist")
    private String clist = "";
    /**
     * 是否是本地课程
     */
    @Column(name = "isLocal")
    private boolean isLocal = true;

    /**
     * 课程一共多少章
     */
    @Column(name = "chapterCount")
    private int chapterCount;
    /**
     * 课程一共转发次数
     */
    @Column(name = "shareTotal")
    private String share_total = "0";

    /**
     * The field and column names differ, so queries must use updateTime, as ControlDb's paged
     * course list does to sort newest first.
     */
    @Column(name = "updateTime")
    private String update_time = "";

    /**
     * Not filled by LocalCourseDbAddCourse, so a row built from a Course keeps the empty default
     * unless it is set directly; updata does copy it.
     */
    @Column(name = "price")
    private String price = "";

    /**
     * Like price, carried over by updata but never set from a Course.
     */
    @Column(name = "freeTime")
    private String freeTime = "";


    /**
     * Copies a Course into this row without touching id, so it works on both new and reloaded
     * rows. Some values change name on the way: summary becomes description and poster becomes
     * image.
     */
    public void LocalCourseDbAddCourse(Course course) {
        this.courseid = course.getCourseid();
        this.creator_uid = course.getCreator_uid();
        this.creator_nickname = course.getCreator_nickname();
        this.title = course.getTitle();
        this.create_time = course.getCreate_time();
        this.sn = course.getSn();
        this.description = course.getSummary();
        this.grade = course.getGrade();
        this.subject = course.getSubject();
        this.location = course.getLocation();
        this.image = course.getPoster();
        // The course list is kept as its Gson JSON text in a single column rather than as rows of
        // its own.
        this.clist = GsonTools.getInstance().toJson(course.getClist());
        // Any row built from a Course is flagged as not local, overriding the true default.
        this.isLocal = false;
        this.chapterCount = course.getChapter();
        // Appending an empty string turns the value into text to fit the String column, so a value
        // of 12 is stored as "12".
        this.share_total = course.getShare_total() + "";
        // Falls back to create_time when the course has no update time, so the updateTime column
        // used for paging is still filled. For example, an empty update time with a create time X
        // stores X.
        if (TextUtils.isEmpty(course.getUpdate_time())) {
            this.update_time = course.getCreate_time();
        } else {
            this.update_time = course.getUpdate_time();
        }
        this.subject_category = course.getSubject_category();
    }

    /**
     * Copies every column except id from the incoming object, so the receiver keeps its own
     * primary key. Unlike LocalCourseDbAddCourse, it also copies price and freeTime and keeps the
     * source's isLocal value.
     */
    public void updata(LocalCourseDb localCourseDb) {
        this.courseid = localCourseDb.courseid;
        this.creator_uid = localCourseDb.creator_uid;
        this.creator_nickname = localCourseDb.creator_nickname;
        this.title = localCourseDb.title;
        this.create_time = localCourseDb.create_time;
        this.sn = localCourseDb.sn;
        this.description = localCourseDb.description;
        this.grade = localCourseDb.grade;
        this.subject = localCourseDb.subject;
        this.location = localCourseDb.location;
        this.image = localCourseDb.image;
        this.clist = localCourseDb.clist;
        this.isLocal = localCourseDb.isLocal;
        this.chapterCount = localCourseDb.chapterCount;
        this.share_total = localCourseDb.share_total;
        this.subject_category = localCourseDb.subject_category;
        this.update_time = localCourseDb.update_time;
        this.price = localCourseDb.getPrice();
        this.freeTime = localCourseDb.getFreeTime();
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public int getSubject_category() {
        return subject_category;
    }

    public void setSubject_category(int subject_category) {
        this.subject_category = subject_category;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getShare_total() {
        return share_total;
    }

    public void setShare_total(String share_total) {
        this.share_total = share_total;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return this.id;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getClist() {
        return clist;
    }

    public void setClist(String clist) {
        this.clist = clist;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }


}
