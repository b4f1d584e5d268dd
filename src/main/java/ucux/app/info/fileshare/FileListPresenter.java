/*
 * Drives the remote group-file list screen: it fetches one page of group files, removes a single
 * file and renames a file through PublicApi. Each call runs on the IO scheduler and delivers its
 * result to the attached FileListView on the Android main thread. It also observes the shared
 * CacheFileLocal so the view can re-mark files already cached locally. attachView must run before
 * any request, since each request method starts with checkViewAttached. Every subscription is
 * gathered in one CompositeSubscription that detachView cancels.
 */
package ucux.app.info.fileshare;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

class FileListPresenter extends BasePresenter<FileListView> implements Observer {
    /**
     * Holds every in-flight request so detachView can cancel them together; in RxJava 1 an
     * unsubscribed CompositeSubscription also unsubscribes anything added to it afterwards.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(FileListView mvpView) {
        super.attachView(mvpView);
        // The observer is registered before initAsync starts so a cache change notified by that
        // load already reaches update.
        CacheFileLocal.instance().addObserver(this);
        CacheFileLocal.instance().initAsync();
    }

    /**
     * Invoked through CacheFileLocal's Observable notifications; both arguments are ignored, and
     * the null check skips the call when no view is attached.
     */
    @Override
    public void update(Observable o, Object arg) {
        //本地文件改变，之前添加过本地缓存的需要刷新，标注"已下载"状态
        if (getMvpView() != null) {
            getMvpView().notifyForMarkingFileExist();
        }
    }

    /**
     * Unwraps the page model to its item list, so any other paging data in PageViewModel is
     * discarded here.
     */
    private rx.Observable<List<GroupFile>> getGroupFilesTask(long groupId, long pid, int pageIndex, int pageSize) {
        return PublicApi.getGroupFiles(groupId, pid, pageIndex, pageSize)
                .map(new Func1<PageViewModel<GroupFile>, List<GroupFile>>() {
                    @Override
                    public List<GroupFile> call(PageViewModel<GroupFile> pageViewModel) {
                        return pageViewModel.getViewModelList();
                    }
                });
    }

    /**
     * isPullDown is passed straight to renderFiles as its clearExists argument; errors reach the
     * view as the raw exception message.
     */
    void getGroupFilesAsync(long groupId, long pid, int pageIndex, int pageSize, final boolean isPullDown) {
        this.checkViewAttached();
        Subscription subscription = getGroupFilesTask(groupId, pid, pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                //MainThread observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<GroupFile>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<GroupFile> data) {
                        if (getMvpView() != null) {
                            getMvpView().renderFiles(isPullDown, data);
                        }
                    }

                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * The API accepts a list of ids, so the single id is wrapped in a one-element list. The
     * loading dialog opens before subscribing and closes in onCompleted or onError, only one of
     * which Rx delivers; success is reported from onNext with the captured id.
     */
    void removeGroupFile(final long gFid) {
        checkViewAttached();

        List<Long> gfids = new ArrayList<>(1);
        gfids.add(gFid);
        getMvpView().showLoading("");
        Subscription subscription = PublicApi.removeGroupFiles(gfids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().removeFileSuccess(gFid);
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }

    /**
     * Same flow as removeGroupFile: a loading dialog stays up during the call, and on onNext the
     * view is told the new name and a short toast confirms the rename.
     */
    void renameGroupFile(final long gfid, final String newName) {
        checkViewAttached();

        getMvpView().showLoading("");
        Subscription subscription = PublicApi.renameGroupFile(gfid, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (getMvpView() != null) {
                            getMvpView().renameFileSuccess(gfid, newName);
                            Toast.makeText(getMvpView().context(), "重命名成功", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }


    /**
     * Stops observing the cache and cancels all pending requests, so none of their callbacks reach
     * a view after detaching.
     */
    @Override
    public void detachView() {
        super.detachView();
        CacheFileLocal.instance().deleteObserver(this);
        mCompositeSubscription.unsubscribe();
    }

    /**
     * Adds the file to the CacheFileLocal singleton that this presenter and FileLocalPresenter
     * both observe.
     */
    void cacheLocalFile(FileEntity localFile) {
        CacheFileLocal.instance().add(localFile);
    }
}
