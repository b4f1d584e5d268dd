package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地制作磨题数据库
 */
@Table(name = "LocalKnowledgeDb")
public class LocalKnowledgeDb {
    @Column(name = "id", isId = true, autoGen = true)
    private long id;

    /**
     * saveLocalKnowledgeDb inserts only when no row already has this hashid, so later saves with
     * the same hashid leave the stored payloads unchanged.
     */
    @Column(name = "hashid")
    private String hashid;

    @Column(name = "localData")
    private String localData = "";

    @Column(name = "networkData")
    private String networkData = "";

    public String getLocalData() {
        return localData;
    }

    public void setLocalData(String localData) {
        this.localData = localData;
    }

    public String getNetworkData() {
        return networkData;
    }

    public void setNetworkData(String networkData) {
        this.networkData = networkData;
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
}
