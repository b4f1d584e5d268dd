/*
 * View contract into which FileLocalPresenter renders the local cache's file list.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.MvpView;

public interface FileLocalView extends MvpView {

    void renderLoadFiles(List<FileEntity> files);

}
