/*
 * Shows the user's session list (chats, info feeds, custom and local entries) in a RecyclerView
 * and routes taps, swipe menus and long-press action sheets to the matching screen or action. The
 * list is loaded once in initViews from SDBiz.getUxAppSDs and then kept current by event-bus
 * events, which are registered in onCreate and unregistered in onDestroy. Swipe-menu buttons and
 * action-sheet entries both end in excuteActionSheetItem, which picks its action by the item's
 * title string. Pin, unpin and delete write to the database and then re-sort or trim the adapter,
 * and deletes also post new unread totals.
 */
package ucux.app.v4.index;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.InfoBiz;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SDBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.contact.addmanager.NewFriendRequestActivity;
import ucux.app.dns.display.DnsMainTopicListActivity;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.content.InfoListActivity;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.home.OnTabDoubleClickListener;
import ucux.app.v4.activitys.session.CloudSdMessageActivity;
import ucux.app.v4.activitys.session.SystemMessageActivity;
import ucux.app.v4.content.MSessionBuilder;
import ucux.app.v4.content.MSessionRecyclerAdapter;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.enums.MPFollowStatus;
import ucux.enums.SDType;
import ucux.frame.activity.base.impl.UxFragment;
import ucux.frame.api.InfoApi;
import ucux.frame.biz.AppSdBiz;
import ucux.frame.db.DaoMaster;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ISessionAdapter;
import ucux.lib.util.SkinUx;

