/*
 * Shows the photos of one month for a group ID and album type, using the base class's paging and
 * its large/small view modes. The group, month date and album type are read from the intent before
 * the base views are set up. The title is set to the month as year-month, which also stops the
 * base class from replacing it with an album name. Every page request, including those made by the
 * image viewer, goes through AlbumApi.getMonthPhotosAsync with the same parameters. The More menu
 * offers only the view-mode switch, and the activity is registered on the event bus for its
 * lifetime.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import halo.common.util.Util_collectionKt;
import halo.common.util.Util_dateKt;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;

import org.simple.eventbus.Subscriber;

import rx.Observable;

import ucux.app.pbcoms.PbComUtil;
import ucux.app.utils.AppUtil;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.pb.PageViewModel;

public class AlbumPhotoMonthActivity extends AlbumPhotoBaseDisplayActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    Date mData;
    int mAlbumType;
    long mGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
            // Registered here and unregistered in onDestroy, so event handlers are active only
            // while the activity exists.
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            e.printStackTrace();
            ucux.frame.util.AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initViews() {
        // The extras are read before super.initViews, so they are set before any page can be
        // requested; the defaults are 0 for the group and 1 for the album type.
        mGid = getIntent().getLongExtra("extra_data1", 0);
        mData = (Date) getIntent().getSerializableExtra("extra_data2");
        mAlbumType = getIntent().getIntExtra("extra_data3", 1);
        super.initViews();
        // A non-empty title here means onRequestCallBack keeps it rather than using the first
        // photo's album name.
        navTitle.setText(Util_dateKt.format(mData, "yyyy-MM"));
        lvAlbum.setLoading();
        // The month view offers no upload, so the bottom upload button is hidden.
        btnAddBottom.setVisibility(View.GONE);
        vEmpty.setVisibility(View.GONE);
    }


    @Override
    public void scanAllImage(int currentIndex, String[] contents, List<? extends IImageScanItem> contentList) {
        // The viewer gets the last page model and a callback that fetches more pages with the same
        // group, type and month, so it can move past the photos already loaded.
        PbComUtil.runAlbumPhotoScan(this, new AlbumImageScanModel(currentIndex, contents, Util_collectionKt.toSuperList(contentList, IImageScanItem.class), mLastPageViewModel, new AlbumImageScanModel.OnAlbumImageScanPageListener() {
            @Override
            public Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex) {
                return AlbumApi.getMonthPhotosAsync(mGid, mAlbumType, mData, pageIndex);
            }
        }));
    }

    @Override
    protected List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean hasData, boolean isBigMode) {
        // With no photos, the More button is hidden and the menu is empty; hasData comes from the
        // list adapter's count.
        if (hasData) {
            navMore.setVisibility(View.VISIBLE);
            return AlbumUtil.getAlbumMoreMenusForTime(hasData, isBigMode);
        } else {
            navMore.setVisibility(View.GONE);
            return Collections.EMPTY_LIST;
        }

    }

    @Override
    protected void onMoreMenuClick(String bean) {
        try {
            // Menu entries are matched by their display text: "大图浏览" switches to the list adapter
            // and "小图浏览" to the grid.
            if ("大图浏览".equals(bean)) {
                setBigScanMode();
            } else if ("小图浏览".equals(bean)) {
                setSmallScanMode();
            }
        } catch (Exception e) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    protected Observable<PageViewModel<AlbumPhoto>> getApiRequest(int index) {
        // The base class passes index + 1, so the first call asks for page 1.
        return AlbumApi.getMonthPhotosAsync(mGid, mAlbumType, mData, index);
    }

    @Subscriber(tag = "ALBUM_DELETE_PHOTOS")
    public void onAlbumPhotosDelete(int albumId) {
    }

    @Subscriber(tag = "ALBUM_ADD_PHOTOS")
    public void onAlbumPhotosAdd(List<AlbumPhoto> photos) {


    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }
}
