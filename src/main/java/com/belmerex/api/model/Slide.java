/*
 * Holds one file name with its list of Cuepoint entries. The list starts null, and it and each
 * entry must be serializable for a Slide to serialize.
 */
package com.belmerex.api.model;

import java.io.Serializable;
import java.util.List;

public class Slide implements Serializable {

    private List<Cuepoint> cuepoint ;

    private String file;

    public List<Cuepoint> getCuepoint() {
        return cuepoint;
    }

    public void setCuepoint(List<Cuepoint> cuepoint) {
        this.cuepoint = cuepoint;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
