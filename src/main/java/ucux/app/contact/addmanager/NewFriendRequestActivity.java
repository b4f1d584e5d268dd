/*
 * Shows the user's friend requests and lets them agree to or reject requests they received. The
 * list first shows requests stored in the local database, then loads them from the server, saves
 * them, and reloads the list from the database. The inner adapter owns the displayed list. Its row
 * buttons carry the row position. Agreeing or rejecting opens an input dialog, then calls the API.
 * On success the row is found again by request ID, its status is set, and it is redrawn and saved.
 * Page tracking starts in onCreate and ends in onDestroy under the same page ID.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import rx.Subscription;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserFriendReqeust;
import ucux.entity.relation.contact.UserFriend;
import ucux.enums.UesrFriendRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.biz.UserBiz;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.manager.uri.UriHolder;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mdl.contact.content.ContactEvent;

public class NewFriendRequestActivity extends BaseActivityWithSkin implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Lets anonymous subscribers and the inner adapter use the activity as a context without
     * writing the qualified outer this.
     */
    NewFriendRequestActivity mActivity = this;

    ListView mListView;
    NewFriendRequestAdapter mAdapter;
    TextView tvEmptyView;

    /**
     * The intent goes through the router from the friend-request URI, so callers only need to
     * start it to open this screen.
     */
    public static final Intent newIntent() {
        return UxRouter.toUxIntent(UriHolder.INSTANCE.getFriendRequestUri());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews looks up views, and initViews
        // must run before initDatas, which uses mListView. Any exception goes to screenLoadError
        // instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview_moretext);
            applyThemeColorStatusBar();
            initViews();
            initDatas();
            //清除好友请求未读
            SessionBiz.instance().clearFriendRequestSessionUR();

            // Paired with trackEndPage in onDestroy; both use getPageId so begin and end match.
            MtaManager.trackBeginPage(this, getPageId());
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    private void initViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.navMore);
        textView.setText("添加好友");
        textView.setOnClickListener(this);
        ((TextView) findViewById(R.id.navTitle)).setText("新好友");

        mListView = (ListView) findViewById(R.id.listView);
        tvEmptyView = (TextView) findViewById(R.id.empty_view);
        // The empty view appears only while the adapter has zero rows; initDataAsync changes its
        // text to reflect loading, failure or no data.
        mListView.setEmptyView(tvEmptyView);
        mListView.setOnItemClickListener(this);
    }

    private void initDatas() {
        // Cached requests are shown at once from the local database, before the network call in
        // initDataAsync returns.
        mAdapter = new NewFriendRequestAdapter(UserBiz.INSTANCE.queryUserFriendRequestsDB());
        mListView.setAdapter(mAdapter);
        initDataAsync();
    }

    private void initDataAsync() {
        // The subscription is handed to addSubscription together with those made for agree and
        // reject.
        Subscription subscription = UserApi.getUserFriendRequestApi()
                .compose(new ApiScheduler<List<UserFriendReqeust>>())
                .subscribe(new DefaultSubscriber<List<UserFriendReqeust>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        tvEmptyView.setText("正在获取请求信息...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        tvEmptyView.setText("获取失败：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<UserFriendReqeust> friendRequestList) {
                        super.onNext(friendRequestList);

                        // Set before the data arrives because this text only appears if the
                        // reloaded list turns out empty.
                        tvEmptyView.setText("还没有任何好友请求信息.");

                        // The server list is saved first, and then the adapter is filled from the
                        // database, not from the server list, so the rows shown are whatever the
                        // store holds after the save.
                        UserBiz.INSTANCE.saveUserFriendRequestDB(friendRequestList);
                        mAdapter.setDatas(UserBiz.INSTANCE.queryUserFriendRequestsDB());
                        // The largest request ID is passed on only when the server returned at
                        // least one request; this guard also keeps getMaxSeqId from getting an
                        // empty list, on which Collections.max throws NoSuchElementException.
                        if (!Util_collectionKt.isNullOrEmpty(friendRequestList)) {
                            UserBiz.INSTANCE.deleteUserFriendRequestAsync(getMaxSeqId(friendRequestList));
                        }
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Returns the largest getReqID in a non-empty list. For example, IDs 5, 12 and 9 give 12, and
     * a one-element list returns its only ID without sorting.
     */
    private long getMaxSeqId(List<UserFriendReqeust> list) {
        if (list.size() == 1)
            return list.get(0).getReqID();
        return Collections.max(list, new Comparator<UserFriendReqeust>() {
            @Override
            public int compare(UserFriendReqeust lhs, UserFriendReqeust rhs) {
                // Comparing with explicit branches avoids casting a long difference to int, which
                // could overflow. If either getter throws, the pair counts as equal.
                try {
                    if (lhs.getReqID() > rhs.getReqID())
                        return 1;
                    else if (lhs.getReqID() == rhs.getReqID())
                        return 0;
                    else
                        return -1;
                } catch (Exception ex) {
                    return 0;
                }
            }
        }).getReqID();
    }

    @Override
    public void onClick(View view) {
        try {
            // navBack closes the screen and navMore opens the add-friend screen; any failure is
            // shown as a message instead of crashing.
            int vId = view.getId();
            if (vId == R.id.navBack)
                finish();
            else if (vId == R.id.navMore) {
                IntentUtil.runAddFriendActy(this);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    public String getPageId() {
        return "2011";
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Converts the list position to an adapter index. With one header, a tap at position 3
            // maps to index 2. Header taps, which go negative, and anything past the last row
            // return without action.
            position -= mListView.getHeaderViewsCount();
            if (position < 0 || position > mAdapter.getCount() - 1)
                return;
            // Opens the detail screen for the user whose ID the request holds in FUID.
            ContactDetailMgr.runUserDetailActy(this, ((UserFriendReqeust) mAdapter.getItem(position)).getFUID());
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(mActivity, ex);
        }
    }

    /**
     * 请求好友信息适配器
     */
    private class NewFriendRequestAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * The backing list for all rows. setDatas replaces it, while clear and the agree and
         * reject callbacks change it in place. The Integer tags on the row buttons index into it.
         */
        List<UserFriendReqeust> userFriends;

        public NewFriendRequestAdapter(List<UserFriendReqeust> userFriendRequests) {
            userFriends = userFriendRequests;
        }

        public void setDatas(List<UserFriendReqeust> userFriendReqeustList) {
            // A null list becomes an empty ArrayList, so getCount and clear keep working after a
            // null reload.
            userFriends = userFriendReqeustList != null ? userFriendReqeustList : new ArrayList<UserFriendReqeust>();
            notifyDataSetChanged();
        }


        /**
         * Linear search by request ID that returns -1 when no row matches, for example after a
         * reload removed the row.
         */
        private int indexOfRequest(long requestId) {
            for (int i = 0; i < userFriends.size(); i++) {
                if (userFriends.get(i).getReqID() == requestId)
                    return i;
            }
            return -1;
        }

        public void clear() {
            userFriends.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userFriends.size();
        }

        @Override
        public Object getItem(int position) {
            return userFriends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item ID is just the position, and no code here relies on it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated and bound to a ViewHolder only once per row view, and the holder
            // is kept in the view tag. bindValue still runs on every call because a reused view
            // carries the previous row's text, tags and visibility.
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = mActivity.getLayoutInflater().inflate(R.layout.adapter_img_2text_2btn, null);
                holder.bindViews(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.bindValue(userFriends.get(position), position);
            return view;
        }

        @Override
        public void onClick(View v) {
            try {
                // Both buttons carry their row position as an Integer tag set in bindValue: the
                // left one agrees and the right one rejects. A missing tag would fail the cast and
                // be caught below.
                if (v.getId() == R.id.btn_left) {
                    agree((Integer) v.getTag());
                } else if (v.getId() == R.id.btn_right) {
                    reject((Integer) v.getTag());
                }
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(v.getContext(), ex);
            }
        }

        //同意
        private void agree(final int position) {
            // The request is read when the dialog opens, and its ID is used to look it up once
            // more when the server replies.
            final UserFriendReqeust uFriend = userFriends.get(position);
            // Asks for a remark name. Confirm closes the dialog and sends whatever was typed,
            // possibly empty text. Cancel or a touch outside closes it without a request.
            InputAlertDialog dialog = new InputAlertDialog(mActivity);
            dialog.setContentText("设置备注名");
            dialog.setHintText("设置好友备注名称.");
            dialog.setConfirmText("确定").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog inputAlertDialog) {
                    inputAlertDialog.dismiss();
                    agreeAsync(position, uFriend.getReqID(), inputAlertDialog.getEditText());
                }
            });
            dialog.setCancelText("取消");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }


        /**
         * A loading dialog opens in onStart. An error is reported through that dialog. On success,
         * a non-null friend is saved to contacts, the matching row is marked agreed, and the
         * contact list is told to refresh.
         */
        private void agreeAsync(final int position, final long requestId, String remarkName) {
            try {
                Subscription subscription = UserApi.confirmUserFriendRequestApi(requestId, remarkName)
                        .compose(new ApiScheduler<UserFriend>())
                        .subscribe(new DefaultSubscriber<UserFriend>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在同意好友请求...");
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AppUtil.toError(dialog, e);
                            }

                            @Override
                            public void onNext(UserFriend userFriend) {
                                super.onNext(userFriend);
                                // The dialog was assigned in onStart, which runs before onNext.
                                dialog.dismiss();

                                if (userFriend != null) {
                                    ContactsBiz.saveUserFriend(userFriend);
                                    // The row is found again by its request ID when the reply
                                    // arrives, so a replaced or reordered list is handled.
                                    int index = indexOfRequest(requestId);
                                    if (index >= 0) {
                                        UserFriendReqeust uFriend = userFriends.get(index);
                                        // Agree status makes bindValue hide both buttons and show
                                        // the agreed text. The same object is written back,
                                        // redrawn, and then persisted with
                                        // updateUserFriendRequestDB.
                                        uFriend.setStatus(UserRequestStatus.Agree.getValue());
                                        userFriends.set(index, uFriend);

                                        NewFriendRequestAdapter.this.notifyDataSetChanged();
                                        UserBiz.INSTANCE.updateUserFriendRequestDB(uFriend);
                                    }

                                    //通知好友列表已更新
                                    ContactEvent.notifyUserFriendListUpdated();
                                }
                            }
                        });
                addSubscription(subscription);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }

        //拒绝
        private void reject(final int position) {
            // Same flow as agree, but the text entered is sent as the refusal reason, and an empty
            // entry is sent as is.
            final UserFriendReqeust uFriend = userFriends.get(position);
            InputAlertDialog dialog = new InputAlertDialog(mActivity);
            dialog.setContentText("拒绝理由");
            dialog.setHintText("");
            dialog.setConfirmText("确定").setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog inputAlertDialog) {
                    inputAlertDialog.dismiss();
                    rejectAsync(position, uFriend.getReqID(), inputAlertDialog.getEditText());
                }
            });
            dialog.setCancelText("取消");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        /**
         * Unlike agree, the reply body is ignored: any onNext counts as success, shows a toast and
         * marks the row rejected.
         */
        private void rejectAsync(final int position, final long requestId, String refuseText) {
            try {
                Subscription subscription = UserApi.rejectUserFriendRequestApi(requestId, refuseText)
                        .compose(new ApiScheduler<Object>())
                        .subscribe(new DefaultSubscriber<Object>() {
                            SweetAlertDialog dialog;

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // The error shown adds a fixed prefix to the friendly message of
                                // the throwable.
                                AppUtil.toError(dialog, "拒绝失败,原因：" + ContentsKt.getFriendlyMessage(e));
                            }

                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);

                                dialog.dismiss();
                                AppUtil.showTostMsg(mActivity, "已拒绝该请求。");
                                int index = indexOfRequest(requestId);
                                if (index >= 0) {
                                    UserFriendReqeust friendReqeust = userFriends.get(index);
                                    friendReqeust.setStatus(UserRequestStatus.Reject.getValue());
                                    userFriends.set(index, friendReqeust);

                                    NewFriendRequestAdapter.this.notifyDataSetChanged();
                                    // Saved with insertOrReplaceUserFriendRequestDB, whereas the
                                    // agree path uses updateUserFriendRequestDB.
                                    UserBiz.INSTANCE.insertOrReplaceUserFriendRequestDB(friendReqeust);
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                dialog = AppUtil.showLoading(mActivity, "正在处理，请稍后...");
                            }
                        });

                addSubscription(subscription);
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(mActivity, ex);
            }
        }

        /**
         * Holds the child views of one row so lookups happen only when a row view is first
         * inflated.
         */
        private class ViewHolder {
            public RoundImageView headImage;
            public TextView name, remark, btnLeft, btnRight, tvStatus;

            public void bindViews(View view) {
                headImage = (RoundImageView) view.findViewById(R.id.head_img);
                name = (TextView) view.findViewById(R.id.tv_name);
                remark = (TextView) view.findViewById(R.id.tv_remark);
                btnLeft = (TextView) view.findViewById(R.id.btn_left);
                btnRight = (TextView) view.findViewById(R.id.btn_right);
                tvStatus = (TextView) view.findViewById(R.id.tv_status);

                // Both buttons share the one adapter as click listener. mAdapter is assigned
                // before setAdapter, so it is already set when rows are first bound.
                btnLeft.setOnClickListener(mAdapter);
                btnRight.setOnClickListener(mAdapter);
            }

            public void bindValue(UserFriendReqeust friendReqeust, int position) {
                ImageLoader.loadProfile(friendReqeust.getPic(), headImage);
                name.setText(friendReqeust.getTitle());
                remark.setText(friendReqeust.getMsg());
                // Tags are refreshed on each bind because a reused row view may now show a
                // different position.
                btnLeft.setTag(position);
                btnRight.setTag(position);
                // Only requests of the Apply scene get actions. Normal status shows both buttons.
                // Agree or Reject status hides the buttons and shows status text. Any other status
                // hides the buttons and empties the status text.
                if (friendReqeust.getScene() == UesrFriendRequestScene.Apply.getValue()) {
                    if (friendReqeust.getStatus() == UserRequestStatus.Normal.getValue()) {//普通，显示同意、拒绝按钮
                        tvStatus.setVisibility(View.GONE);
                        btnLeft.setVisibility(View.VISIBLE);
                        btnRight.setVisibility(View.VISIBLE);
                    } else if (friendReqeust.getStatus() == UserRequestStatus.Agree.getValue()) {//已Agree，显示已同意
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("已同意");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    } else if (friendReqeust.getStatus() == UserRequestStatus.Reject.getValue()) {//已拒绝
                        tvStatus.setVisibility(View.VISIBLE);
                        tvStatus.setText("已拒绝");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    } else {//其他状态，不显示任何内容
                        tvStatus.setText("");
                        btnLeft.setVisibility(View.GONE);
                        btnRight.setVisibility(View.GONE);
                    }
                } else {//非申请场景，不显示任何内容
                    tvStatus.setVisibility(View.GONE);
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.GONE);
                }
            }
        }
    }

}
