/*
 * Serializable pair of a path, empty until set, and a CutData, null until set. CutData is
 * Serializable too, so both are written together.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class VideoMergePath implements Serializable {

    private String path = "";
    private CutData cutData;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CutData getCutData() {
        return cutData;
    }

    public void setCutData(CutData cutData) {
        this.cutData = cutData;
    }

}
