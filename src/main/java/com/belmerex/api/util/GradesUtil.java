/*
 * An id and a name with a list of SubjectsUtil children. name starts as an empty string, but
 * childs stays null until set, so code that iterates it must check for null.
 */
package com.belmerex.api.util;

import java.io.Serializable;
import java.util.List;

public class GradesUtil implements Serializable {

    private int id;
    private String name = "";
    private List<SubjectsUtil> childs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubjectsUtil> getChilds() {
        return childs;
    }

    public void setChilds(List<SubjectsUtil> childs) {
        this.childs = childs;
    }

}
