/*
 * Serializable record of a seq number and the two long values sTime and eTime.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class CutData implements Serializable {

    private int seq;
    private long sTime;
    private long eTime;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
    }

    /**
     * Copies the other cut's values into this one.
     */
    public void addAll(CutData other) {
        // Overwrites all three fields with those of other instead of adding to them; other must
        // not be null.
        this.seq = other.seq;
        this.sTime = other.sTime;
        this.eTime = other.eTime;
    }
}
