package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LocalFileDb")
public class LocalFileDb {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "filePath")
    private String filePath = "";
    /**
     * Both the column and the field are named MD5 in upper case; the value is only stored, never
     * computed or verified here.
     */
    @Column(name = "MD5")
    private String MD5 = "";
    @Column(name = "complete")
    private boolean complete;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMD5() {
        return MD5;
    }

    public void setMD5(String MD5) {
        this.MD5 = MD5;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

}
