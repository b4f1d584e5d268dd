/*
 * Gives an image viewer paged access to album photos, loading the next server page on demand as
 * the viewer asks for items. The constructor seeds the loaded list and the reported total from an
 * initial page model. Each getScanItem call first runs checkPageListener, which may request page
 * pageIndex + 1 through the listener and append its photos to the same list. The isGetPendingData
 * flag, the current page model and TotalItem are shared between that request's callbacks and the
 * getters, so at most one page request is started until the previous one completes or fails.
 */
package ucux.app.activitys.album;

import android.util.Log;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.frame.imagescan.IImageScanModel;

import rx.Observable;
import rx.Subscriber;

import ucux.app.UXApp;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumPhoto;
import ucux.pb.PageViewModel;

public class AlbumImageScanModel implements IImageScanModel {
    /**
     * True while a page request is in flight; further checkPageListener calls return at once until
     * onCompleted or onError clears it.
     */
    boolean isGetPendingData = false;
    protected int FirstPosition;

    protected int TotalItem;

    protected List<IImageScanItem> ImageItems;

    protected boolean showMoreButton;
    protected String[] MoreMenus;

    PageViewModel<AlbumPhoto> mPageViewModel;

    OnAlbumImageScanPageListener mPageListener;

    static final String TAG = "AlbumImageScanModel";

    public AlbumImageScanModel(int first, String[] moreMenus, List<IImageScanItem> ImageItems, PageViewModel<AlbumPhoto> photoPageViewModel, OnAlbumImageScanPageListener pl) {
        super();
        FirstPosition = first;
        MoreMenus = moreMenus;
        mPageListener = pl;
        mPageViewModel = photoPageViewModel;
        // The count reported to the viewer is the larger of the server total and the items already
        // passed in, so every supplied item stays reachable even if the server total is smaller.
        if (ImageItems != null && mPageViewModel.getTotalRecords() < ImageItems.size()) {
            TotalItem = ImageItems.size();
        } else {
            TotalItem = mPageViewModel.getTotalRecords();
        }
        // A null or empty list is replaced by a fresh list so later addAll calls have a target,
        // and the more button is hidden in that case.
        if (null == ImageItems || ImageItems.size() == 0) {
            this.showMoreButton = false;
            this.ImageItems = new ArrayList<>();
        } else {
            this.showMoreButton = true;
            this.ImageItems = ImageItems;
        }
    }

    @Override
    public int getScanFirstPosition() {
        return FirstPosition;
    }

    @Override
    public int getScanCount() {
        return TotalItem;
    }

    @Override
    public IImageScanItem getScanItem(int position) {
        checkPageListener(position);
        if (position < 0 || position > ImageItems.size()-1)
            return null;
        else
            return ImageItems.get(position);
    }

    @Override
    public boolean deleteScanItem(int position) {
        return false;
    }

    @Override
    public String[] getScanMoreButtonMenus() {
        return MoreMenus;
    }

    @Override
    public boolean showMoreButton() {
        return showMoreButton;
    }

    @Override
    public boolean canDeleteItem() {
        return false;
    }

    private void checkPageListener(int position) {
        Log.i(TAG, "checkPageListener");
        if (isGetPendingData) {
            Log.i(TAG, "isGetPendingData:" + isGetPendingData);
            return;
        } else {
            isGetPendingData = true;
        }

        Log.i(TAG, mPageViewModel.getPageIndex() + "" + "=" + mPageViewModel.getPages());

        // When the last loaded page is already the final page, there is nothing left to fetch.
        if (mPageViewModel.getPageIndex() == mPageViewModel.getPages()) {
            isGetPendingData = false;
            return;
        }

        // Maps the position to a 1-based page, e.g. position 25 with page size 20 gives ceil(1.25)
        // = 2; position 0 gives 0, raised to 1 by the max.
        double v = position * 1.0 / mPageViewModel.getPageSize();
        int currentPageIndexForPosition = Math.max((int) Math.ceil(v), 1);
        // Positions on pages already loaded need no request; only the current page or later ones
        // do.
        if (currentPageIndexForPosition < mPageViewModel.getPageIndex()) {
            isGetPendingData = false;
            Log.i(TAG, "currentPageIndexForPosition=" + currentPageIndexForPosition + "  mPageViewModel.getPageIndex=" + mPageViewModel.getPageIndex());
            return;
        }

        if (!Util_deviceKt.isNetworkConnected(UXApp.instance())) {
            isGetPendingData = false;
            return;
        }

        // Always fetches the page right after the last loaded one, whatever page the position maps
        // to.
        int pageIndex = mPageViewModel.getPageIndex() + 1;

        mPageListener.getPageObservable(pageIndex)
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                        isGetPendingData = false;
                        Log.i(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        isGetPendingData = false;
                        Log.i(TAG, "onError:" + e.getMessage());
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> photoPageViewModel) {
                        // The new page model becomes the base for the next page-index checks and
                        // for the total.
                        mPageViewModel = photoPageViewModel;
                        TotalItem = mPageViewModel.getTotalRecords();
                        if(mPageViewModel.getViewModelList() != null && mPageViewModel.getViewModelList().size() > 0) {
                            ImageItems.addAll(photoPageViewModel.getViewModelList());
                        }else{
                            // An empty page makes the total shrink to what is actually loaded.
                            TotalItem = ImageItems.size();
                        }

                    }
                });

    }

    public interface OnAlbumImageScanPageListener {

        Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex);
    }
}
