/*
 * Accessors for a course tag's ID, parent ID, name, picture, level and command code; extends
 * ISnoCpt.
 */
package ucux.live.bean.impl;

import ucux.mgr.cpt.ISnoCpt;

public interface ICourseTag extends ISnoCpt {
    long getTagID();

    long getPid();

    String getTagName();

    String getTagPic();

    long getLevel();

    int getCmd();
}
