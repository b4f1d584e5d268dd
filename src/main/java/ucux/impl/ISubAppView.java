/*
 * ISnoCpt entry with an app ID, GID, icon and default icon, short type, name and selection flag.
 */
package ucux.impl;

import ucux.mgr.cpt.ISnoCpt;

/**
 *
 * 文件名： ISubAppView
 */
public interface ISubAppView extends ISnoCpt{

    long getAppID();

    long getGID();

    String getIcon();

    short getType();

    String getName();

    int getDefaultIcon();

    boolean isSelected();
}
