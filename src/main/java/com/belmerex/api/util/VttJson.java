/*
 * Serializable record of an id, the strings sTime and eTime, the text content, a colour and a
 * size. The strings start empty, not null, and nothing here parses or checks them. size is an int
 * that starts at 0.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class VttJson implements Serializable {

    private int id;
    private String sTime = "";
    private String eTime = "";
    private String content = "";
    private String color = "";
    private int size;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String geteTime() {
        return eTime;
    }

    public void seteTime(String eTime) {
        this.eTime = eTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

}
