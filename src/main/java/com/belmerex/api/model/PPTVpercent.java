/*
 * Pairs an image path with a vpercent value, both held as strings, so a caller must parse vpercent
 * before using it as a number.
 */
package com.belmerex.api.model;

import java.io.Serializable;

public class PPTVpercent implements Serializable {
    private String imgPath;
    private String vpercent;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVpercent() {
        return vpercent;
    }

    public void setVpercent(String vpercent) {
        this.vpercent = vpercent;
    }
}
