package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DownloadKplistDb")
public class DownloadKplistDb {

    /**
     * The database assigns the id on first save, so a new row keeps 0 until then.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    @Column(name = "hashId")
    private String hashId = "";
    @Column(name = "status")
    private int status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
