/*
 * A serializable bean holding one list entry: uid, name, a double progress value, two long time
 * values, an expanded flag and a poster string. It has no logic beyond plain getters and setters.
 * The units of the time fields and the range of process are not fixed here, so callers must agree
 * on them.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class ListUtil implements Serializable {
    private String uid;
    private String name;
    private double process;
    private long total_spendtime;
    private long finish_time;
    /**
     * The accessors are named isExtend and setExtend, so JavaBean-style tools see this as a
     * property called extend.
     */
    private boolean isExtend;
    private String poster;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public boolean isExtend() {
        return isExtend;
    }

    public void setExtend(boolean extend) {
        isExtend = extend;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setProcess(double process) {
        this.process = process;
    }

    public double getProcess() {
        return process;
    }

    public void setTotal_spendtime(long total_spendtime) {
        this.total_spendtime = total_spendtime;
    }

    public long getTotal_spendtime() {
        return total_spendtime;
    }

    public void setFinish_time(long finish_time) {
        this.finish_time = finish_time;
    }

    public long getFinish_time() {
        return finish_time;
    }
}
