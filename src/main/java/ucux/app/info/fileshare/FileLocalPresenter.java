/*
 * Loads the local file cache for FileLocalView. loadFile shows a loading dialog, empties
 * CacheFileLocal and starts an asynchronous reload. The file list itself reaches the view through
 * update on each cache notification, while the loadFile subscriber only hides the dialog on
 * completion or shows a friendly error. The observer is added in attachView and removed in
 * detachView.
 */
package ucux.app.info.fileshare;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import ucux.core.ContentsKt;
import ucux.entity.common.fileshare.FileEntity;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

class FileLocalPresenter extends BasePresenter<FileLocalView> implements Observer {

    @Override
    public void attachView(FileLocalView mvpView) {
        super.attachView(mvpView);
        CacheFileLocal.instance().addObserver(this);
    }

    void loadFile() {
        checkViewAttached();
        getMvpView().showLoading("正在加载");
        CacheFileLocal.instance().clear();
        CacheFileLocal.instance().initAsync(new DefaultSubscriber<List<FileEntity>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        CacheFileLocal.instance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (getMvpView() != null) {
            getMvpView().hideLoading();
            // Reads the whole current list from the singleton rather than from arg, which is
            // ignored.
            getMvpView().renderLoadFiles(CacheFileLocal.instance().getLocalFileList());
        }
    }
}
