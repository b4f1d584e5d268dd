/*
 * Loads a group's folders and deletes, renames or creates folders through PublicApi, running each
 * request on the io scheduler and delivering results on the Android main thread to the attached
 * FileFolderView. Each request method first calls checkViewAttached, so attachView must come
 * before any request. Callbacks check getMvpView for null again because a response may arrive
 * after detachView. The list, remove and rename subscriptions are collected in one
 * CompositeSubscription that detachView unsubscribes, so their pending callbacks stop.
 */
package ucux.app.info.fileshare;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.entity.common.fileshare.Folder;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;

class FileFolderPresenter extends BasePresenter<FileFolderView> {
    /**
     * Collects the subscriptions of getGroupFolders, removeFolder and renameFolder so detachView
     * can cancel them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(FileFolderView fileFolderView) {
        super.attachView(fileFolderView);
    }

    /**
     * Fetches the folders of group groupId with no loading dialog. On success the whole list goes
     * to renderFolder, and on failure the exception message goes to showError.
     */
    void getGroupFolders(long groupId) {
        checkViewAttached();

        Subscription subcription = PublicApi.getGroupFoldersAsync(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<Folder>>() {
                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<Folder> folderList) {
                        if (getMvpView() != null) {
                            getMvpView().renderFolder(folderList);
                        }
                    }
                });
        mCompositeSubscription.add(subcription);
    }

    /**
     * Shows a loading dialog, then deletes folder folderId. The dialog is hidden in onCompleted or
     * onError. removeFolderSuccess fires from onNext with the id captured by the final parameter,
     * so the view can drop that row without reloading the list.
     */
    void removeFolder(final long folderId) {
        checkViewAttached();
        getMvpView().showLoading("正在删除...");

        Subscription subscription = PublicApi.removeFolderAsync(folderId)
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
                    public void onNext(Object obj) {
                        if (getMvpView() != null) {
                            getMvpView().removeFolderSuccess(folderId);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Same flow as removeFolder. The view receives the newName that was sent to the server, not a
     * value from the response, so the displayed name matches the request.
     */
    void renameFolder(final long folderId, final String newName) {
        checkViewAttached();
        getMvpView().showLoading("正在重命名");

        Subscription subscription = PublicApi.renameFolderAsync(folderId, newName)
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
                            getMvpView().renameFolderSuccess(folderId, newName);
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Builds the new Folder from gid and folderName through Folder.crateAddFolder. The response
     * value is ignored, so success is reported from onCompleted after the dialog is hidden.
     * addFolderSuccess carries no folder data.
     */
    void addFolder(long gid, String folderName) {
        checkViewAttached();
        getMvpView().showLoading("正在添加文件夹...");

        Folder folder = Folder.crateAddFolder(gid, folderName);
        PublicApi.addFolderAsync(folder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().addFolderSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().hideLoading();
                            getMvpView().showError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Detaches the view first, then unsubscribes the shared CompositeSubscription so pending
     * requests stop delivering callbacks, and clears the field.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

}
