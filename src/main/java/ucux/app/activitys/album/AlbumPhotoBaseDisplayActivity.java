/*
 * Shows an album's photos page by page in one list view, either as a large-image list or as a
 * small-image grid. initViews binds the layout, builds both adapters and picks one from the mode
 * saved for the current user. The load listener asks the subclass's getApiRequest for the next
 * page, and onRequestCallBack adds each page to both adapters, so changing mode only swaps the
 * adapter. The More button opens a popup menu that is built on first use, filled from
 * getMoreButtonMenus and routed to onMoreMenuClick. The empty hook methods let subclasses react to
 * each request's start, end and failure.
 */
package ucux.app.activitys.album;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import halo.common.util.Util_collectionKt;

import java.util.List;

import ms.frame.imagescan.IImageScanItem;
import ms.view.LoadListView;

import rx.Observable;
import rx.Subscriber;

import ucux.app.R;
import ucux.app.pbcoms.PbComUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.album.AlbumPhoto;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IAlbumPhotoItem;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;
import ucux.pb.PageViewModel;

/**
 * 功 能：专辑家长显示父类
 */

public abstract class AlbumPhotoBaseDisplayActivity extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Both adapters receive the same items on every page, so either one can be shown at any time
     * without reloading.
     */
    protected AlbumDetailAdapter mListAdapter, mGridApdater;
    protected LoadListView lvAlbum;
    protected TextView navBack;
    protected TextView navTitle;
    protected ImageView navMore;
    protected View vEmpty;

    protected LinearLayout grpBottom;
    protected Button btnAddBottom;
    protected Button btnAddEmpty;
    /**
     * True shows mListAdapter (large images) and false shows mGridApdater; setBigScanMode and
     * setSmallScanMode write the value back to the per-user cache.
     */
    boolean isCurrentBigMode = false;
    /**
     * Holds the most recent page response so that subclasses can hand paging state on, for example
     * to the image viewer.
     */
    protected PageViewModel<AlbumPhoto> mLastPageViewModel;
    protected RelativeLayout grpUploadState;
    protected TextView tvProgress, tvProcessLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albume_detail);
        // Subclasses that override initViews must call super before they touch any view field,
        // because every field is assigned there.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initViews() {
        navBack = (TextView) findViewById(ucux.bl.R.id.navBack);
        navTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        navMore = (ImageView) findViewById(R.id.navMore);
        grpBottom = (LinearLayout) findViewById(R.id.grp_bottom);
        vEmpty = findViewById(R.id.grp_empty);
        lvAlbum = (LoadListView) findViewById(R.id.lv_album);
        // Registers the paging listener defined below, which requests the page after index.
        lvAlbum.setInterface(listener);

        btnAddBottom = (Button) findViewById(R.id.btn_upload);
        btnAddBottom.setOnClickListener(this);
        btnAddEmpty = (Button) findViewById(R.id.btn_upload_empty);
        btnAddEmpty.setOnClickListener(this);

        navBack.setOnClickListener(this);
        navMore.setOnClickListener(this);

        mListAdapter = new AlbumDetailListAdapter(this);
        mGridApdater = new AlbumDetailGridAdapter(this);

        // Both groups start hidden; subclasses decide when to show them.
        vEmpty.setVisibility(View.GONE);
        grpBottom.setVisibility(View.GONE);

        // The mode is restored per user ID, so each account keeps its own choice between list and
        // grid.
        isCurrentBigMode = UserCache.isAlbumScanBigMode(AppDataCache.instance().getUID());
        if (isCurrentBigMode) {
            lvAlbum.setAdapter(mListAdapter);
        } else {
            lvAlbum.setAdapter(mGridApdater);
        }
        grpUploadState = (RelativeLayout) findViewById(R.id.grp_upload_state);
        tvProgress = (TextView) findViewById(R.id.tv_process);
        tvProcessLabel = (TextView) findViewById(R.id.tv_process_label);

        // The upload progress group starts hidden; nothing in this class shows it.
        grpUploadState.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Any exception thrown by a click handler is shown as a message instead of ending the
        // activity.
        try {
            if (view.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (view.getId() == R.id.navMore) {
                onMoreClick();
            } else if (view.getId() == R.id.btn_upload || view.getId() == R.id.btn_upload_empty) {
                onUploadOrEmptyUploadClick(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Both are created lazily on the first More click and then reused on every later click.
     */
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The tapped entry is looked up by position in popAdapter, and only its name
                // reaches onMoreMenuClick.
                MoreMenuAdapter.IMoreMenuAdapterItem bean = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                onMoreMenuClick(bean.getName());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The popup is hidden in finally, so it closes even when the subclass handler
                // throws.
                popWinUtil.hide();
            }
        }
    };

    protected abstract void onMoreMenuClick(String bean);

    protected void onUploadOrEmptyUploadClick(View view) {
    }

    protected abstract List<MoreMenuAdapter.IMoreMenuAdapterItem> getMoreButtonMenus(boolean hasData, boolean isBigMode);

    protected void onMoreClick() {
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            // The popup takes 40% of the screen width, so a 1080px-wide screen gives 432px.
            int w = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(w, ViewGroup.LayoutParams.WRAP_CONTENT,
                    11, w, lvAlbum.getHeight());
            popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
        }
        // Whether data exists is judged from mListAdapter alone, which is enough because both
        // adapters hold the same items.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> moreMenuAdapterItems = getMoreButtonMenus(mListAdapter.getCount() > 0, isCurrentBigMode);
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, moreMenuAdapterItems);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            // The existing adapter gets the new items, so the menu always matches the current mode
            // and data.
            popAdapter.changeBeans(moreMenuAdapterItems);
        }
        popWinUtil.update();
        popWinUtil.showAsDropDown(navMore, -2, 2);
    }

    /**
     * Only the adapter is swapped; the loaded items stay because both adapters already hold them.
     */
    protected void setBigScanMode() {
        lvAlbum.setAdapter(mListAdapter);
        isCurrentBigMode = true;
        UserCache.setAlbumScanMode(AppDataCache.instance().getUID(), isCurrentBigMode);
    }

    protected void setSmallScanMode() {
        lvAlbum.setAdapter(mGridApdater);
        isCurrentBigMode = false;
        UserCache.setAlbumScanMode(AppDataCache.instance().getUID(), isCurrentBigMode);
    }

    /**
     * The page index of the last page received; 0 means nothing is loaded yet, so the first
     * request asks for page 1.
     */
    int index = 0;
    private LoadListView.ILoadListener listener = new LoadListView.ILoadListener() {
        @Override
        public void onLoad() {
            // After page 3 has arrived, the next load asks for page 4.
            getApiRequest(index + 1)
                    .compose(new ApiScheduler<>())
                    .subscribe(new Subscriber<PageViewModel<AlbumPhoto>>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            onRequestStart();
                        }

                        @Override
                        public void onCompleted() {
                            onRequestComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The list is released from its loading state so it can try again, and
                            // because index was not changed a retry asks for the same page.
                            lvAlbum.loadCompleted();
                            onRequestError(e);
                        }

                        @Override
                        public void onNext(PageViewModel<AlbumPhoto> model) {
                            // The index is taken from the response rather than incremented
                            // locally.
                            index = model.getPageIndex();
                            mLastPageViewModel = model;
                            onRequestCallBack(model.getViewModelList());
                            // When the returned page is the last one (pageIndex equal to pages,
                            // for example 3 of 3), the list shows the end-of-data text instead of
                            // a normal completion.
                            if (model.getPageIndex() == model.getPages()) {
                                lvAlbum.loadEmptyResult("没有更多咯~");
                            } else {
                                lvAlbum.loadCompleted();
                            }
                        }
                    });
        }
    };

    /**
     * Paging runs through the LoadListView listener, so the pull-to-refresh callbacks do nothing
     * here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }
    /**
     * The next three hooks are empty by default and run from the paging subscriber's start,
     * completion and error callbacks.
     */
    protected void onRequestStart() {
    }

    protected void onRequestComplete() {
    }

    protected void onRequestError(Throwable e) {
    }

    /**
     * 回调后加数据
     */
    protected void onRequestCallBack(List<AlbumPhoto> list) {
        // Null or empty pages add nothing and leave the title unchanged.
        if (list != null && list.size() > 0) {
            // The album name fills the title only while the title is still empty, so a title a
            // subclass has already set is kept.
            if (TextUtils.isEmpty(navTitle.getText().toString())) {
                navTitle.setText(list.get(0).AlbumName);
            }
            // The page is converted once to the item interface, and the same list goes into both
            // adapters.
            List<IAlbumPhotoItem> items = Util_collectionKt.toSuperList(list, IAlbumPhotoItem.class);
            mListAdapter.addAll(items);
            mGridApdater.addAll(items);
        }
    }

    /**
     * 获取网络请求
     */
    protected abstract Observable<PageViewModel<AlbumPhoto>> getApiRequest(int index);

    /**
     * The default viewer gets only the current position and the items; subclasses can override
     * this to pass paging data as well.
     */
    public void scanAllImage(int currentIndex, final String[] contents, final List<? extends IImageScanItem> contentList) {
        PbComUtil.runAlbumPhotoScan(this, currentIndex, contents, contentList);
    }
}
