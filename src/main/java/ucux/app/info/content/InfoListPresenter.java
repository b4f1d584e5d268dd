/*
 * Fetches one page of a group's info items on the io scheduler and delivers the result on the
 * Android main thread. Every callback checks that a view is still attached before using it.
 * isPullDown decides whether the page replaces or extends the list, and which indicator is
 * stopped. hasMore is inferred from whether the page came back full. Each request's subscription
 * is added to compositeSubscription, which the base presenter holds.
 */
package ucux.app.info.content;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ucux.core.ContentsKt;
import ucux.entity.session.sd.Info;
import ucux.frame.api.InfoApi;
import ucux.frame.mvp.BasePresenter;

public class InfoListPresenter extends BasePresenter<InfoListMvpView> {
  public void getInfoListByReceiverUrl(final long gid, long minId, int pSize, boolean isPullDown) {
    // Called before any request is made, so a presenter without an attached view never starts one.
    checkViewAttached();

    final Subscription subscription = InfoApi.getInfoListByReceiverUrlAsync(gid, minId, pSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<Info>>() {
              // Runs on both completion and error, so the spinner that started the request always
              // stops.
              void finishRequest() {
                if (getMvpView() != null) {
                  if (isPullDown) {
                    getMvpView().finishRefresh();
                  } else {
                    getMvpView().finishLoadMore();
                  }
                }
              }

              @Override
              public void onCompleted() {
                finishRequest();
              }

              @Override
              public void onError(Throwable e) {
                // The indicator is stopped first, and then the friendly form of the error is
                // shown.
                finishRequest();
                if (getMvpView() != null) {
                  getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                }
              }

              @Override
              public void onNext(List<Info> infoList) {
                // The page is called full when its size reaches pSize: 20 of 20 gives true, while
                // 12 or a null list gives false, and false closes further load-more.
                boolean hasMore = infoList != null && infoList.size() >= pSize;
                if (getMvpView() != null) {
                  getMvpView().renderInfoList(infoList, isPullDown, hasMore);
                }
              }
            });

    compositeSubscription.add(subscription);
  }
}
