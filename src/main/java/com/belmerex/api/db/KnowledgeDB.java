/*
 * Persists one knowledge record through the xUtils ORM: each annotated field becomes a column of
 * the KnowledgeDB table, and the getters and setters are how rows are filled before saving and
 * read after a query. Text columns start as empty strings and numeric ones at zero, so a row built
 * with only a few setters still stores no nulls, unless a setter is passed null, which replaces
 * the empty default.
 */
package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The table and column names come from the annotation strings, not from the class or field names,
 * so renaming Java members leaves stored data untouched, while changing a name string points at a
 * different table or column than existing rows use.
 */
@Table(name = "KnowledgeDB")
public class KnowledgeDB {

    /**
     * An int key generated by the database when the row is first saved; it stays 0 until then. The
     * other tables here use long ids.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "key")
    private String key = "";
    @Column(name = "direct_id")
    private String direct_id = "";
    /**
     * seq is a plain integer with no ordering or uniqueness enforced by the table; any order comes
     * from the query that reads it.
     */
    @Column(name = "seq")
    private int seq;
    @Column(name = "title")
    private String title = "";
    @Column(name = "creator_uid")
    private String creator_uid = "";
    @Column(name = "creator_nickname")
    private String creator_nickname = "";
    @Column(name = "create_time")
    private String create_time = "";
    @Column(name = "description")
    private String description = "";
    @Column(name = "image")
    private String image = "";
    @Column(name = "resource")
    private String resource = "";
    @Column(name = "pdfPath")
    private String pdfPath = "";
    @Column(name = "location")
    private String location = "";
    /**
     * grade, subject and subject_category are stored as integers; a row never given a value keeps
     * 0, which a reader cannot tell apart from a stored 0.
     */
    @Column(name = "grade")
    private int grade;
    @Column(name = "subject")
    private int subject;
    @Column(name = "subject_category")
    private int subject_category;
    /**
     * isPublic and hide are int columns rather than booleans, so any integer can be stored;
     * nothing here limits them to 0 or 1.
     */
    @Column(name = "isPublic")
    private int isPublic;
    @Column(name = "hide")
    private int hide;
    /**
     * Price is a float column, so fractional amounts are kept with float precision.
     */
    @Column(name = "price")
    private float price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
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

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

}
