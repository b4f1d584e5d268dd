/*
 * Loads recent files for a group from PublicApi on the io scheduler and hands results to the
 * attached FileRecentListView on the main thread. A full load zips two requests: range 2, whose
 * files are sorted by upload date into the today, week and month groups, and one page of range 3.
 * Later range-3 pages go straight to renderRecentFilesMore. Between attachView and detachView it
 * observes the CacheFileLocal singleton, forwarding each change as notifyForMarkingFileExist;
 * every request subscription is collected in mCompositeSubscription so detachView can cancel them
 * together.
 */
package ucux.app.info.fileshare;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.core.ContentsKt;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.RangeFiles;
import ucux.frame.api.PublicApi;
import ucux.frame.mvp.BasePresenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.pb.PageViewModel;

class FileRecentListPresenter extends BasePresenter<FileRecentListView> implements Observer {

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds, which fits in int arithmetic before widening
     * to long.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * These codes double as indexes: calcDateDistance returns them and createRecentFileTask builds
     * its list in this 0 to 3 order, so the two must match.
     */
    private static final int DATE_TODAY = 0;
    private static final int DATE_IN_WEEK = 1;
    private static final int DATE_IN_MONTH = 2;
    private static final int DATE_MONTH_AGO = 3;

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(FileRecentListView mvpView) {
        super.attachView(mvpView);
        CacheFileLocal.instance().addObserver(this);
        CacheFileLocal.instance().initAsync();
    }

    @Override
    public void update(Observable o, Object arg) {
        checkViewAttached();
        if (getMvpView() != null) {
            getMvpView().notifyForMarkingFileExist();
        }
    }

    /**
     * Results are delivered on the main thread; onError passes a friendly message and onNext the
     * groups, and the view closes its spinner in either case.
     */
    void getRecentFiles(long pid, final int pageIndex, final int pageSize) {

        checkViewAttached();
        Subscription mCompositionSubscription = createRecentFileTask(pid, pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<RangeFiles>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<RangeFiles> recentFiles) {
                        super.onNext(recentFiles);
                        getMvpView().renderRecentFiles(recentFiles);
                    }
                });
        mCompositeSubscription.add(mCompositionSubscription);
    }

    void getMoreRecentFiles(long pid, int pageIndex, int pageSize) {
        checkViewAttached();
        // This subscription is added to mCompositeSubscription, so detachView cancels it.
        Subscription moreSubscription = createRangeFileTask(pid, DATE_MONTH_AGO, pageIndex, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<GroupFile>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getMvpView().showError(ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<GroupFile> files) {
                        super.onNext(files);
                        getMvpView().renderRecentFilesMore(files);
                    }
                });
        mCompositeSubscription.add(moreSubscription);
    }

    private rx.Observable<List<RangeFiles>> createRecentFileTask(long pid, int pageIndex, int pageSize) {
        // zip emits once, after both requests have returned; if either fails, onError runs and no
        // groups are rendered. The first request passes Integer.MAX_VALUE and 1 in the pageIndex
        // and pageSize positions.
        return rx.Observable.zip(createRangeFileTask(pid, DATE_IN_MONTH, Integer.MAX_VALUE, 1),
                createRangeFileTask(pid, DATE_MONTH_AGO, pageIndex, pageSize),
                new Func2<List<GroupFile>, List<GroupFile>, List<RangeFiles>>() {
                    @Override
                    public List<RangeFiles> call(List<GroupFile> groupFiles1, List<GroupFile> groupFiles2) {
                        List<RangeFiles> rangeFiles = new ArrayList<>();
                        rangeFiles.add(RangeFiles.create(DATE_TODAY));
                        rangeFiles.add(RangeFiles.create(DATE_IN_WEEK));
                        rangeFiles.add(RangeFiles.create(DATE_IN_MONTH));
                        rangeFiles.add(RangeFiles.create(DATE_MONTH_AGO));

                        // Each range-2 file is placed by calcDateDistance, whose 0 to 3 result is
                        // the index of its group in rangeFiles.
                        for (GroupFile file : groupFiles1) {
                            int dayD = calcDateDistance(FileShareUtil.parseToDate(file.uploadDate));
                            rangeFiles.get(dayD).add(file);
                        }

                        // The range-3 page is added when the second request returned files.
                        // Otherwise the range-3 group stays empty.
                        if (!Util_collectionKt.isNullOrEmpty(groupFiles2)) {
                            rangeFiles.get(DATE_MONTH_AGO).addAll(groupFiles2);
                        }
                        return rangeFiles;
                    }
                });
    }

    private rx.Observable<List<GroupFile>> createRangeFileTask(long pid, int range, int pageIndex, int pageSize) {
        return PublicApi.getRecentFileAsync(pid, range, pageIndex, pageSize).map(new Func1<PageViewModel<GroupFile>, List<GroupFile>>() {
            @Override
            public List<GroupFile> call(PageViewModel<GroupFile> pageViewModel) {
                // A null page or null list becomes an empty list, so the zip function and
                // renderRecentFilesMore receive a list either way.
                if (pageViewModel == null || pageViewModel.getViewModelList() == null) {
                    return new ArrayList<>();
                }
                return pageViewModel.getViewModelList();
            }
        });
    }

    private int calcDateDistance(Date uploadDate) {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(new Date());
        Calendar uploadCalendar = Calendar.getInstance();
        uploadCalendar.setTime(uploadDate);

        // Elapsed whole days from milliseconds, kept only when the years differ.
        long day = (currentCalendar.getTimeInMillis() - uploadCalendar.getTimeInMillis()) / ONE_DAY;
        // Within one year the calendar-day difference is used, so an upload late yesterday counts
        // as 1 even if less than 24 hours ago. Across years the elapsed-day count plus one is
        // used: 40 full days gives 41, which returns DATE_MONTH_AGO.
        if (currentCalendar.get(Calendar.YEAR) == uploadCalendar.get(Calendar.YEAR)) {
            day = currentCalendar.get(Calendar.DAY_OF_YEAR) - uploadCalendar.get(Calendar.DAY_OF_YEAR);
        } else {
            day = day + 1;
        }

        // Example: today is day 100 of the year and the upload day 95, giving 5 and DATE_IN_WEEK;
        // day 60 gives 40 and DATE_MONTH_AGO. A negative value, from an upload dated later than
        // now, also falls into DATE_IN_WEEK.
        if (day == 0) {
            return DATE_TODAY;
        } else if (day <= 7) {
            return DATE_IN_WEEK;
        } else if (day <= 30) {
            return DATE_IN_MONTH;
        } else {
            return DATE_MONTH_AGO;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancels every pending request and drops the composite, then stops observing the cache.
        if (!mCompositeSubscription.isUnsubscribed()) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        CacheFileLocal.instance().deleteObserver(this);
    }
}
