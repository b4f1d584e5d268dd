/*
 * Lists the users on the blacklist in a swipe-menu list. The local DB copy is shown on every
 * onResume, and the server list is fetched once on creation; each one replaces the adapter's data.
 * Swiping a row reveals a single remove item. Confirming in a warning dialog calls the server, and
 * on success removes the user from the DB and the adapter. Tapping a row opens that user's detail
 * screen.
 */
package ucux.app.v4.activitys.user.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.util.Util_dimenKt;

import java.util.Collection;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.adapters.MenuImg2TxtAdapter;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.mvp.DefaultSubscriber;

/**
 *
 * 黑名单列表
 */
public class MyBlackListActivity extends BaseActivityWithSkin implements View.OnClickListener,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * Built lazily on first request and returned for every row.
     */
    SwipeMenu deleteMenu;
    MenuImg2TxtAdapter mAdapter;
    SwipeMenuListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn);
            applyThemeColorStatusBar();
            findViews();
            AppUtil.registEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        findViewById(R.id.navMore).setVisibility(View.GONE);
        TextView appTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        appTitle.setText("黑名单");

        // The list id comes from the ucux.live R class rather than this module's.
        mListView = (SwipeMenuListView) this.findViewById(ucux.live.R.id.listView);
        mListView.setOnItemClickListener(this);

        // Starts without data; initDataAsync and onResume fill it.
        mAdapter = new MenuImg2TxtAdapter(this, null);
        mListView.setAdapter(mAdapter, this);
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);

        // Called from findViews, so the server fetch starts once per creation, while onResume
        // reloads from the DB each time.
        initDataAsync();
    }

    private void initDataAsync() {
        Subscription subscribe = UserBiz.INSTANCE.getBlackListAsync()
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<List<User>>() {

                    @Override
                    public void onError(Throwable e) {
                        // Only the default handling runs, so the list keeps whatever the DB load
                        // showed.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<User> users) {
                        super.onNext(users);
                        // Raw Collection cast because the adapter's element type is not User; rows
                        // are cast back to User on click.
                        mAdapter.setDatas((Collection) users);
                    }
                });
        addSubscription(subscribe);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Also runs right after onCreate, so the DB list can appear first and be replaced when
            // the server list arrives. Failures are only printed.
            mAdapter.setDatas((Collection) UserBiz.INSTANCE.queryBlackListDB());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only navBack has this listener (navMore is hidden), so any click finishes.
        this.finish();
    }

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        if (deleteMenu == null) {
            deleteMenu = new SwipeMenu(context);
            deleteMenu.setShowMenu(true);
            deleteMenu.setShowTopDivider(false);

            SwipeMenuItem deleteItem = new SwipeMenuItem(this);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            // Item width is 90dp converted to pixels for this device.
            deleteItem.setWidth(Util_dimenKt.dip(this, 90));
            deleteItem.setTitle("移出黑名单");
            deleteItem.setId(1);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);

            deleteMenu.addMenuItem(deleteItem);
        }
        return deleteMenu;
    }

    /**
     * One menu type, and every row maps to it, matching the single shared deleteMenu.
     */
    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }

    @Override
    public int getMenuItemViewType(int position) {
        return 1;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            User user = (User) mAdapter.getItem(position);
            delBlackList(user);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts a list position to a data index. Example: with one header, position 1 gives
            // 0, the first user; the header itself gives -1 and is ignored.
            int dataPos = position - mListView.getHeaderViewsCount();
            if (dataPos < 0 || dataPos > mAdapter.getCount() - 1)
                return;
            User mUser = (User) mAdapter.getItem(dataPos);
            ContactDetailMgr.runUserDetailActy(this, mUser);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private void delBlackList(final User user) {
        // 3: 警告样式
        final SweetAlertDialog dialog = new SweetAlertDialog(this, 3);
        dialog.setContentText(String.format("确定将'%s'移出黑名单？", user.getName()));
        dialog.setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The confirm dialog is passed on and reused for progress and result instead of
                // opening a new one.
                delBlackListAsync(user, dialog);
            }
        }).setCancelText("取消").show();
    }

    private void delBlackListAsync(final User user, final SweetAlertDialog dialog) {
        // 5: 进度样式
        dialog.changeAlertType(5);
        dialog.setContentText("正在处理请稍后...");
        Subscription subscribe = UserApi
                .deleteBlackListAsync(user.getUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The error is shown in the same dialog and the list is left unchanged.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Removes the user from the DB first, then from the adapter's list.
                        // remove(user) drops the entry found by equals, so the list must hold that
                        // object or an equal one.
                        UserBiz.INSTANCE.removeBlackListDB(user.getUID());
                        mAdapter.getDatas().remove(user);
                        mAdapter.notifyDataSetChanged();
                        AppUtil.showTostMsg(MyBlackListActivity.this, "已移出");
                        dialog.dismiss();
                    }
                });
        addSubscription(subscribe);
    }
}
