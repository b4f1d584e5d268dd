/*
 * A serializable holder of eleven text fields that are read and written only through plain getters
 * and setters, with no logic of its own. Every field is a String that starts as the empty string,
 * including size, count_page and duration, so a getter returns "" rather than null unless a setter
 * was given null. Accessor names keep the field names' underscores, so name-based bean mapping
 * sees properties such as source_hashid and cs_path.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class HashData implements Serializable {

    private String hashid = "";
    private String source_hashid = "";
    private String name = "";
    private String type = "";
    /**
     * Size is kept as text, not a number, so callers must parse it themselves, and an unset value
     * reads as "" rather than 0.
     */
    private String size = "";
    private String sn = "";
    private String cs_path = "";
    private String pic_cs = "";
    private String count_page = "";
    private String gop = "";
    private String duration = "";

    public String getHashid() {
        return hashid;
    }

    public void setHashid(String hashid) {
        this.hashid = hashid;
    }

    public String getSource_hashid() {
        return source_hashid;
    }

    public void setSource_hashid(String source_hashid) {
        this.source_hashid = source_hashid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCs_path() {
        return cs_path;
    }

    public void setCs_path(String cs_path) {
        this.cs_path = cs_path;
    }

    public String getPic_cs() {
        return pic_cs;
    }

    public void setPic_cs(String pic_cs) {
        this.pic_cs = pic_cs;
    }

    public String getCount_page() {
        return count_page;
    }

    public void setCount_page(String count_page) {
        this.count_page = count_page;
    }

    public String getGop() {
        return gop;
    }

    public void setGop(String gop) {
        this.gop = gop;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
