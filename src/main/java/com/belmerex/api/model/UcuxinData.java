/*
 * Groups a local course id with a list of local clip ids. Both start null, and the setter keeps
 * the given list reference, so later changes to that list show through.
 */
package com.belmerex.api.model;

import java.util.List;

public class UcuxinData {

    private String localCourseId;
    private List<String> localClipsId;

    public String getLocalCourseId() {
        return localCourseId;
    }

    public void setLocalCourseId(String localCourseId) {
        this.localCourseId = localCourseId;
    }

    public List<String> getLocalClipsId() {
        return localClipsId;
    }

    public void setLocalClipsId(List<String> localClipsId) {
        this.localClipsId = localClipsId;
    }
}
