/*
 * Contract a host Context implements to own the file selection. GroupFileListAdapter casts its
 * Context to this type to read select mode and membership and to add or remove single files. Bulk
 * changes, a maximum count and java.util.Observer registration are also declared.
 */
package ucux.app.info.fileshare;

import java.util.List;
import java.util.Observer;

import ucux.entity.common.fileshare.GroupFile;

public interface ISupportFileSelect {
    boolean isSelectMode();
    boolean containsItem(GroupFile groupFile);
    void addSelectedItem(GroupFile groupFile);
    void removeSelectedItem(GroupFile groupFile);
    void addSelectedList(List<GroupFile> list);
    void removeSelectedItems(List<GroupFile> list);
    void replaceSelectedList(List<GroupFile> list);
    List<GroupFile> getSelectedList();
    int getSelectMaxCount();
    void registerSelectedFilesObserver(Observer observer);
    void unregisterSelectedFilesObserver(Observer observer);
}
