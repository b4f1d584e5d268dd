/*
 * Shows one album's photos, with all of the view wiring done in this class. The screen has a
 * pull-up-to-load list that swaps between a list adapter and a grid adapter, a popup more-menu, an
 * upload progress banner and event-bus handlers. Paging keeps the last page index returned by the
 * server and asks for the next one. Each page is appended to both adapters, so they hold the same
 * items and either can be shown. mAlbum is read from the intent before initViews, which sets the
 * title from it. Upload progress comes from a per-album AlbumUploader that is looked up again on
 * every resume.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.util.Util_collectionKt;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.pbcoms.imageprovider.ImageItem;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.AlbumApi;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IAlbumPhotoItem;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.pb.PageViewModel;

public class AlbumPhotoActivity3 extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * View references, all filled in initViews; nothing that touches them may run before it.
     */
    TextView navBack;
    TextView navTitle;
    ImageView navMore;
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    PullToRefreshListView lvAlbum;
    LinearLayout grpBottom;
    View vEmpty;
    Button btnAddBottom;
    Button btnAddEmpty;

    RelativeLayout grpUploadState;
    TextView tvProgress;

    /**
     * Two adapters fed with identical data: the list one backs large-image mode, the grid one
     * small-image mode.
     */
    AlbumDetailAdapter mListAdapter;
    AlbumDetailAdapter mGridApdater;

    AlbumDisplay mAlbum;

    boolean resetDataList = true;


    /**
     * Attached only to this album's uploader, so its events need no album filter. Progress updates
     * the counter and finishing hides the banner; the other callbacks do nothing.
     */
    private AlbumUploader.OnAlbumUploaderListener listener = new AlbumUploader.OnAlbumUploaderListener() {
        @Override
        public void onAlbumUploadItemError(ImageItem item) {

        }

        @Override
        public void onAlbumUploadSuccess(ImageItem item) {

        }

        @Override
        public void onAlbumUploadErrorItems(List<ImageItem> errors, String Msg, AlbumDisplay album) {

        }

        @Override
        public void onAlbumUploadProcess(int finishedCount, int totalCount) {
            tvProgress.setText(String.format("%d/%d", finishedCount, totalCount));
        }

        @Override
        public void onAlbumUploadFinished() {
            grpUploadState.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The layout must be set before initViews looks up its views.
            setContentView(R.layout.activity_albume_detail);
            applyThemeColorStatusBar();
            // Read before initViews, because initViews uses mAlbum.Name right away.
            mAlbum = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
            initViews();
            AppUtil.registEventBus(this);
        } catch (Exception ex) {
            ex.printStackTrace();
            ucux.frame.util.AppUtil.onActivityLoadError(this, ex);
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

    private void initViews() {

        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navMore = (ImageView) findViewById(R.id.navMore);
        grpBottom = (LinearLayout) findViewById(R.id.grp_bottom);
        vEmpty = findViewById(R.id.grp_empty);
        lvAlbum = (PullToRefreshListView) findViewById(R.id.lv_album);
        // Only pulling from the end is enabled, so the list supports loading more pages but not
        // refreshing from the top.
        lvAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvAlbum.setOnRefreshListener(this);
        navTitle.setText(mAlbum.Name);
        btnAddBottom = (Button) findViewById(R.id.btn_upload);
        btnAddBottom.setOnClickListener(this);
        btnAddEmpty = (Button) findViewById(R.id.btn_upload_empty);
        btnAddEmpty.setOnClickListener(this);

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        mListAdapter = new AlbumDetailListAdapter(this);
        mGridApdater = new AlbumDetailGridAdapter(this);

        vEmpty.setVisibility(View.GONE);
        grpBottom.setVisibility(View.GONE);

        // Restores the user's saved view mode: large mode shows the list adapter, otherwise the
        // grid adapter.
        isCurrentBigMode = UserCache.isAlbumScanBigMode(AppDataCache.instance().getUID());
        if (isCurrentBigMode) {
            lvAlbum.setAdapter(mListAdapter);
        } else {
            lvAlbum.setAdapter(mGridApdater);
        }
        grpUploadState = (RelativeLayout) findViewById(R.id.grp_upload_state);
        tvProgress = (TextView) findViewById(R.id.tv_process);
        grpUploadState.setVisibility(View.GONE);
        // Starts the first load through the refresh listener. With index still 0, the first
        // request asks for page 1.
        lvAlbum.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkUploadStateView();
    }

    private void checkUploadStateView() {
        // A null uploader means nothing is uploading for this album, so the banner is hidden.
        // Otherwise the listener is attached again on each resume and the current counts are shown
        // straight away.
        AlbumUploader au = AlbumUploaderHelper.instance().getAlbumUploaderByAlbum(mAlbum);
        if (au == null) {
            grpUploadState.setVisibility(View.GONE);
        } else {
            au.setOnAlbumUploaderListener(listener);
            grpUploadState.setVisibility(View.VISIBLE);
            tvProgress.setText(String.format("%d/%d", au.getFinishedTaskCount(), au.getTotalTaskCount()));
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Dispatches by view ID. Both upload buttons open the photo add screen whatever the
            // album type.
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onMoreClick();
            } else if (v.getId() == R.id.btn_upload || v.getId() == R.id.btn_upload_empty) {
                startActivity(AlbumAddPhotoActivity.newIntent(this, mAlbum));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ucux.frame.util.AppUtil.showExceptionMsg(this, ex);
        }
    }


    /**
     * Tracks which adapter the list currently shows; it is persisted per user whenever the mode
     * changes.
     */
    boolean isCurrentBigMode = false;


    /**
     * The popup is built once on first use, 40% of the screen wide (1080 px gives 432). The menu
     * list is rebuilt on every open, because the item count and the mode can change between opens.
     */
    private void onMoreClick() {
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            int screen_width = (int) (0.4 * getResources().getDisplayMetrics().widthPixels);
            popWinUtil.create(screen_width, ViewGroup.LayoutParams.WRAP_CONTENT
                    , 11, screen_width, lvAlbum.getHeight());
            popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
        }
        // The permission flag is fixed at true and the album type at 1 for this screen.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> popMenus = AlbumUtil.getAlbumMoreMenus(mListAdapter.getCount() > 0, isCurrentBigMode, true, 1);
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, popMenus);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            popAdapter.changeBeans(popMenus);
        }
        popWinUtil.update();
        popWinUtil.showAsDropDown(navMore, -2, 2);
    }


    @Subscriber(tag = "ALBUM_INFO_CHANGE")
    public void onAlbumInfoChanged(AlbumDisplay album) {
        try {
            if (album.AlbumID == mAlbum.AlbumID) {
                mAlbum = album;
                navTitle.setText(mAlbum.Name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "ALBUM_DELETE")
    public void onAlbumDelete(AlbumDisplay album) {
        try {
            if (album.AlbumID == mAlbum.AlbumID) {
                finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "ALBUM_DELETE_PHOTOS")
    public void onAlbumPhotosDelete(AlbumDeletePhotoModel dPhotoModel) {
        try {
            if (dPhotoModel.AlbumId == mAlbum.AlbumID) {
                // The same ID list is handed to both adapters.
                mListAdapter.deleteData(dPhotoModel.IdList);
                mGridApdater.deleteData(dPhotoModel.IdList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "ALBUM_ADD_PHOTOS")
    public void onAlbumPhotosAdd(List<AlbumPhoto> photos) {
        try {
            if (photos == null || photos.size() == 0) return;
            if (photos.get(0).AlbumID == mAlbum.AlbumID) {
                // A batch of two or more goes through addAlbumPhotos, which also refreshes the
                // empty state.
                if (photos.size() > 1) {
                    addAlbumPhotos(photos);
                    return;
                }
                mListAdapter.add(photos.get(0));
                mGridApdater.add(photos.get(0));
                checkAddPhotoViewState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void onMoreMenuClick(String clickMenu) {
        try {
            if ("编辑相册".equals(clickMenu)) {
                startActivity(AlbumCreateOrEditActivity.newIntent(this, mAlbum));
            } else if ("管理照片".equals(clickMenu) || "管理视频".equals(clickMenu)) {
                AlbumUtil.runAlbumManagerActivity(this, mAlbum);
            } else if ("大图浏览".equals(clickMenu)) {
                // Switching mode swaps the adapter, updates the flag and saves the choice for the
                // current user, so the next visit opens in the same mode.
                lvAlbum.setAdapter(mListAdapter);
                isCurrentBigMode = true;
                UserCache.setAlbumScanMode(AppDataCache.instance().getUID(), isCurrentBigMode);
            } else if ("小图浏览".equals(clickMenu)) {
                lvAlbum.setAdapter(mGridApdater);
                isCurrentBigMode = false;
                UserCache.setAlbumScanMode(AppDataCache.instance().getUID(), isCurrentBigMode);
            }
        } catch (Exception ex) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * Looks up the tapped menu entry by position and runs it. The popup is hidden in finally even
     * if the action throws.
     */
    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                MoreMenuAdapter.IMoreMenuAdapterItem bean = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                onMoreMenuClick(bean.getName());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                popWinUtil.hide();
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    //页面索引号
    int index = 0;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The next page is index + 1. onNext stores the index the server returns instead of
        // incrementing locally. On error the index stays the same, so the next pull asks for the
        // same page again.
        AlbumApi.getAlbumPhotosAsync(mAlbum.AlbumID, index + 1).
                compose(new ApiScheduler<PageViewModel<AlbumPhoto>>())
                .subscribe(new rx.Subscriber<PageViewModel<AlbumPhoto>>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Hides the empty view as soon as the request starts.
                        vEmpty.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCompleted() {
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> r) {
                        index = r.getPageIndex();
                        addAlbumPhotos(r.getViewModelList());
                    }
                });
    }


    /**
     * A null or empty page still refreshes the empty state, so an album without photos shows the
     * empty view after its first load. Both adapters receive the same converted list.
     */
    private void addAlbumPhotos(List<AlbumPhoto> photoList) {
        if (photoList != null && photoList.size() > 0) {
            List<IAlbumPhotoItem> albumPhotos = Util_collectionKt.toSuperList(photoList, IAlbumPhotoItem.class);
            mListAdapter.addAll(albumPhotos);
            mGridApdater.addAll(albumPhotos);
        }
        checkAddPhotoViewState();
    }

    /**
     * Shows the empty view when the list has no items. Otherwise the bottom upload bar is shown
     * whenever items exist.
     */
    private void checkAddPhotoViewState() {
        if (mListAdapter.getCount() == 0) {

            vEmpty.setVisibility(View.VISIBLE);
            grpBottom.setVisibility(View.GONE);
        } else {
            vEmpty.setVisibility(View.GONE);
            grpBottom.setVisibility(View.VISIBLE);
        }
    }

}
