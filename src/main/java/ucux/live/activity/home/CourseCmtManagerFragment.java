/*
 * Shows a paged list of course comments with pull-to-refresh and load-more, and lets the user
 * reply to or delete comments and replies. Requests go to the presenter, which is attached in
 * onCreate and detached in onDestroy; it answers through the MvpView callbacks, which update the
 * adapter. Tapping reply stores the target positions, brings up the keyboard and rewires the send
 * button with the target's ids. When the keyboard is showing, a handler message scrolls the list
 * so the tapped item sits just above the input. The same handler also stops the refresh spinner
 * once data arrives or loading ends.
 */
package ucux.live.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import ms.view.LoadMoreListView;
import ms.view.alert.ActionSheet;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.entity.content.InfoContent;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.util.DialogUtil;
import ucux.frame.util.KeyboardUtil;
import ucux.frame.view.QuickInputLayout;
import ucux.lib.util.ViewUtil;
import ucux.live.R;
import ucux.live.adapter.CourseDetaiCommentAdpater;
import ucux.live.bean.CourseComment;
import ucux.live.bean.CourseReply;
import ucux.mgr.cache.AppDataCache;

public class CourseCmtManagerFragment extends BaseFragment implements CourseCmtManagerMvpView, KeyboardUtil.OnSoftKeyboardChangeListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * These are the message codes that CompletedHandler switches on.
     */
    private static final int REFRESH_COMPLETED = 0;
    private static final int SCROLL_TO_POSITION = 1;
    /**
     * This value is both the request size and the threshold in renderCommentList that decides
     * whether more pages exist.
     */
    private static final int PAGE_SIZE = 20;
    private static final String SEND_BTN_TEXT = "回复";
    private static final String HINT_REPLY_FORMAT = "回复 %s :";
    private static final String HINT_EMPTY_TARGET = "请选择回复人";
    private CourseCmtManagerPresenter mPresenter;
    private QuickInputLayout mQuickInput;
    private Button mBtnSend;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreListView mListView;
    private CourseDetaiCommentAdpater mAdapter;
    private TextView mEmptyView;
    /* 软键盘监听器 */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private SweetAlertDialog mDialog;
    private boolean isKeyboardVisible;
    /**
     * A value of -1 means no target is chosen. A mReplyPosition of -1 with a valid
     * mCommentPosition means the comment itself is the reply target.
     */
    private int mCommentPosition = -1;
    private int mReplyPosition = -1;

    /**
     * The handler holds the fragment only weakly, so queued messages do not keep a destroyed
     * fragment alive.
     */
    CompletedHandler mHandler = new CompletedHandler(this);

    public static CourseCmtManagerFragment newInstance() {
        return new CourseCmtManagerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CourseCmtManagerPresenter();
        mPresenter.attachView(this);
        // The returned listener is kept because onDestroy must pass the same instance back to
        // remove it.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        KeyboardUtil.removeSoftKeyboardObserver(getActivity(), mOnGlobalLayoutListener);
    }

    @Override
    public void onSoftKeyBoardChange(int keyboadHeigth, boolean visible) {
        Log.e("onSoftKeyBoardChange: ", "keyboadHeigth:" + keyboadHeigth + "visible:" + visible);
        isKeyboardVisible = visible;
        if (!visible){
            return;
        }
        sendScrollMessage();
    }

    /**
     * The scroll is queued on the handler rather than run inline, so it executes after the current
     * callback finishes. By then onPrepareReply has already measured the clicked view.
     */
    private void sendScrollMessage() {
        Message message = mHandler.obtainMessage(SCROLL_TO_POSITION);
        mHandler.sendMessage(message);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_detail_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * This scrolls the chosen comment into view. A comment target goes to the top of the list. A
     * reply target is offset so that the clicked reply's bottom lines up with the input's top. For
     * example, input at y=1500, refresh layout at y=200 and reply bottom 300 inside the item give
     * 1500 - (200 + 300) = 1000. The item top then lands 1000px below the list top.
     */
    private void startScroll() {
        if (mCommentPosition == -1) {
            return;
        }
        if (mReplyPosition == -1) {
            // Header views are added because adapter positions do not count list headers.
            ViewUtil.smoothScrollToPositionFromTop(mListView, mCommentPosition + mListView.getHeaderViewsCount(), 0);
            return;
        }
        int barLocation[] = new int[2];
        mSwipeRefreshLayout.getLocationInWindow(barLocation);
        // This value was stored by calculateClickedViewBottomInItem in onPrepareReply before this
        // message ran.
        int commentBottom = mAdapter.getClickedVViewBottomInItem();

        int quickInputLocation[] = new int[2];
        mQuickInput.getLocationOnScreen(quickInputLocation);
        Log.e("mQuickInput: ", quickInputLocation[1] + "");
        int offset = quickInputLocation[1] - (barLocation[1] + commentBottom);
        ViewUtil.smoothScrollToPositionFromTop(mListView,
                mCommentPosition + mListView.getHeaderViewsCount(),
                offset);

        Log.e("offset: ", offset + "");
    }

    private void initView(View root) {
        mEmptyView = (TextView) root.findViewById(R.id.tv_emptyView);
        mEmptyView.setText("暂无信息");
        mQuickInput = (QuickInputLayout) root.findViewById(R.id.quick_input);
        EditText input = mQuickInput.getInputEditText();
        input.setMovementMethod(LinkMovementMethod.getInstance());
        // Reply text is capped at 200 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        mBtnSend = mQuickInput.getBtnSend();
        mBtnSend.setText(SEND_BTN_TEXT);
        mQuickInput.getInputEditText().setHint(HINT_EMPTY_TARGET);
        // Until a target is chosen, send only shows a hint toast. prepareSendReply replaces this
        // listener.
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity().getApplicationContext(), HINT_EMPTY_TARGET, Toast.LENGTH_SHORT).show();
            }
        });

        mListView = (LoadMoreListView) root.findViewById(R.id.list_view);
        mListView.setEmptyView(mEmptyView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The adapter's last id is used as the paging cursor, and refresh=false makes the
                // results append.
                mPresenter.getLecturerComments(mAdapter.getLastId(), PAGE_SIZE, false);
            }
        });
        mAdapter = new CourseDetaiCommentAdpater(getActivity());
        mAdapter.shouldShowCourseTitle(true);
        mAdapter.setCommentActionListener(new CourseDetaiCommentAdpater.ReplyActionListener() {
            @Override
            public void onPrepareReply(int commentPosition, int replyPosition) {
                // The positions are saved first, since startScroll reads them when the queued
                // message runs.
                mCommentPosition = commentPosition;
                mReplyPosition = replyPosition;
                EditText editText = mQuickInput.getInputEditText();
                // If the keyboard is already up, no keyboard-change event will follow, so the
                // scroll is requested directly. Otherwise, showing the keyboard fires
                // onSoftKeyBoardChange, which requests it.
                if (isKeyboardVisible) {
                    sendScrollMessage();
                } else {
                    KeyboardUtil.showSoftKeyboard(getActivity(), editText);
                }
                CourseComment comment = mAdapter.getItem(commentPosition);
                if (replyPosition != -1) {
                    CourseReply reply = comment.SubComments.get(replyPosition);
                    // Only reply targets need the clicked view's bottom measured. Comment targets
                    // scroll with offset 0.
                    mAdapter.calculateClickedViewBottomInItem(mListView, mCommentPosition, mReplyPosition);
                    prepareSendReply(reply.BRID, reply.BID, reply.CommID, reply.UID, reply.UName);
                } else {
                    prepareSendReply(comment.BRID, comment.BID, comment.CommID, comment.UID, comment.UName);
                }
            }

            @Override
            public void onDeleteReply(int commentPosition, int replyPosition) {
                final CourseComment comment = mAdapter.getItem(commentPosition);
                final CourseReply reply = comment.SubComments.get(replyPosition);
                // Without permission, the long-press on a reply does nothing.
                if (!hasPermissionToDelete(reply.UID, reply.BUID)) {
                    return;
                }
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("删除回复")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                // On success the presenter calls deleteReplySuccess, which removes
                                // the reply from the adapter.
                                mPresenter.deleteReply(comment.CommID, reply.CommID);
                            }
                        }).show();
            }
        });
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CourseComment comment = mAdapter.getItem(position);
                if (!hasPermissionToDelete(comment.UID, comment.BUID)) {
                    // Returning true consumes the long-press even when deletion is not allowed.
                    return true;
                }
                ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setCancelButtonTitle("取消")
                        .setOtherButtonTitles("删除提问")
                        .setCancelableOnTouchOutside(true)
                        .setListener(new ActionSheet.ActionSheetListener() {

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }

                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                mPresenter.deleteComment(comment.CommID);
                            }
                        }).show();
                return true;
            }
        });
        // The first load starts only after the adapter and listeners are in place.
        autoRefresh();
    }

    private void autoRefresh() {
        // The 300ms post lets the spinner appear once the layout is ready. onRefresh is called by
        // hand because setRefreshing(true) does not notify the refresh listener.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * Deletion is allowed when the current user's UID equals either the post's UID or its BUID.
     */
    public boolean hasPermissionToDelete(long postUid, long postBUid) {
        long userId = AppDataCache.instance().getUID();
        return userId == postUid || postBUid == userId;
    }

    @Override
    public void onRefresh() {
        // Id 0 with refresh=true fetches the first page, and renderCommentList then clears the old
        // rows.
        mPresenter.getLecturerComments(0, PAGE_SIZE, true);
    }

    /**
     * The arguments receive the target's BRID, BID, CommID, UID and UName. The new send listener
     * captures them, so every later send goes to this target until another reply is prepared.
     */
    private void prepareSendReply(final long courseId,
                                  final long sectionId,
                                  final long parentCommId,
                                  final long replyUid,
                                  String replyUsername) {
        mQuickInput.clearContent();
        mQuickInput.getInputEditText().setHint(
                EmojiUtil.instances().transferEmoji(getActivity(),
                        String.format(HINT_REPLY_FORMAT, replyUsername)));
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoContent content = mQuickInput.prepareInfo();
                // Empty content shows an error and keeps both the listener and the keyboard as
                // they are.
                if (TextUtils.isEmpty(content.getContent())) {
                    showError("请输入回复内容");
                    return;
                }
                mPresenter.addCourseReply(courseId, sectionId, parentCommId, replyUid, content);
                // The input is cleared and the keyboard hidden right after the request is made;
                // the new reply appears only when addReplySuccess runs.
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    @Override
    public void renderCommentList(boolean refresh, List<CourseComment> data) {
        if (refresh) {
            mAdapter.clear();
        }
        mAdapter.addAll(data);
        boolean hasNext = (data.size() >= PAGE_SIZE);
        if (refresh) {
            mListView.smoothScrollToPosition(0);
        }
        // Stopping the spinner goes through the handler, the same path that hideLoading uses.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
        mListView.onLoadMoreCompleted(hasNext);
    }

    @Override
    public void getCommentListFail(boolean refresh) {
        // Only load-more failures update the list footer. A failed refresh leaves the current rows
        // in place.
        if (!refresh) {
            mListView.onLoadMoreError();
        }
    }

    @Override
    public void deleteReplySuccess(long commentId, long replyId) {
        mAdapter.removeReply(commentId, replyId);
    }

    @Override
    public void deleteCommentSuccess(long commentId) {
        mAdapter.removeComment(commentId);
    }

    @Override
    public void addReplySuccess(long commentId, CourseReply reply) {
        mAdapter.addReply(commentId, reply);
    }

    @Override
    public void showLoading(String msg) {
        // Each call replaces mDialog, so hideLoading hides the most recently shown dialog.
        mDialog = DialogUtil.createDialog(getActivity(), 5);
        mDialog.setContentText(msg);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
        // Ending a load also stops the pull-to-refresh spinner.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
    }

    @Override
    public void showError(String error) {
        Toast.makeText(getActivity().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    private static class CompletedHandler extends Handler {
        WeakReference<CourseCmtManagerFragment> fragmentRef;

        public CompletedHandler(CourseCmtManagerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseCmtManagerFragment fragment = fragmentRef.get();
            // Once the fragment has been collected, pending messages are dropped.
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH_COMPLETED:
                    fragment.mSwipeRefreshLayout.setRefreshing(false);
                    break;
                case SCROLL_TO_POSITION:
                    fragment.startScroll();
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only the album and camera request codes are
        // passed to the quick input.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // image picker results are handled by the quick input
        if (requestCode == QuickInputLayout.REQUEST_CODE_ALBUMS ||
                requestCode == QuickInputLayout.REQUEST_CODE_CAMERA) {
            mQuickInput.onActivityResult(requestCode, resultCode, data);
        }
    }
}
