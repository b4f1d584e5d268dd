/*
 * Callbacks a folder screen implements so FileFolderPresenter can show the folder list and confirm
 * deletes, renames and additions.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.Folder;
import ucux.frame.mvp.MvpView;

public interface FileFolderView extends MvpView {

    void renderFolder(List<Folder> folders);

    void removeFolderSuccess(long folderId);

    void renameFolderSuccess(long folderId, String newName);

    void addFolderSuccess();
}
