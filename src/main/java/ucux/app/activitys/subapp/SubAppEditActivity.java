/*
 * Screen where the user picks which personal or group apps to keep, reorders them and saves. On
 * creation it reads the entry type and group id from the intent and builds a presenter bound to
 * this view. It then wires the list, drag helper and refresh layout, and triggers a delayed load.
 * The presenter pushes results back through the view callbacks: render, refresh state, loading,
 * error and save success. Confirming sends the adapter's selected apps and category order,
 * renumbered in display order, to the presenter for saving.
 */
package ucux.app.activitys.subapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppCategory;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.ViewUtil;

/**
 * 个人应用或组群应用编辑界面。
 * 分组显示应用列表，可调整应用顺序及分组顺序。
 */
public class SubAppEditActivity extends BaseActivityWithSkin implements View.OnClickListener, SubAppEditView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in onCreate with the entry type and gid, and detached in onDestroy.
     */
    private SubAppEditPresenter mPresenter;
    private SubAppEditAdapter mAdapter;
    /**
     * 1 means personal apps and 2 means group apps. This value decides the minimum-selection
     * message in onOkClick.
     */
    private int mEntryType;
    private long mGid;
    private MultiSwipeRefreshLayout mSwipeRefreshLayout;
    private SweetAlertDialog mLoadingDialog;
    private RecyclerView mRecyclerView;
    private TextView emptyView;

    /**
     * @param gid       群组Id。
     * @param entryType 1：个人应用；2：群组应用。
     */
    public static Intent newIntent(Context context, int entryType, long gid) {
        // The keys "extra_data" and "extra_data2" must match the ones onCreate reads back.
        Intent intent = new Intent(context, SubAppEditActivity.class);
        intent.putExtra("extra_data", entryType);
        intent.putExtra("extra_data2", gid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_subapp_list_edit);
            applyThemeColorStatusBar();

            // A missing extra falls back to personal apps (1) and group id 0.
            mEntryType = getIntent().getIntExtra("extra_data", 1);
            mGid = getIntent().getLongExtra("extra_data2", 0);

            mPresenter = new SubAppEditPresenter(mEntryType, mGid);
            mPresenter.attachView(this);
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure is handed to AppUtil.onActivityLoadError instead of crashing the
            // activity.
            AppUtil.onActivityLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into a destroyed view.
        mPresenter.detachView();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("添加应用");
        TextView btnMore = (TextView) findViewById(R.id.navMore);
        btnMore.setText(getString(R.string.ok));
        btnMore.setOnClickListener(this);

        emptyView= (TextView) findViewById(R.id.empty_view);

        mRecyclerView = (RecyclerView) findViewById(ucux.live.R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SubAppEditAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // The callback receives the adapter, so drag decisions go through the adapter's
        // getMovementFlags, canDropOver and onItemMove.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(ViewUtil.getColorSchemeResources());
        mSwipeRefreshLayout.setSwipeableChildren(new View[] {mRecyclerView ,emptyView});
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The user cannot pull to refresh, so the spinner only appears through autoRefresh and
        // setSwipeLayoutRefresh.
        mSwipeRefreshLayout.disableManualSwipe();
        autoRefresh();
    }

    /**
     * Posting the call 300 ms later lets the layout attach before the spinner is shown. onRefresh
     * is called by hand because setRefreshing alone does not fire the listener.
     */
    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Override
    public void onRefresh() {
        mPresenter.fetchSelectableSubApps();
    }

    @Override
    public void renderSubAppCategoryList(List<SubAppCategory> categoryList) {
        // When the list counts as empty, the adapter keeps its old rows and only the views swap
        // visibility.
        if (isEmpty(categoryList)) {
            mRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mAdapter.replace(categoryList);
        }
    }

    /**
     * Returns true for null, for an empty list, or when every category has a null or empty app
     * list. For example, two categories with no apps count as empty, but a single app in any
     * category makes the list non-empty.
     */
    private boolean isEmpty(List<SubAppCategory> categoryList) {
        if (categoryList == null) return true;
        if (categoryList.isEmpty()) return true;
        for (SubAppCategory category : categoryList) {
            if (!Util_collectionKt.isNullOrEmpty(category.getSubAppList())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setSwipeLayoutRefresh(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onSaveSubAppsSuccess() {
        AppUtil.showToast(context(), "应用修改成功。");
        finish();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.navMore) {
                onOkClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Any earlier dialog is closed first, so only one loading dialog is tracked in
        // mLoadingDialog.
        DialogUtil.hideDialog(mLoadingDialog);
        mLoadingDialog = AppUtil.showLoading(this, msg);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mLoadingDialog);
    }

    @Override
    public void showError(String msg) {
        AppUtil.showExceptionMsg(this, msg);
    }

    private void onOkClick() {
        List<SubApp> selectedApps = mAdapter.getSelectedApps();

        // Both entry types require at least one selected app. Any other entry type skips the
        // check.
        if (mEntryType == 1) {
            if (selectedApps.size() < 1) {
                AppUtil.showToast(this, "个人应用最少需要选择1个。");
                return;
            }

        } else if (mEntryType == 2) {
            if (selectedApps.size() < 1) {
                AppUtil.showToast(this, "群组应用最少需要选择1个。");
                return;
            }
        }

        // Both lists are clones that carry new sequence numbers starting at 1, in on-screen order.
        mPresenter.saveSubAppList(selectedApps, mAdapter.getSubAppCategories());
    }
}
