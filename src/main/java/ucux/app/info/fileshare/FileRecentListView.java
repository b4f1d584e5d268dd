/*
 * MVP view contract for the recent-files screen: it renders an initial list of RangeFiles groups,
 * appends a further list of GroupFile items, and receives one no-argument notification.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.RangeFiles;
import ucux.frame.mvp.MvpView;

interface FileRecentListView extends MvpView {

    void renderRecentFiles(List<RangeFiles> fileList);

    void renderRecentFilesMore(List<GroupFile> moreFileList);

    void notifyForMarkingFileExist();
}
