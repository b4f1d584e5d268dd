/*
 * Serializable pair of an int code, 0 until set, and a name that starts as an empty string.
 * GradesUtil lists these as its childs.
 */
package com.belmerex.api.util;

import java.io.Serializable;

public class SubjectsUtil implements Serializable {

    private int code;
    private String name = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
