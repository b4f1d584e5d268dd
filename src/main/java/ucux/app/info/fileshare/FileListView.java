/*
 * Callbacks that FileListPresenter invokes on the main thread: render a fetched page, re-mark
 * downloaded files, and report a finished remove or rename.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.mvp.MvpView;

public interface FileListView extends MvpView {

    void renderFiles(boolean clearExists, List<GroupFile> files);

    void notifyForMarkingFileExist();

    void removeFileSuccess(long gfid);

    void renameFileSuccess(long gfid, String newName);
}
