/*
 * Callbacks the presenter uses to push upload progress, failures, server-check results and
 * registration results to the screen.
 */
package ucux.app.info.fileshare;

import java.util.List;

import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.MvpView;

public interface FileUploadView extends MvpView{

    void renderProgress(String path,int progress);

    void uploadFileFail(String path);

    void checkServerFilesCompleted(List<FileEntity> fileEntityList);

    void addFileSuccess(FileEntity fileEntity);
}
