/*
 * Shows the user's favorites in a pull-to-refresh list, twenty per page, and lets the user open or
 * remove an entry. onCreate binds the views, attaches the adapter and puts the list into its
 * refreshing state, so the first page arrives through the same pull-down handler as a manual
 * refresh. Pull-down asks for the first page and replaces the adapter's contents. Pull-up asks for
 * the page after the adapter's getMinId value and appends it. Both results go through
 * MyFavorApiSubscriber, which also decides whether pull-up stays enabled. A long press opens an
 * action sheet whose single action removes the favorite on the server and then from the adapter.
 */
package ucux.app.v4.activitys.user.mine.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.android.util.Util_deviceKt;

import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.info.content.InfoDetailActivity;
import ucux.app.managers.uri.UriResolver;
import ucux.app.utils.AppUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.common.Favorite;
import ucux.entity.content.BaseContent;
import ucux.entity.content.WebPageContent;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.InfoApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

public class MineFavoriteActivity extends BaseActivityWithSkin implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Set to this in the constructor so anonymous listeners and subscribers can reach the
     * activity, where their own this would be the inner object.
     */
    MineFavoriteActivity mActivity;
    private static final String TAG = "MineFavoriteActivity";
    MyFavoriteAdapter adapter;
    PullToRefreshListView mRefreshView;
    TextView mEmptyView;

    public static Intent newIntent(Context context) {
        return new Intent(context, MineFavoriteActivity.class);
    }

    public MineFavoriteActivity() {
        mActivity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to AppUtil.screenLoadError instead of crashing the
        // screen.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_pulltorefresh_listview_more);
            applyThemeColorStatusBar();
            findViews();
            initDataAsync();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, "MineFavoriteActivity->onCreate:", e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        // The back button is the only view registered with this activity as its click listener,
        // which is why onClick can finish without checking the view.
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("我的收藏");
        findViewById(R.id.navMore).setVisibility(View.GONE);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.setOnItemClickListener(this);
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);
    }

    /**
     * The adapter must be attached before setRefreshing, because the refresh result handlers call
     * setBeans and addBeans on it.
     */
    private void initDataAsync() {
        adapter = new MyFavoriteAdapter(this);
        mRefreshView.setAdapter(adapter);
        mRefreshView.setRefreshing();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list position counts header rows, so the header count is subtracted to get the
            // adapter index. With one header, position 3 becomes index 2. Any index outside 0 to
            // count minus 1 is a header or footer row and is ignored.
            int lMin = mRefreshView.getHeaderViewsCount();
            int tempIdx = position - lMin;
            if (tempIdx < 0 || tempIdx > adapter.getCount() - 1) {
                // Returning true marks the long press as consumed, including for ignored rows.
                return true;
            }

            final Favorite fav = (Favorite) adapter.getItem(tempIdx);
            setTheme(R.style.ActionSheetStyleiOS7);
            ActionSheet.createBuilder(this, getSupportFragmentManager())
                    .setCancelButtonTitle("取消")
                    .setOtherButtonTitles("取消收藏")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index 0 is the only other button, the remove-favorite entry. The
                            // cancel button does not reach this callback.
                            if (index == 0) {
                                cancelFavAsync(fav);
                            }
                        }
                    }).show();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }

        return true;
    }

    private void cancelFavAsync(final Favorite fav) {
        // The request runs on the io scheduler and delivers on the main thread, so the loading
        // dialog and the adapter are only touched on the UI thread.
        Subscription subscription = InfoApi.setInfoFavAsync(fav.getBID(), false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    // Created in onStart. It is then either dismissed in onNext or turned into an
                    // error display in onError.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        String error = ContentsKt.getFriendlyMessage(e);
                        AppUtil.toError(dialog, "取消收藏失败，原因：" + error);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // The row is removed only after the server call succeeds, so a failed
                        // request leaves the list unchanged.
                        MineFavoriteActivity.this.adapter.remove(fav);
                        dialog.dismiss();
                        AppUtil.showTostMsg(mActivity, "已取消。");
                    }
                });

        // Registered with the base activity so the activity keeps track of the running request.
        addSubscription(subscription);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ListView listView = mRefreshView.getRefreshableView();
            int lMin = listView.getHeaderViewsCount();
            int tempIdx = position - lMin;
            if (tempIdx < 0 || tempIdx > adapter.getCount() - 1) {
                return;
            }

            Favorite bean = (Favorite) adapter.getItem(tempIdx);
            BaseContent content = bean.getContent();
            if (content == null) {
                AppUtil.showTostMsg(mActivity, "无法识别的内容类型:" + bean.getCont());
                return;
            }

            // Type 101 opens the detail screen by BID. Type 7 must carry a WebPageContent, whose
            // URL is handed to UriResolver. Type 2 is accepted without action. Every other type
            // falls through to the unrecognised-type toast.
            int ct = bean.getContType();
            if (ct == 101) {
                Intent intent = InfoDetailActivity.newIntent(0L, bean.getBID());
                mActivity.startActivity(intent);
            } else if (ct == 7) {
                if (content instanceof WebPageContent) {
                    UriResolver.INSTANCE.resolver(mActivity, ((WebPageContent) content).getUrl());
                } else {
                    AppUtil.showTostMsg(mActivity, "Content类别冲突");
                }
            } else if (ct != 2) {
                // type 2 is recognised but has nothing to open
                AppUtil.showTostMsg(mActivity, "无法识别的内容类型:" + bean.getCont());
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            // When offline, the toast and onRefreshComplete run 800 ms later on the app handler
            // instead of at once. Without that call the list would stay in its refreshing state.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);

                return;
            }

            // Cursor 0 with page size 20 fetches the newest page. A false isLoadMore makes the
            // subscriber replace the adapter's contents.
            Subscription subscription = UserApi.getUserFavoritesAsync(0L, 20)
                    .compose(new ApiScheduler<List<Favorite>>())
                    .subscribe(new MyFavorApiSubscriber(false));

            addSubscription(subscription);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
                        mRefreshView.onRefreshComplete();
                    }
                }, 800);

                return;
            }

            // The adapter's getMinId value is the paging cursor. A true isLoadMore makes the
            // subscriber append the page to the existing rows.
            Subscription subscription = UserApi.getUserFavoritesAsync(adapter.getMinId(), 20)
                    .compose(new ApiScheduler<List<Favorite>>())
                    .subscribe(new MyFavorApiSubscriber(true));

            addSubscription(subscription);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * One subscriber type serves both directions. isLoadMore only chooses between replacing and
     * appending the adapter rows.
     */
    private class MyFavorApiSubscriber extends DefaultSubscriber<List<Favorite>> {
        boolean isLoadMore;

        public MyFavorApiSubscriber(boolean isLoadMore) {
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onStart() {
            // The empty view is detached while a request is running, so the empty message cannot
            // appear before any data has arrived.
            mRefreshView.setEmptyView(null);
        }

        @Override
        public void onError(Throwable e) {
            // On failure the adapter is left untouched. The retry text only shows when the list
            // has no rows.
            mRefreshView.onRefreshComplete();
            mRefreshView.setEmptyView(mEmptyView);
            mEmptyView.setText("获取收藏信息失败，要不重新试试~");
        }

        @Override
        public void onNext(List<Favorite> favorites) {
            try {
                mRefreshView.onRefreshComplete();
                mRefreshView.setEmptyView(mEmptyView);
                mEmptyView.setText("还没有任何收藏，赶快去收藏吧~");

                // A full page of 20 suggests more may exist, so pull-up is enabled. A short page
                // or null turns off pull-up. For example, 20 items give BOTH and 13 give
                // PULL_FROM_START. The 20 must match the page size passed in the two requests.
                if (favorites != null && favorites.size() >= 20) {
                    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (isLoadMore) {
                    adapter.addBeans(favorites);
                } else {
                    adapter.setBeans(favorites);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
