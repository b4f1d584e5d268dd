package com.belmerex.api.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VttJsonDB")
public class VttJsonDB {

    @Column(name = "id", isId = true, autoGen = true)
    private long id;
    /**
     * direct_id is not declared unique, so several rows may share one value.
     */
    @Column(name = "direct_id")
    private String direct_id = "";
    @Column(name = "vtt_json")
    private String vtt_json = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDirect_id() {
        return direct_id;
    }

    public void setDirect_id(String direct_id) {
        this.direct_id = direct_id;
    }

    public String getVtt_json() {
        return vtt_json;
    }

    public void setVtt_json(String vtt_json) {
        this.vtt_json = vtt_json;
    }

}
