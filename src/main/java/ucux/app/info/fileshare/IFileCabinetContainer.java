/*
 * Contract for the host of the file cabinet screens: flags that tell whether the folder and
 * recent-file lists need reloading, the group id and current folder, and calls that switch between
 * the recent, folder and file-list fragments.
 */
package ucux.app.info.fileshare;

import ucux.entity.common.fileshare.Folder;

interface IFileCabinetContainer {
    void shouldRefreshFolderList(boolean refresh);
    boolean shouldRefreshFolderList();
    void shouldRefreshRecentFileList(boolean refresh);
    boolean shouldRefreshRecentFileList();
    long getGid();
    Folder getCurrentFolder();
    void setCurrentFolder(Folder folder);
    void selectRecentFragment();
    void selectFolderFragment();
    void selectFileListFragment(Folder folder);
}
