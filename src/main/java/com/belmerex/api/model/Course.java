/*
 * Serializable course model carrying identifying and descriptive text, integer grade, subject and
 * subject_category values, two counters and the list of its Chapter entries. Strings start empty
 * and numbers at zero, while clist starts null.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {

    /**
     * courseid and sn are separate strings; neither is checked here for uniqueness or emptiness.
     */
    private String courseid = "";
    private String title = "";
    private String creator_uid = "";
    private String creator_nickname = "";
    /**
     * create_time and update_time are kept as strings; no date format is parsed or checked here.
     */
    private String create_time = "";
    private String update_time = "";
    private String sn = "";
    private String summary = "";
    private String poster = "";
    private String location = "";
    private int grade;
    private int subject;
    private int subject_category;
    /**
     * chapter is an int held apart from clist; nothing here keeps it equal to the list size, so
     * the two can disagree.
     */
    private int chapter;
    /**
     * share_total is a plain int counter with no range check.
     */
    private int share_total;
    /**
     * clist is null until set, so callers iterating chapters must check for null; the setter keeps
     * the given list reference rather than a copy.
     */
    private List<Chapter> clist;

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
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

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getShare_total() {
        return share_total;
    }

    public void setShare_total(int share_total) {
        this.share_total = share_total;
    }

    public List<Chapter> getClist() {
        return clist;
    }

    public void setClist(List<Chapter> clist) {
        this.clist = clist;
    }

}
