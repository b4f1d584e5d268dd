/*
 * Lets the user pick photos of one album in a selectable grid and delete them. The album comes
 * from the "extra_data" intent extra, and its AlbumID drives both page loading and deletion.
 * Pulling up from the end of the list loads the next page through AlbumApi and appends it to the
 * grid. Delete checks that something is selected, asks for confirmation, turns the selection into
 * IDs, calls the delete API, then posts an album event. After that it either closes the screen or
 * removes the deleted items from the grid.
 */
package ucux.app.activitys.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumDisplay;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.AlbumApi;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbumPhotoItem;
import ucux.pb.PageViewModel;

public class AlbumPhotoManagerActivity extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    Activity mActivity = this;
    TextView navBack;
    TextView navTitle;
    Button btnDelete;
    PullToRefreshListView lvAlbum;
    AlbumDetailEditGridAdapter mGridApdater;
    /**
     * Must be present in the intent, because loading, deleting and the dialog text all read its
     * fields.
     */
    AlbumDisplay mAlbumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is passed to AppUtil.onActivityLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.activity_albume_manager);
            applyThemeColorStatusBar();
            mAlbumModel = (AlbumDisplay) getIntent().getSerializableExtra("extra_data");
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navBack.setOnClickListener(this);
        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        btnDelete = (Button) findViewById(ucux.app.R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        navTitle.setText("管理相册");
        lvAlbum = (PullToRefreshListView) findViewById(ucux.app.R.id.lv_album);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the only path that loads
        // pages.
        lvAlbum.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lvAlbum.setOnRefreshListener(this);

        // The adapter starts with no data; pages are added as they load.
        mGridApdater = new AlbumDetailEditGridAdapter(null, this);
        lvAlbum.setAdapter(mGridApdater);
        // The list opens in its refreshing state, which fetches the first page through
        // onPullUpToRefresh.
        lvAlbum.setRefreshing(true);
    }

    @Override
    public void onClick(View view) {
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == ucux.app.R.id.btn_delete) {
                onDeleteClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }


    private void onDeleteClick() {
        // With nothing selected, an alert is shown and no dialog opens.
        List<IAlbumPhotoItem> list = mGridApdater.getChoiceDataList();
        if (list == null || list.size() == 0) {
            AppUtil.showAlertMsg(this, "请选择要删除的照片");
            return;
        }
        // %d is replaced by the selection size, so 3 chosen photos give "确认删除3张图片?".
        String content = "确认删除%d张图片?";
        // album type 2 holds videos
        if (mAlbumModel.AblType == 2) {
            content = "确认删除%d个视频?";
        }
        // Deletion starts only from the confirm button; cancelling leaves the selection as it is.
        new SweetAlertDialog(this, 3)
                .setTitleText("删除提示")
                .setContentText(String.format(content, list.size()))
                .setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deletePhotos(sweetAlertDialog);
                    }
                })
                .setCancelText("取消")
                .show();
    }

    /**
     * Holds the IDs sent in the latest delete call so onNext can post them with the event.
     */
    List<Long> idList;

    private void deletePhotos(final SweetAlertDialog dialog) {
        // The selection is read again when the user confirms, not taken from the earlier check.
        Observable.just(mGridApdater.getChoiceDataList())
                .map(new Func1<List<IAlbumPhotoItem>, List<Long>>() {
                    @Override
                    public List<Long> call(List<IAlbumPhotoItem> beans) {
                        // One ID is added per selected item, in selection order.
                        idList = new ArrayList<>(beans.size());
                        for (IAlbumPhotoItem bean : beans) {
                            idList.add(bean.getPrimaryId());
                        }
                        return idList;

                    }
                })
                .flatMap(new Func1<List<Long>, Observable<AlbumDisplay>>() {
                    @Override
                    public Observable<AlbumDisplay> call(List<Long> list) {
                        // Turns the ID list into the delete call for this album; the response is
                        // the updated album.
                        return AlbumApi.deleteAlbumPhotosAsync(mAlbumModel.AlbumID, list);
                    }
                })
                .compose(new ApiScheduler<AlbumDisplay>())
                .subscribe(new Subscriber<AlbumDisplay>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The confirmation dialog is reused as the progress display while the
                        // request runs.
                        dialog.changeAlertType(5);
                        dialog.setContentText("正在删除照片...");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is shown in the same dialog.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(AlbumDisplay albumDisplay) {
                        dialog.dismiss();
                        AppUtil.showToast(mActivity, "删除成功");
                        // Posts the album ID and the deleted IDs so other screens can drop those
                        // photos.
                        AlbumEvent.postAlbumDeletePhotos(mAlbumModel.AlbumID, idList);
                        // A photo count of 0 means the album is now empty, so the screen closes;
                        // otherwise only the chosen items are removed from the grid, without
                        // reloading.
                        if (albumDisplay.Cnt == 0) {
                            mActivity.finish();
                        } else {
                            mGridApdater.deleteChoiceDataList();
                        }
                    }
                });
    }
    /**
     * The page index of the last page received; 0 before any load, and each pull-up asks for index
     * + 1.
     */
    int index = 0;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        AlbumApi.getAlbumPhotosAsync(mAlbumModel.AlbumID, index + 1)
                .compose(new ApiScheduler<>())
                .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                    @Override
                    public void onCompleted() {
                        // The refresh indicator is ended on both completion and error, so the list
                        // never stays stuck refreshing.
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        lvAlbum.onRefreshComplete();
                    }

                    @Override
                    public void onNext(PageViewModel<AlbumPhoto> beanPageViewModel) {
                        // The index follows the response even when the page is empty, so the next
                        // pull-up moves past it.
                        index = beanPageViewModel.getPageIndex();
                        if (beanPageViewModel.getViewModelList() != null
                                && beanPageViewModel.getViewModelList().size() > 0) {
                            List<IAlbumPhotoItem> items = Util_collectionKt.toSuperList(beanPageViewModel.getViewModelList(), IAlbumPhotoItem.class);
                            mGridApdater.addAll(items);
                        }
                    }
                });
    }
}