public class MessageFragment extends UxFragment
        implements SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener, OnTabDoubleClickListener
        , View.OnClickListener, View.OnLongClickListener {

    /**
     * Ids for the swipe-menu items; excuteActionSheetItem picks its action by title, so the titles
     * below, not these ids, must stay unique.
     */
    private final static int ACTION_SHEET_TOP_ID = 1;
    private final static int ACTION_SHEET_CANCEL_TOP_ID = 2;
    private final static int ACTION_SHEET_DELETE_ID = 3;
    private final static int ACTION_SHEET_CLEAR_MSG_ID = 4;
    private final static String ACTION_SHEET_TOP = "置顶";
    private final static String ACTION_SHEET_CLEAR_MSG = "清除消息";
    private final static String ACTION_SHEET_CANCEL_TOP = "取消置顶";
    private final static String ACTION_SHEET_DELETE = "删除";

    RecyclerView mRecyclerView;
    MSessionRecyclerAdapter adapter;
    public static MessageFragment newInstance() {
        final Bundle args = new Bundle();
        final MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.registEventBus(this);

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_index_msg, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        findViews(rootView);
        loadUxAppSd();
    }

    /**
     * Reads the session list through an Observable that is composed with ApiScheduler and hands it
     * to the adapter; the subscription goes to the fragment's subscription delegate so it belongs
     * to the fragment's lifecycle. A null result is replaced by an empty list so changeItems
     * always gets a list.
     */
    private void loadUxAppSd() {
        Subscription s = Observable.create(new Observable.OnSubscribe<List<AppSD>>() {
            @Override
            public void call(Subscriber<? super List<AppSD>> subscriber) {
                List<AppSD> ret = SDBiz.getUxAppSDs();
                if (ret == null) ret = new ArrayList<>();
                subscriber.onNext(ret);
                subscriber.onCompleted();
            }
        }).compose(new ApiScheduler<List<AppSD>>()).subscribe(new DefaultSubscriber<List<AppSD>>() {
            @Override
            public void onNext(List<AppSD> list) {
                adapter.changeItems(list);
            }
        });
        getSubsDelegate().addSubscription(s);
    }

    /**
     * Must run before loadUxAppSd, because the load's onNext and the event handlers all use the
     * adapter created here. The fragment itself is the item click and long-click listener, so
     * onClick and onLongClick receive the row views.
     */
    private void findViews(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(ucux.live.R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = MSessionBuilder.INSTANCE.createRecyclerAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        mRecyclerView.setAdapter(adapter);

        //换肤
        registerSkinChangeListener(rootView, new SkinUx.OnSkinChangedListener() {
            @Override
            public boolean onSkinChanged() {
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Wraps the listener in a SkinObservable passed as the ignore-children attribute list of the
     * root view's skin entry. It applies the skin at once when addSkinView returns a view, and
     * onSkinChanged redraws every row through notifyDataSetChanged.
     */
    private void registerSkinChangeListener(View rootView, SkinUx.OnSkinChangedListener listener){
        List<SkinAttr> ignoreChildren = new ArrayList<>(1);
        ignoreChildren.add(new SkinUx.SkinObservable(listener));
        SkinView skinView = getSkinDelegate().addSkinView(rootView, ignoreChildren);
        if(skinView != null)
            skinView.apply();
    }

    @Override
    public void onTabDoubleClick() {
        showNextUnreadPosition();
    }

    @Override
    public int getMenuViewTypeCount() {
        return 4;
    }

    /**
     * Caches one built SwipeMenu per menu type, so each of the types 1 to 4 is built at most once
     * and then reused.
     */
    SparseArray<SwipeMenu> swipMenus = new SparseArray<>();

    @Override
    public SwipeMenu getSwipeMenu(Context context, int viewType) {
        int menuType = getMenuItemViewType(viewType);
        SwipeMenu menu = swipMenus.get(menuType);
        if (menu != null) return menu;

        menu = new SwipeMenu(context);
        if (menuType == 1 || menuType == 3) {
            SwipeMenuItem item = createMenuItem(ACTION_SHEET_TOP, ACTION_SHEET_TOP_ID,
                    Color.rgb(0xC7, 0xC7, 0xCD));
            menu.addMenuItem(item);
        } else if (menuType == 2 || menuType == 4) {
            SwipeMenuItem item = createMenuItem(ACTION_SHEET_CANCEL_TOP, ACTION_SHEET_CANCEL_TOP_ID,
                    context.getResources().getColor(R.color.gray_dark));
            menu.addMenuItem(item);
        }

        if (menuType < 3) {
            SwipeMenuItem deleteItem = createMenuItem(ACTION_SHEET_DELETE, ACTION_SHEET_DELETE_ID,
                    context.getResources().getColor(R.color.button_red));
            menu.addMenuItem(deleteItem);
        }

        swipMenus.put(menuType, menu);
        return menu;
    }

    /**
     * Builds one swipe button 90dp wide with white 14-size title text on a solid background of the
     * given colour.
     */
    private SwipeMenuItem createMenuItem(String title, int id, int background) {
        SwipeMenuItem menu = new SwipeMenuItem(getActivity());
        menu.setBackground(new ColorDrawable(background));
        menu.setWidth(Util_dimenKt.dip(getActivity(), 90));
        menu.setTitle(title);
        menu.setId(id);
        menu.setTitleSize(14);
        menu.setTitleColor(Color.WHITE);
        return menu;
    }

    @Override
    public int getMenuItemViewType(int position) {
        AppSD sd = null;
        try {
            sd = (AppSD) adapter.getItem(position);
            if (sd.getSessionType() == SDType.Info) {
                if (sd.getSNO() > 0) return 4;
            } else {
                if (sd.getSNO() > 0) return 2;
                return 1;
            }
            return 3;
        } catch (Exception ex) {
            return 3;
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            AppSD sd = (AppSD) adapter.getItem(position);
            String title = menu.getMenuItem(index).getTitle();
            excuteActionSheetItem(title, sd);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ContentsKt.getFriendlyMessage(ex));
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every non-MP session passes; an MP session passes only when its follow status is
     * FollowBySelf, so other MP sessions never enter the list through the events below.
     */
    private boolean isFocusAppSD(AppSD sd) {
        return sd.getSDType() != SDType.MP.getValue()
                || sd.getFollowST() == MPFollowStatus.FollowBySelf.getValue();
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_ADD_SESSION")
    public void addSessionEvent(AppSD sd) {
        try {
            if (!isFocusAppSD(sd)) return;
            adapter.addOrReplace(sd);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("更新会话异常", e.getMessage());
        }
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_UPDATE_SESSION")
    public void updateSessionEvent(AppSD sd) {
        try {
            if (!isFocusAppSD(sd)) return;
            if (AppSdBiz.INSTANCE.isShowInUxTab(sd)) adapter.addOrReplace(sd);
            else adapter.delete(sd);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("更新会话异常", e.getMessage());
        }
    }

    @org.simple.eventbus.Subscriber(tag = "EVENT_UPDATE_SESSIONS")
    public void updateSessionsEvent(int none) {
        try {
            List<AppSD> list = SDBiz.getUxAppSDs();
            adapter.changeItems(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing with one row or none. Otherwise the adapter works out the next unread row after
     * the first visible one, and the list scrolls to it.
     */
    public void showNextUnreadPosition() {
        if(adapter.getItemCount() <= 1) return;

        int position = ((LinearLayoutManager) mRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        mRecyclerView.scrollToPosition(adapter.getNextUnreadPosition(position));
    }

    /**
     * Runs the session's command first, so if handleSdCmd throws, the unread count stays
     * unchanged. On success the count is zeroed, saved to the database and posted through
     * UnreadHelper so badges update.
     */
    private void onCustomSessionClick(ISessionAdapter sd) throws UxException {
        SDBiz.handleSdCmd(getActivity(), sd.getCmdType(), sd.getCmd());

        AppSD appSD = (AppSD) sd;
        appSD.setUnReadCnt(0);
        DaoMaster.INSTANCE.getAppSdDao().insertOrReplace(appSD);
        UnreadHelper.instance().postUpdateAppSd(appSD);
    }

    @Override
    public void onClick(View v) {
        try {
            // getChildAdapterPosition gives a negative value for a view no longer bound to a row,
            // so out-of-range positions return before getItem.
            int index = mRecyclerView.getChildAdapterPosition(v);
            if (index < 0 || index > adapter.getItemCount() - 1) return;
            ISessionAdapter item = (ISessionAdapter) adapter.getItem(index);
            switch (item.getSessionType()) {
                case Info:
                    startActivity(InfoListActivity.newIntent(((AppSD) item).getBID()));
                    break;
                case PM:
                    IntentUtil.startChat(getActivity(),
                                         ChatScene.createChatScene_other(((AppSD) item).getBID(), 2),
                                         false);
                    break;
                case MP:
                    IntentUtil.startChat(getActivity(),
                                         ChatScene.createChatScene_other(((AppSD) item).getBID(), 4),
                                         false);
                    break;
                case ScienceGroup:
                    startActivity(DnsMainTopicListActivity.newIntent(((AppSD) item).getBID()));
                    break;
                case Custom:
                    onCustomSessionClick(item);
                    break;
                case CloudCustom:
                    startActivity(CloudSdMessageActivity.Companion.newIntent(getActivity(), (AppSD) item));
                    break;
                // Local sessions are routed by fixed SDID values: 100 opens the friend-request
                // screen, 200 the group notices and 99 the system messages; any other id does
                // nothing.
                case Local:
                    AppSD appSD = (AppSD) item;
                    if (appSD.getSDID() == 100L) {
                        startActivity(NewFriendRequestActivity.newIntent());
                    } else if (appSD.getSDID() == 200L) {
                        IntentUtil.runGroupNotifyActy(getActivity());
                    } else if (appSD.getSDID() == 99L) {
                        startActivity(SystemMessageActivity.Companion.newIntent(getActivity()));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        try {
            int index = mRecyclerView.getChildAdapterPosition(v);
            if (index < 0 || index > adapter.getItemCount() - 1) return false;
            AppSD data = (AppSD) adapter.getItem(index);
            List<String> items = new ArrayList<>(2);
            if (data.getSNO() > 0) items.add(ACTION_SHEET_CANCEL_TOP);
            else items.add(ACTION_SHEET_TOP);

            if (data.getSDType() != SDType.Info.getValue())
                items.add(ACTION_SHEET_DELETE);
            else
                items.add(ACTION_SHEET_CLEAR_MSG);
            showLongActionSheet(items, data);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(getActivity(), e);
        }
        //返回true才不会调用下层ItemView的OnClickListener；
        return true;
    }

    /**
     * The theme is set on the activity before the builder runs so that the sheet uses that style.
     * The entries are shown in list order, so the clicked index maps straight back into items.
     */
    private void showLongActionSheet(final List<String> items, final AppSD appSD) {
        String[] strItems = new String[items.size()];
        items.toArray(strItems);
        getActivity().setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(strItems)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        String item = items.get(index);
                        excuteActionSheetItem(item, appSD);
                    }
                }).show();
    }

    /**
     * Pinning sets SNO to one above the adapter's highest valid SNO; for example, with a highest
     * SNO of 2 the row gets 3, and updateBySort then re-sorts the list. Unpinning resets SNO to 0.
     */
    private void excuteActionSheetItem(String which, final AppSD appSD) {
        try {
            if (ACTION_SHEET_TOP.equals(which)) {
                appSD.setSNO((short) (adapter.getValidMaxSNO() + 1));
                SessionBiz.insertSD(appSD);
                adapter.updateBySort();
            } else if (ACTION_SHEET_CANCEL_TOP.equals(which)) {
                appSD.setSNO(0);
                SessionBiz.insertSD(appSD);
                adapter.updateBySort();
            } else if (ACTION_SHEET_DELETE.equals(which)) {
                // If a PM session result exists and is saved, the row is kept but cleared of its
                // description and unread count; otherwise the database row is deleted. Either way
                // the row leaves the list and new unread totals are posted.
                PMSessionResult pm = PMBiz.getPMSessionResultByPMSID(appSD.getBID());
                if (pm != null && pm.getIsSave()) {
                    appSD.setDesc("");
                    appSD.setUnReadCnt(0);
                    SessionBiz.insertOrReplaceSD(appSD);
                } else
                    AppSdBiz.INSTANCE.deleteAppSdDB(appSD);
                adapter.delete(appSD);
                UnreadHelper.instance().postUpdateAllAppSD();
            } else if (ACTION_SHEET_CLEAR_MSG.equals(which)) {
                // Clearing asks for confirmation first, and the confirm button hands its dialog to
                // clearInfoSdMsg so the same dialog can show progress.
                InfoBiz.showInfoRemoveAlert(getActivity(), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        clearInfoSdMsg(sweetAlertDialog, appSD);
                    }
                });
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(getActivity(), ex);
        }
    }

    /**
     * onStart turns the confirmation dialog into a progress dialog with no buttons that cannot be
     * cancelled, and errors are shown in that dialog. Local unread count and description are
     * cleared only in onNext, after the server call succeeds, and only then is the dialog
     * dismissed.
     */
    private void clearInfoSdMsg(final SweetAlertDialog dialog, final AppSD appSD) {
        InfoApi.clearAllSelfInfoRecMbrsAsync(appSD.getBID())
                .compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                dialog.changeAlertType(5);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.showCancelButton(false);
                dialog.showConfirmButton(false);
                dialog.setContentText("正在清除，请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.toError(dialog, e);
            }

            @Override
            public void onNext(Object o) {
                InfoBiz.clearInfoSessionUnreadAndDesc(appSD);
                AppUtil.showTostMsg(getContext(), "已清除。");
                dialog.dismiss();
            }
        });
    }
}
