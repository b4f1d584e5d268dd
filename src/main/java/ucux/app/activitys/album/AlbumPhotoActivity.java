/*
 * Shows the photos or videos of one album, which arrives in the launch intent, on top of the
 * paging list and the list/grid switching inherited from AlbumPhotoBaseDisplayActivity. It listens
 * to the global album upload queue to show a progress banner while this album's uploads run, or a
 * retry prompt for failed items. Event-bus subscribers keep the screen in step with edits,
 * deletions and added photos made on other screens. initViews reads the album and works out the
 * edit permission before calling super.initViews, and later code assumes mAlbum is set. The upload
 * listener and event-bus registration made in onCreate are both undone in onDestroy.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ms.frame.imagescan.IImageScanItem;

import org.simple.eventbus.Subscriber;

import rx.Observable;

import ucux.app.biz.ContactsBiz;
import ucux.app.pbcoms.PbComUtil;
import ucux.app.utils.AppUtil;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.api.AlbumApi;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.mgr.cache.AppDataCache;
import ucux.pb.PageViewModel;

/**
 * 照片浏览
 */
public class AlbumPhotoActivity extends AlbumPhotoBaseDisplayActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * The album travels as a Serializable under "extra_data", the same key initViews reads back,
     * so the two must stay in sync.
     */
    public static Intent newIntent(Context con, AlbumDisplay album) {
        Intent intent = new Intent(con, AlbumPhotoActivity.class);
        intent.putExtra("extra_data", album);
        return intent;
    }

    /**
     * True when the current user's UID equals the album's GID, or when the user is a manager or
     * teacher of that group. It decides whether the upload buttons, the bottom bar and the editing
     * menu entries appear.
     */
    private boolean canModify = false;
    AlbumDisplay mAlbum;

    /**
     * The upload queue reports on every album, so each callback that touches views first filters
     * by album ID. Only progress and finish events change the UI here.
     */
    private AlbumImageUploadQueue.OnAlbumUploaderListener mUploadListener
            = new AlbumImageUploadQueue.OnAlbumUploaderListener() {
        @Override
        public void onAlbumUploadItemError(AlbumImageItem item) {

        }

        @Override
        public void onAlbumUploadSuccess(AlbumImageItem item) {

        }

        @Override
        public void onAlbumUploadProcess(long pId, int finishedCount, int totalCount) {
            // Progress for another album's upload is dropped, for example progress on album 7
            // while album 5 is shown.
            if (pId != mAlbum.AlbumID) return;
            tvProgress.setText(String.format("%d/%d", finishedCount, totalCount));
        }

        @Override
        public void onAlbumUploadFinished(AlbumImageItemWrapper wrapper) {
            if (wrapper.AlbumId != mAlbum.AlbumID) return;
            // Re-evaluates the banner: it is hidden if every item succeeded, or switched to the
            // retry prompt if some items failed.
            checkUploadStateView();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup failure goes to the app's load-error handler rather than propagating.
        try {
            super.onCreate(savedInstanceState);
            applyThemeColorStatusBar();
            // Paired with removeAlbumUploaderListener in onDestroy.
            AlbumImageUploadHelper.addAlbumUploaderListener(mUploadListener);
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
        AlbumImageUploadHelper.removeAlbumUploaderListener(mUploadListener);
    }

    @Override
    protected void initViews() {
        mAlbum = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
        canModify = (mAlbum.GID == AppDataCache.instance().getUID())
                || ContactsBiz.isGroupManagerOrTeacher(mAlbum.GID);
        super.initViews();
        // AblType 2 selects video wording here and the video upload screen in
        // onUploadOrEmptyUploadClick. Any other value is treated as a photo album.
        String btnName = mAlbum.AblType == 2 ? "上传视频" : "上传照片";
        btnAddEmpty.setText(btnName);
        btnAddBottom.setText(btnName);
        // Keeps whatever title the layout already shows when the album name is null or empty.
        if (!TextUtils.isEmpty(mAlbum.Name)) {
            navTitle.setText(mAlbum.Name);
        }
        lvAlbum.setLoading();
        // Tapping the banner retries the failed uploads, but only when no task for this album is
        // running and at least one failed item exists. The banner is then refreshed so it switches
        // to the progress display.
        grpUploadState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (AlbumImageUploadHelper.isUploadTaskRunning(mAlbum.AlbumID))
                        return;
                    List<AlbumImageItem> badList = AlbumImageUploadHelper.getUnSuccessAlbumImageItemsList(mAlbum.AlbumID);
                    if (badList != null && badList.size() > 0) {
                        AlbumImageUploadHelper.startUpload(badList);
                        checkUploadStateView();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ucux.frame.util.AppUtil.showExceptionMsg(AlbumPhotoActivity.this, ex);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the banner on every return, because uploads may have advanced or finished
        // while another screen was in front.
        checkUploadStateView();
    }

    @Override
    public void scanAllImage(int index, String[] rids, List<? extends IImageScanItem> datas) {
        // Gives the full-screen viewer the start index, the items already loaded and the last page
        // state. The viewer can then fetch more pages of this album itself through the callback.
        AlbumImageScanModel imageScanModel = new AlbumImageScanModel(
                index, rids, Util_collectionKt.toSuperList(datas, IImageScanItem.class), mLastPageViewModel,
                new AlbumImageScanModel.OnAlbumImageScanPageListener() {
                    @Override
                    public Observable<PageViewModel<AlbumPhoto>> getPageObservable(int pageIndex) {
                        return AlbumApi.getAlbumPhotosAsync(mAlbum.AlbumID, pageIndex);
                    }
                });
        PbComUtil.runAlbumPhotoScan(this, imageScanModel);
    }

    /**
     * While a task runs, the banner shows finished/total, for example 3/10. Otherwise it shows the
     * failed count with a retry hint, or hides when the count is 0.
     */
    private void checkUploadStateView() {
        if (AlbumImageUploadHelper.isUploadTaskRunning(mAlbum.AlbumID)) {
            grpUploadState.setVisibility(View.VISIBLE);
            tvProcessLabel.setText("正在上传照片");
            tvProgress.setText(String.format("%d/%d"
                    , AlbumImageUploadHelper.getFinishedTaskCount(mAlbum.AlbumID)
                    , AlbumImageUploadHelper.getTotalTaskCount(mAlbum.AlbumID)));
            return;
        }
        long badCount = AlbumImageUploadHelper.getUnSuccessAlbumImageItemsCount(mAlbum.AlbumID);
        if (badCount == 0L) {
            grpUploadState.setVisibility(View.GONE);
        } else {
            grpUploadState.setVisibility(View.VISIBLE);
            tvProcessLabel.setText(String.format("有%d张照片未上传成功，点击重传", badCount));
            tvProgress.setText("");
        }

    }

    @Override
    protected void onUploadOrEmptyUploadClick(View view) {
        super.onUploadOrEmptyUploadClick(view);
        if (mAlbum.AblType == 2)
            startActivity(AlbumAddVideoActivity.Companion.newIntent(this, mAlbum));
        else
            startActivity(AlbumAddPhotoActivity.newIntent(this, mAlbum));
    }

    @Override
    protected List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean hasData, boolean isCurrentBigMode) {
        // The menu entries depend on whether the list has data, the current view mode, canModify
        // and the album type.
        return AlbumUtil.getAlbumMoreMenus(hasData, isCurrentBigMode, canModify, mAlbum.AblType);
    }

    @Subscriber(tag = "ALBUM_INFO_CHANGE")
    public void onAlbumInfoChanged(AlbumDisplay album) {
        try {
            // Only an event for this album is applied. Replacing mAlbum makes later requests and
            // menus use the updated fields.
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
                // Closes the screen when this album is deleted elsewhere.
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
                // Copies the deleted IDs into two separate lists, so the list adapter and the grid
                // adapter do not share one list object.
                List<Long> deletePhotosIds = new ArrayList<>(dPhotoModel.IdList.size());
                List<Long> deleteGridsIds = new ArrayList<>(dPhotoModel.IdList.size());
                for (Long id : dPhotoModel.IdList) {
                    deletePhotosIds.add(id);
                    deleteGridsIds.add(id);
                }
                mListAdapter.deleteData(deletePhotosIds);
                mGridApdater.deleteData(deleteGridsIds);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "ALBUM_ADD_PHOTOS")
    public void onAlbumPhotosAdd(List<AlbumPhoto> photos) {
        try {
            if (photos == null || photos.size() == 0) return;
            // Only the first photo's album is checked, so a batch is assumed to belong to a single
            // album. A batch of two or more goes through the normal page-callback path, while a
            // single photo is added directly to both adapters.
            if (photos.get(0).AlbumID == mAlbum.AlbumID) {
                if (photos.size() > 1) {
                    onRequestCallBack(photos);
                    return;
                }
                AlbumPhoto mPhoto = photos.get(0);
                mListAdapter.add(mPhoto);
                mGridApdater.add(mPhoto);
                checkAddPhotoViewState();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMoreMenuClick(String clickMenu) {
        try {
            // Labels are compared as literal strings (edit album, manage photos or videos, large
            // view, small view). They must match the names built by AlbumUtil.getAlbumMoreMenus.
            if ("编辑相册".equals(clickMenu)) {
                startActivity(AlbumCreateOrEditActivity.newIntent(this, mAlbum));
            } else if ("管理照片".equals(clickMenu) || "管理视频".equals(clickMenu)) {
                AlbumUtil.runAlbumManagerActivity(this, mAlbum);
            } else if ("大图浏览".equals(clickMenu)) {
                setBigScanMode();
            } else if ("小图浏览".equals(clickMenu)) {
                setSmallScanMode();
            }
        } catch (Exception ex) {
            ucux.frame.util.AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    protected Observable<PageViewModel<AlbumPhoto>> getApiRequest(int index) {
        // Supplies one page of this album's photos for the base class's paging.
        return AlbumApi.getAlbumPhotosAsync(mAlbum.AlbumID, index);
    }


    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        // Hides the empty view while a request is in flight, so it does not stay visible over data
        // that is about to arrive.
        vEmpty.setVisibility(View.GONE);
    }

    @Override
    protected void onRequestCallBack(List<AlbumPhoto> photoList) {
        super.onRequestCallBack(photoList);
        // After the base class has taken the page, the empty state and the bottom bar are
        // recomputed from the new item count.
        checkAddPhotoViewState();
    }

    /**
     * Uses the list adapter's count for both views, since every add and delete path updates both
     * adapters alike. An empty album shows the empty view, with its upload button only when
     * canModify. A non-empty album shows the bottom bar only when canModify.
     */
    private void checkAddPhotoViewState() {
        if (mListAdapter.getCount() == 0) {

            vEmpty.setVisibility(View.VISIBLE);
            if (!canModify) {
                btnAddEmpty.setVisibility(View.GONE);
            } else {
                btnAddEmpty.setVisibility(View.VISIBLE);
            }
            grpBottom.setVisibility(View.GONE);
        } else {
            vEmpty.setVisibility(View.GONE);
            if (canModify) {
                grpBottom.setVisibility(View.VISIBLE);
            } else {
                grpBottom.setVisibility(View.GONE);
            }
        }
    }

}
