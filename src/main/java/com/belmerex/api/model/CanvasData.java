/*
 * Serializable model for one span of drawing data: a start and end time and the list of
 * DrawPPTData items that go with it; nothing here checks that sTime precedes eTime, and data stays
 * null until set.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class CanvasData implements Serializable {

    private double sTime;
    private double eTime;
    private List<DrawPPTData> data;

    public double getsTime() {
        return sTime;
    }

    public void setsTime(double sTime) {
        this.sTime = sTime;
    }

    public double geteTime() {
        return eTime;
    }

    public void seteTime(double eTime) {
        this.eTime = eTime;
    }

    public List<DrawPPTData> getData() {
        return data;
    }

    public void setData(List<DrawPPTData> data) {
        this.data = data;
    }

}
