/*
 * Shows the signed-in user's group requests as a list. The locally stored requests appear first.
 * Newer ones are then fetched from the server, saved locally, reloaded into the list, and the
 * highest fetched sequence ID is passed to `UserApi.deleteUserRequest`. Tapping a row opens the
 * invite screen for that request. Tapping a row's agree button starts `GroupRequestHelper`, whose
 * callbacks store the group and invite code in this fragment. A later `AGREE_GROUP_INVITE` event
 * uses that stored group, code and request to agree. Event bus subscriptions last from `onCreate`
 * to `onDestroy`.
 */
package ucux.app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ms.view.RoundImageView;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.biz.UserBiz;
import ucux.app.contact.GroupAddMemberActivity;
import ucux.app.contact.addmanager.GroupRequestHelper;
import ucux.app.contact.addmanager.presenter.GroupJoinPresenter;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.UserRequest;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.enums.UserRequestScene;
import ucux.enums.UserRequestStatus;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;

/**
 * <p>
 * 群组相关消息
 * </p>
 */

public class GroupRequestFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Starts with the locally stored requests in `initViews`; `initDataAsync` and the
     * `UPDATE_USER_REQUEST` event later swap in fresh local data through `changeDatas`.
     */
    private NotifyAdapter mAdapter;
    View mView;
    ListView listView;
    TextView mEmptyView;

    /**
     * `mGroups` and `inCode` are only set by the agree-button callbacks, and `lastRequest` by a
     * row or button tap. An `AGREE_GROUP_INVITE` event arriving before any such tap reads them as
     * null.
     */
    Groups mGroups;
    String inCode;
    UserRequest lastRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in `onDestroy` keeps the `@Subscriber` methods
        // receiving events for the whole fragment lifetime, not just while its view exists.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so `initViews` and its network fetch run only once
        // per fragment instance. On a later call the view is detached from its old parent first,
        // because a view with a parent cannot be added to a new container.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_listview, null);
            initViews();
        } else {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        return mView;
    }

    private void initViews() {
        listView = (ListView) mView.findViewById(ucux.live.R.id.listView);
        listView.setOnItemClickListener(this);

        mEmptyView = (TextView) mView.findViewById(R.id.empty_view);
        listView.setEmptyView(mEmptyView);
        mEmptyView.setText("没有相关群组信息");

        // Local requests are shown at once, so the list is filled before the network call returns.
        mAdapter = new NotifyAdapter(getActivity(), UserBiz.getUserRequestsLocal());
        listView.setAdapter(mAdapter);

        // Must run after `mAdapter` is set, because `onNext` calls `mAdapter.changeDatas`.
        initDataAsync();
    }

    /**
     * 获取网络消息
     */
    private void initDataAsync() {
        UserApi.getUserRequest()
                .compose(new ApiScheduler<List<UserRequest>>())
                .subscribe(new DefaultSubscriber<List<UserRequest>>() {
                    @Override
                    public void onStart() {
                        // The empty view is the list's empty view, so these status texts are only
                        // visible while the adapter has no rows.
                        mEmptyView.setText("正在获取请求信息...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmptyView.setText("获取失败：" + ContentsKt.getFriendlyMessage(e));
                    }

                    @Override
                    public void onNext(List<UserRequest> list) {
                        mEmptyView.setText("没有相关请求信息.");
                        // The fetched list is saved first and the adapter is then given whatever
                        // the local store returns. The list shown is therefore the stored set, not
                        // just this response.
                        UserBiz.saveNewUserRequest(list);
                        mAdapter.changeDatas(UserBiz.getUserRequestsLocal());

                        // Runs only after the fetched requests have been saved locally.
                        deleteUserRequestAsync(list);
                    }
                });
    }

    /**
     * 删除
     */
    private void deleteUserRequestAsync(List<UserRequest> requests) {
        try {
            // Returns early on a null or empty list. `Collections.max` would throw on an empty
            // collection, and there is no ID to send.
            if (Util_collectionKt.isNullOrEmpty(requests))
                return;
            // One request uses its own `SeqID`. Otherwise the comparator picks the largest, e.g.
            // `SeqIDs` 5, 9 and 7 give 9.
            long max = requests.size() == 1 ? requests.get(0).getSeqID() :
                    Collections.max(requests, comparator).getSeqID();
            // The call's outcome is not handled; the empty subscriber only triggers the request.
            UserApi.deleteUserRequest(max)
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<Object>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders requests by ascending `SeqID`, e.g. 3 versus 8 gives -1. If a getter throws, the pair
     * counts as equal (0).
     */
    private Comparator<UserRequest> comparator = new Comparator<UserRequest>() {
        @Override
        public int compare(UserRequest d1, UserRequest d2) {
            try {
                if (d1.getSeqID() > d2.getSeqID())
                    return 1;
                else if (d1.getSeqID() == d2.getSeqID())
                    return 0;
                else
                    return -1;
            } catch (Exception e) {
                return 0;
            }
        }
    };

    /**
     * The int argument is not used; any event with this tag simply reloads the list from local
     * storage.
     */
    @Subscriber(tag = "UPDATE_USER_REQUEST")
    private void updateListData(int type) {
        try {
            mAdapter.changeDatas(UserBiz.getUserRequestsLocal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 2 joins by invite code and needs `mGroups` and `inCode` from the agree-button
     * callbacks. Any other mode agrees via `lastRequest` alone.
     */
    @Subscriber(tag = "AGREE_GROUP_INVITE")
    private void agreeGroupInvite(Member member) {
        try {
            // mode 2: join by invite code
            if (GroupJoinPresenter.transformJModeForJoin(mGroups) == 2) {
                GroupRequestHelper.agreeInviteByCodeAsync(getActivity(), mGroups, member, inCode, lastRequest);
            } else {
                GroupRequestHelper.agreeGroupApplyInvite(getActivity(), lastRequest, member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include header views. With 1 header, position 3 maps to adapter index
            // 2. Indexes below 0 or past the last item are ignored.
            int count = position - listView.getHeaderViewsCount();
            if (count < 0 || count > mAdapter.getCount() - 1)
                return;
            // Remembered so a later agree event acts on the request the user opened.
            lastRequest = (UserRequest) mAdapter.getItem(count);
            IntentUtil.runGroupInviteActy(getActivity(), lastRequest);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    /**
     * A non-static inner class, so `onClick` can write `lastRequest`, `mGroups` and `inCode` on
     * the enclosing fragment.
     */
    public class NotifyAdapter extends BaseAdapter implements View.OnClickListener {

        Context context;
        LayoutInflater mInflater;
        List<UserRequest> userRequests;

        public NotifyAdapter(Context context, List<UserRequest> userRequests) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            // A null list becomes an empty one, so `getCount` and `getItem` never hit null.
            this.userRequests = userRequests == null ? new ArrayList<UserRequest>() : userRequests;
        }

        public void changeDatas(List<UserRequest> userRequests) {
            this.userRequests = userRequests == null ? new ArrayList<UserRequest>() : userRequests;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.userRequests.size();
        }

        @Override
        public Object getItem(int position) {
            return this.userRequests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the ID; rows have no stable IDs.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // Recycled rows reuse the `ViewHolder` stored in their tag, so `findViewById` runs
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_notify_item, null);
                viewHolder.bindView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            UserRequest item = userRequests.get(position);
            bindValue(viewHolder, item, position);

            // The button's tag, set in `bindValue`, carries the current position, so the single
            // shared listener can find the row's request.
            viewHolder.btAgree.setOnClickListener(this);
            return convertView;
        }

        private class ViewHolder {
            private RoundImageView head_img;
            private TextView tvTitle;
            private TextView tvSecond;
            private TextView tvThird;
            private TextView tvAgreed;
            private Button btAgree;

            public void bindView(View view) {
                head_img = (RoundImageView) view.findViewById(com.coinsight.hxw.R.id.head_img);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvAgreed = (TextView) view.findViewById(R.id.tv_agree);
                tvSecond = (TextView) view.findViewById(R.id.tv_second);
                tvThird = (TextView) view.findViewById(R.id.tv_third);
                btAgree = (Button) view.findViewById(R.id.bt_agree);
            }
        }

        private void bindValue(ViewHolder viewHolder, UserRequest item, int position) {
            ImageLoader.load(item.getPic(), viewHolder.head_img, item.getDefaultResId());
            viewHolder.tvTitle.setText(item.getTitle());

            if (TextUtils.isEmpty(item.getMsg())) {
                viewHolder.tvSecond.setVisibility(View.GONE);
            } else {
                viewHolder.tvSecond.setVisibility(View.VISIBLE);
                viewHolder.tvSecond.setText(item.getMsg());
            }

            if (TextUtils.isEmpty(item.getReqDesc())) {
                viewHolder.tvThird.setVisibility(View.GONE);
            } else {
                viewHolder.tvThird.setVisibility(View.VISIBLE);
                viewHolder.tvThird.setText(item.getReqDesc());
            }

            // Rewritten on each bind, so a recycled button always points at the row it now shows.
            viewHolder.btAgree.setTag(position);
            int scene = item.getReqScene();
            // These scenes are notices about outcomes, not pending requests, so neither the agree
            // button nor a status text is shown.
            if (scene == UserRequestScene.JoinGroupNotify.getValue()
                    || scene == UserRequestScene.RejectGroupInvite.getValue()
                    || scene == UserRequestScene.RejectGroupRequest.getValue()
                    || scene == UserRequestScene.ApproveGroupRequest.getValue()
                    || scene == UserRequestScene.RejectGrpPMSApply.getValue()
                    || scene == UserRequestScene.ApproveGrpPMSApply.getValue()
                    || scene == UserRequestScene.RejectRoomFollowApply.getValue()
                    || scene == UserRequestScene.ApproveRoomFollowApply.getValue()) {
                viewHolder.btAgree.setVisibility(View.GONE);
                viewHolder.tvAgreed.setVisibility(View.GONE);
            } else if (item.getRequestStatus() == UserRequestStatus.Normal) {
                viewHolder.tvAgreed.setVisibility(View.GONE);
                viewHolder.btAgree.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvAgreed.setVisibility(View.VISIBLE);
                viewHolder.btAgree.setVisibility(View.GONE);
                if (item.getRequestStatus() == UserRequestStatus.Agree)
                    viewHolder.tvAgreed.setText("已同意");
                else if (item.getRequestStatus() == UserRequestStatus.Reject)
                    viewHolder.tvAgreed.setText("已拒绝");
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // Only the agree button is handled; clicks on other views are ignored.
                if (view.getId() == R.id.bt_agree) {
                    // The tag holds the Integer position set in `bindValue`; it is unboxed here.
                    int pos = (int) view.getTag();
                    lastRequest = userRequests.get(pos);
                    // The callbacks save the group and invite code on the fragment for
                    // `agreeGroupInvite`. `getEventCode` reports the agree-group-invite type, and
                    // `getGroups` supplies no group.
                    GroupRequestHelper.onUserRequestAgreeClick(getActivity(), lastRequest, new GroupRequestHelper.IGroupRequestListener() {
                        @Override
                        public void getGroupBack(Groups groups) {
                            GroupRequestFragment.this.mGroups = groups;
                        }

                        @Override
                        public void inCodeBack(String InCode) {
                            GroupRequestFragment.this.inCode = InCode;
                        }

                        @Override
                        public int getEventCode() {
                            return GroupAddMemberActivity.GroupAddMemeberHelper.TYPE_AGREE_GROUP_INVITE;
                        }

                        @Override
                        public Groups getGroups() {
                            return null;
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(context, e);
            }
        }
    }
}
