/*
 * Shows the current user's address-book matches as a list with an optional banner header, and lets
 * the user send friend requests to matched users or invite contacts to register. The fragment is
 * the view half of an MVP pair: onCreate attaches a NewFriendPresenter, initView builds the list
 * and asks the presenter for match data, and the presenter reports back through the
 * NewfriendMvpView callbacks to render data or update row states. A friend request first opens an
 * extras screen for a remark and a message. Its result arrives in onActivityResult, which uses the
 * uid saved in mFriendUid before launch. Invitations collect a message in an input dialog and hand
 * it to the presenter.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.widget.AspectRatioImageView;
import halo.common.util.Util_collectionKt;

import java.io.UnsupportedEncodingException;
import java.util.List;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.utils.IntentUtil;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.util.AppUtil;
import ucux.frame.util.DialogUtil;
import ucux.mdl.contact.content.ContactEvent;
import ucux.mgr.cache.AppDataCache;

public class NewFriendsFragment extends BaseFragment implements NewfriendMvpView {
    /**
     * Links the extras screen launched in onAddFriend to the matching branch in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_MATCHED_EXTRAS = 4;

    public static NewFriendsFragment newInstance() {
        NewFriendsFragment fragment = new NewFriendsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private SweetAlertDialog mProgressDialog;

    private NewFriendPresenter mPresenter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached here, before onViewCreated, because initView already asks it
        // for data.
        mPresenter = new NewFriendPresenter();
        mPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_friend, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private ListView mListView;
    private TextView mEmptyView;
    private LinearLayout mHeadContainer;
    private AspectRatioImageView mImgView;
    private NewFriendsAdapter mAdapter;


    private void initView(View view) {
        mListView = view.findViewById(R.id.recycler_friend_rec);

        // The header goes in before setAdapter, because ListView on older platform versions
        // refuses headers added after an adapter is set.
        addHeadView();

        mAdapter = newAdapter();
        mListView.setAdapter(mAdapter);

        mEmptyView = view.findViewById(R.id.tv_emptyView);
        // This text only appears once renderMatchResult finds the adapter empty and attaches it as
        // the list's empty view.
        mEmptyView.setText("暂无好友推荐信息");

        // The rows and the banner arrive later through renderMatchResult.
        mPresenter.getUserBookMatchData();
    }

    // uid of the friend being added while waiting for the extras result
    private long mFriendUid;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled extras screen sends no friend request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CODE_ADD_MATCHED_EXTRAS) {
            // These keys must match what the extras screen returns: the remark first, then the
            // request message.
            String remark = data.getStringExtra("extra_string");
            String requestExtra = data.getStringExtra("extra_string2");
            try {
                // mFriendUid holds the uid stored in onAddFriend just before the extras screen was
                // launched.
                addUserFriendAsync(mFriendUid, remark, requestExtra);
            } catch (Exception ex) {
                ex.printStackTrace();
                AppUtil.showToast(getActivity(), ex);
            }
        }
    }

    private void addUserFriendAsync(long fuid, String remark, String requestExtra) throws UnsupportedEncodingException {
        mPresenter.addUserFriend(fuid, remark, requestExtra);
    }

    @Override
    public void showLoading(String msg) {
        mProgressDialog = AppUtil.showLoading(getActivity(), msg);
        // Cancelable, so the user can close it; the success callbacks check isShowing and fall
        // back to a toast.
        mProgressDialog.setCancelable(true);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mProgressDialog);
    }

    @Override
    public void showError(String msg) {
        AppUtil.showExceptionMsg(getActivity(), msg);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void renderMatchResult(UserMatchDisplay result) {
        // A null result leaves the current banner and rows as they are.
        if (result == null) return;

        if (!TextUtils.isEmpty(result.picUrl)) {
            // Clearing first matters because adding mImgView while it still has a parent throws
            // IllegalStateException.
            mHeadContainer.removeAllViews();
            mHeadContainer.addView(mImgView);

            ImageLoader.load(result.picUrl, mImgView, R.drawable.banner_holder);
        } else {
            mHeadContainer.removeAllViews();
        }

        // A null or empty category list keeps the existing rows instead of clearing them.
        if (!Util_collectionKt.isNullOrEmpty(result.categoryList)) {
            mAdapter.replaceAll(result.categoryList);
        }

        if (mAdapter.getCount() == 0) {
            mListView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onAddUserFriendSuccess(long fuid, UserFriend friend) {
        try {
            // The row is marked as requested in both outcomes, pending or accepted.
            mAdapter.changeUserMatchBookToRequested(fuid);

            // A null friend means the request is waiting for the other side to confirm. A non-null
            // friend was added at once, so it is saved locally and a friend-list update is
            // broadcast.
            if (friend == null) {
                // A still-visible progress dialog is turned into a success message; otherwise a
                // toast is shown. The invite callbacks follow the same pattern.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    AppUtil.toSuccess(mProgressDialog, "已发送好友请求，等待对方确认。");
                } else {
                    AppUtil.showToast(getActivity(), "已发送好友请求，等待对方确认。");
                }
            } else {
                ContactsBiz.saveUserFriend(friend);

                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    AppUtil.toSuccess(mProgressDialog, "添加成功。");
                } else {
                    AppUtil.showToast(getActivity(), "添加成功。");
                }

                ContactEvent.notifyUserFriendListUpdated();

            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onBatchInviteRegisterSuccess() {
        // Updates the state of every row that was part of the batch invitation.
        mAdapter.changeUserMatchBookToBatchInvited();

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            AppUtil.toSuccess(mProgressDialog, "发送邀请成功");
        } else {
            AppUtil.showToast(getActivity(), "发送邀请成功");
        }
    }

    @Override
    public void onInviteRegisterSuccess(String inviteTel) {
        // Only the row with this phone number changes to invited.
        mAdapter.changeUserMatchBookToInvited(inviteTel);

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            AppUtil.toSuccess(mProgressDialog, "发送邀请成功");
        } else {
            AppUtil.showToast(getActivity(), "发送邀请成功");
        }
    }

    public void addHeadView() {
        // Adds the header once per list. mHeadContainer and mImgView are created only here, and
        // renderMatchResult depends on them.
        if (mListView.getHeaderViewsCount() < 1) {
            mHeadContainer = new LinearLayout(getActivity());
            mHeadContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mImgView = new AspectRatioImageView(getActivity());
            mImgView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mImgView.setRatio(1f / 6f);

            mImgView.setScaleType(ImageView.ScaleType.FIT_XY);

            mHeadContainer.addView(mImgView);

            mListView.addHeaderView(mHeadContainer, null, true);

            mImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner tap starts a batch invitation of the contacts the adapter reports
                    // as invitable. With none, an alert is shown instead of the dialog.
                    List<UserAddrBookMatchModel> list = mAdapter.getInviteTelList();
                    if (Util_collectionKt.isNullOrEmpty(list)) {
                        AppUtil.showAlertMsg(getActivity(), "暂无邀请对象");
                        return;
                    }

                    showBatchInviteInputMsgDialog(list);
                }
            });
        }
    }

    public NewFriendsAdapter newAdapter() {
        NewFriendsAdapter adapter = new NewFriendsAdapter(getActivity());

        adapter.setNewFriendActionListener(new NewFriendsAdapter.NewFriendActionListener() {
            @Override
            public void onAddFriend(UserAddrBookMatchModel item) {
                // Stored because the result of the extras screen does not carry the uid.
                mFriendUid = item.getFUID();

                // Passes the title and prompt, the contact's name, and a greeting built from the
                // current user's name.
                IntentUtil.runRequestExtraActivity(NewFriendsFragment.this,
                        REQUEST_CODE_ADD_MATCHED_EXTRAS,
                        "添加好友", "请输入好友备注名和备注信息", item.getName(),
                        "我是" + AppDataCache.instance().getUser().getName());
            }

            @Override
            public void onInviteFriend(UserAddrBookMatchModel item, boolean isOneKeyInvite) {
                // The phone number and the one-key flag are passed on unchanged to the presenter's
                // invite call.
                showInviteInputMsgDialog(item.getTel(), isOneKeyInvite);
            }
        });

        return adapter;
    }

    private InputAlertDialog createInviteInputAlertDialog(boolean isOneKeyInvite) {
        final InputAlertDialog builder = new InputAlertDialog(getActivity());
        // Single invitations always pass false here, so only the batch dialog has a title.
        builder.setTitleText(isOneKeyInvite ? "一键邀请" : "");
        builder.setContentText("邀请语");
        // Prefills the invitation with a greeting that uses the current user's name.
        builder.setEditContentText("我是" + AppDataCache.instance().getUser().getName());
        builder.setHintText("请输入邀请语");
        builder.setConfirmText("确定").setCancelText("取消");

        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        return builder;
    }

    /**
     * 邀请用户注册
     */
    private void showInviteInputMsgDialog(final String tel, final boolean isOneKeyInvite) {
        InputAlertDialog builder = createInviteInputAlertDialog(false);
        builder.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                String invitationMsg = dialog.getEditText();
                // With an empty message the dialog stays open and a toast asks for input.
                if (TextUtils.isEmpty(invitationMsg)) {
                    AppUtil.showToast(getActivity(), "请输入邀请语");
                    return;
                }

                // The dialog closes before the presenter call, so its loading dialog does not
                // stack on this one.
                dialog.dismiss();

                mPresenter.inviteToRegister(tel, invitationMsg, isOneKeyInvite);
            }
        }).show();
    }

    /**
     * 批量邀请用户注册
     */
    private void showBatchInviteInputMsgDialog(final List<UserAddrBookMatchModel> telList) {
        InputAlertDialog builder = createInviteInputAlertDialog(true);
        builder.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
            @Override
            public void onClick(InputAlertDialog dialog) {
                String invitationMsg = dialog.getEditText();
                if (TextUtils.isEmpty(invitationMsg)) {
                    AppUtil.showToast(getActivity(), "请输入邀请语");
                    return;
                }

                dialog.dismiss();

                // telList is the invitable list captured when the banner was tapped, not a fresh
                // read of the adapter.
                mPresenter.batchInviteToRegister(invitationMsg, telList);
            }
        }).show();
    }
}
