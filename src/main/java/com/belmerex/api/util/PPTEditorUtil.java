/*
 * Plain holder. path and name are null until set, and check starts false. Nothing here clears the
 * other entries, so keeping only one entry checked is up to the caller.
 */
package com.belmerex.api.util;

/**
 * One entry of the slide picker in the editor: the page image's path, its label ("3/12") and
 * whether it is the selected one.
 */
public class PPTEditorUtil {

    private String path;
    private String name;
    private boolean check;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
