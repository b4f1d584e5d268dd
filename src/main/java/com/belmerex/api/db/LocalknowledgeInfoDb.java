/*
 * Holds one row of the LocalknowledgeInfoDb table for the xUtils ORM: identifying text (hashid,
 * projectid), display fields, a public flag, a price and a reference count. The class only stores
 * values; any counting, linking or lookup by hashid happens in callers, which fill the row through
 * setters and read it back through getters.
 */
package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LocalknowledgeInfoDb")
public class LocalknowledgeInfoDb {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "hashid")
    private String hashid = "";
    @Column(name = "title")
    private String title = "";
    @Column(name = "creator_uid")
    private String creator_uid = "";
    @Column(name = "creator_nickname")
    private String creator_nickname = "";
    @Column(name = "create_time")
    private String create_time = "";
    @Column(name = "thumbnail")
    private String thumbnail = "";
    /**
     * isPublic is an int, and price is a float, matching the same columns in KnowledgeDB.
     */
    @Column(name = "isPublic")
    private int isPublic;
    @Column(name = "price")
    private float price;
    /**
     * refcount is a plain int column; nothing here increments, decrements or keeps it above zero,
     * so callers must update and save it themselves.
     */
    @Column(name = "refcount")
    private int refcount;
    @Column(name = "projectid")
    private String projectid = "";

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

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(int isPublic) {
        this.isPublic = isPublic;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRefcount() {
        return refcount;
    }

    public void setRefcount(int refcount) {
        this.refcount = refcount;
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

}
