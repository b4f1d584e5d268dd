/*
 * Shows a course's question list with pull-to-refresh and paged loading, plus one input bar that
 * switches between asking a new question and replying to a question or to one of its replies. User
 * actions go to a CourseDetailCommentPresenter, which answers through the
 * CourseDetailCommentMvpView callbacks; those update the adapter and tell the host activity that
 * an item was added or removed. A soft-keyboard observer hides the host's video region while the
 * keyboard is up and, in reply mode, triggers a scroll that lines the tapped item up with the
 * input bar. A handler holding the fragment weakly carries the refresh-stop and scroll messages.
 */
package ucux.live.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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

import ucux.core.ui.base.BaseFragment;
import ucux.entity.content.InfoContent;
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

public class CourseDetailCommentFragment extends BaseFragment
        implements CourseDetailCommentMvpView, KeyboardUtil.OnSoftKeyboardChangeListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Hint shown while the input bar is in question mode.
     */
    private static final String HINT_COMMENT = "请输入提问信息";

    /**
     * Hint for reply mode; %s receives the target author's name, and the result is passed through
     * EmojiUtil before it is set.
     */
    private static final String HINT_REPLY_FORMAT = "回复 %s :";

    /**
     * Handler message code that makes the fragment run startScroll.
     */
    private static final int SCROLL_TO_POSITION = 1;

    /**
     * Index 0 is the send button label in question mode and index 1 in reply mode; the button's
     * current text is what onSoftKeyBoardChange and prepareSendComment read to tell which mode is
     * active.
     */
    private static final String[] SEND_BTN_TEXT = {"提问", "回复"};

    /**
     * Handler message code that stops the pull-to-refresh spinner.
     */
    private static final int REFRESH_COMPLETED = 0;

    /**
     * Page size for both refresh and load-more; a page returned with fewer items than this marks
     * the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private LoadMoreListView mListView;

    private long mCourseId;

    private long mSectionId = -1;

    private Button mBtnSend;

    private QuickInputLayout mQuickInput;

    private TextView mEmptyView;

    private CourseDetailCommentPresenter mPresenter;

    private SweetAlertDialog mDialog;

    /**
     * Kept so onDestroy can unregister the same listener instance that observeSoftKeyboard
     * returned in onCreate.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    private long mLastSectionId = -1;

    /**
     * 是否正在显示键盘
     */
    private boolean isKeyboardVisible;

    private CourseDetaiCommentAdpater mAdapter;

    /**
     * Holds the fragment only through a weak reference, so messages still waiting in the queue do
     * not keep it reachable.
     */
    CompletedHandler mHandler = new CompletedHandler(this);

    /**
     * Adapter position of the question chosen for a reply, -1 when none; mReplyPosition is the
     * index into that question's SubComments, -1 when the reply targets the question itself.
     */
    private int mCommentPosition = -1;
    private int mReplyPosition = -1;

    public static CourseDetailCommentFragment newInstance(long courseId) {
        CourseDetailCommentFragment fragment = new CourseDetailCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("extra_data", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments; both use the key extra_data.
        if (savedInstanceState != null)
            mCourseId = savedInstanceState.getLong("extra_data");
        else if (getArguments() != null)
            mCourseId = getArguments().getLong("extra_data");
        mPresenter = new CourseDetailCommentPresenter();
        mPresenter.attachView(this);
        // The observer registered here stays active until onDestroy removes it.
        mOnGlobalLayoutListener = KeyboardUtil.observeSoftKeyboard(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The input bar always starts in question mode.
        prepareSendComment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen hides the keyboard and restores the video region, which
        // onSoftKeyBoardChange may have hidden.
        KeyboardUtil.hideSoftKeyboard(getActivity());
        setVideoRegionVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtil.removeSoftKeyboardObserver(getActivity(), mOnGlobalLayoutListener);
        mPresenter.detachView();
    }


    @Override
    public void onSoftKeyBoardChange(int keyboadHeigth, boolean visible) {
        Log.e("onSoftKeyBoardChange: ", "keyboadHeigth:" + keyboadHeigth + "visible:" + visible);
        isKeyboardVisible = visible;
        // The video region is hidden while the keyboard is up, to give the list and input bar
        // room.
        setVideoRegionVisibility(!visible);
        if (!visible) {
            return;
        }
        // Question mode has no target item, so only reply mode needs the list scrolled.
        if (mBtnSend.getText().equals(SEND_BTN_TEXT[0])) {
            return;
        }
        // The scroll goes through the handler as a queued message instead of running inside this
        // callback.
        sendScrollMessage();
    }

    private void setVideoRegionVisibility(boolean visible) {
        FragmentActivity activity = getActivity();
        // Hosts other than CourseDetailActivity are left unchanged.
        if (activity instanceof CourseDetailActivity) {
            CourseDetailActivity activity1 = (CourseDetailActivity) activity;
            activity1.setVideoRegionVisibility(visible);
        }
    }

    private void sendScrollMessage() {
        Message message = mHandler.obtainMessage(SCROLL_TO_POSITION);
        mHandler.sendMessage(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("extra_data", mCourseId);
        outState.putLong("extra_data1", mSectionId);
    }

    private long getSectionId() {
        if (getActivity() instanceof ICourseDetailActivityListener) {
            ICourseDetailActivityListener listener = (ICourseDetailActivityListener) getActivity();
            return listener.getCurrentSectionId();
        }
        // -1 when the host does not implement ICourseDetailActivityListener.
        return -1;
    }

    private void onAddCommentOrReply() {
        if (getActivity() instanceof ICourseDetailActivityListener) {
            ICourseDetailActivityListener listener = (ICourseDetailActivityListener) getActivity();
            listener.addOneCourseComment();
        }
    }

    /**
     * position is the value returned by the adapter's removal call.
     */
    private void onRemoveCommentOrReply(int position) {
        if (getActivity() instanceof ICourseDetailActivityListener) {
            ICourseDetailActivityListener listener = (ICourseDetailActivityListener) getActivity();
            listener.removeCourseComment(position);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_course_detail_comment, container, false);
    }

    @Override
    protected void initViews(View view) {
        initView(view);
    }


    /**
     * No target selected does nothing; a reply to a question scrolls that question to the list
     * top; a reply to a reply scrolls so the tapped reply's bottom meets the input bar's top.
     * Example: bar top 1200, list container top 300, reply bottom 250 inside its item gives offset
     * 1200 - (300 + 250) = 650, so the item starts 650 px below the list top and the reply ends at
     * 300 + 650 + 250 = 1200.
     */
    private void startScroll() {
        if (mCommentPosition == -1) {
            return;
        }
        if (mReplyPosition == -1) {
            ViewUtil.smoothScrollToPositionFromTop(mListView,
                    mCommentPosition + mListView.getHeaderViewsCount(), 0);
            return;
        }

        int[] vLocation = new int[2];

        mSwipeRefreshLayout.getLocationInWindow(vLocation);

        // Reads the value that calculateClickedViewBottomInItem stored when the reply was tapped.
        int vViewTop = mAdapter.getClickedVViewBottomInItem();

        int[] bLocation = new int[2];

        mQuickInput.getLocationOnScreen(bLocation);
        Log.e("mQuickInput: ", "" + bLocation[1]);

        int offset = bLocation[1] - (vLocation[1] + vViewTop);
        ViewUtil.smoothScrollToPositionFromTop(mListView,
                mCommentPosition + mListView.getHeaderViewsCount(), offset);
        Log.e("offset: ", "" + offset);
    }


    private void initView(View view) {
        mEmptyView = (TextView) view.findViewById(R.id.tv_emptyView);
        mEmptyView.setText("暂无信息");
        mQuickInput = (QuickInputLayout) view.findViewById(R.id.quick_input);
        EditText inputEditText = mQuickInput.getInputEditText();
        inputEditText.setMovementMethod(LinkMovementMethod.getInstance());
        // Input is capped at 200 characters.
        inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        mBtnSend = mQuickInput.getBtnSend();
        mListView = (LoadMoreListView) view.findViewById(R.id.list_view);
        mListView.setEmptyView(mEmptyView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(this);


        mListView.setLoadMoreListener(new LoadMoreListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more continues after the adapter's last id and appends, since refresh is
                // false.
                mPresenter.getCourseComments(mCourseId, mAdapter.getLastId(), PAGE_SIZE, false);
            }
        });
        mAdapter = new CourseDetaiCommentAdpater(getActivity());

        mAdapter.setCommentActionListener(new CourseDetaiCommentAdpater.ReplyActionListener() {
            @Override
            public void onPrepareReply(int position, int replyPosition) {
                // Stored before the keyboard opens so the scroll triggered by the keyboard-change
                // callback can read them.
                mCommentPosition = position;
                mReplyPosition = replyPosition;
                EditText et = mQuickInput.getInputEditText();
                // When the keyboard is already up no change event will arrive, so the scroll is
                // requested here instead.
                if (isKeyboardVisible) {
                    sendScrollMessage();
                } else {
                    KeyboardUtil.showSoftKeyboard(getActivity(), et);
                }
                CourseComment item = mAdapter.getItem(position);
                if (replyPosition != -1) {
                    CourseReply reply = item.SubComments.get(replyPosition);
                    // Computes the reply's bottom inside its item, which startScroll needs for the
                    // offset.
                    mAdapter.calculateClickedViewBottomInItem(mListView, mCommentPosition, mReplyPosition);
                    // A reply to a reply uses that reply's ids and author; a reply to a question
                    // uses the question's.
                    prepareSendReply(reply.BRID, reply.BID, reply.CommID, reply.UID, reply.UName);
                } else {
                    prepareSendReply(item.BRID, item.BID, item.CommID, item.UID, item.UName);
                }
            }

            @Override
            public void onDeleteReply(int position, int replyPosition) {
                final CourseComment comment = mAdapter.getItem(position);
                final CourseReply reply = comment.SubComments.get(replyPosition);
                // Only the reply's author or the BUID user may delete it; anyone else gets no
                // action sheet.
                if (!hasPermissionToDelete(reply.UID, reply.BUID))
                    return;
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
                                // The adapter is not changed here; removal waits for
                                // deleteReplySuccess.
                                mPresenter.deleteReply(comment.CommID, reply.CommID);
                            }
                        })
                        .show();
            }
        });
        mListView.setAdapter(mAdapter);

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CourseComment comment = mAdapter.getItem(position);
                // Returns true even when deletion is not allowed, so the long press is always
                // consumed.
                if (!hasPermissionToDelete(comment.UID, comment.BUID))
                    return true;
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
                                // The row stays until deleteCommentSuccess removes it.
                                mPresenter.deleteComment(comment.CommID);
                            }
                        })
                        .show();
                return true;
            }
        });

        autoRefresh();
    }

    private void autoRefresh() {
        // Waits 300 ms, then shows the spinner and calls onRefresh directly, because
        // setRefreshing(true) does not invoke the refresh listener by itself.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    /**
     * True when the current user is either the sender or the BUID user.
     */
    public boolean hasPermissionToDelete(long fromUID, long BUID) {
        long uid = AppDataCache.instance().getUID();
        return uid == fromUID || BUID == uid;
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from id 0 and replaces the whole list.
        mPresenter.getCourseComments(mCourseId, 0, PAGE_SIZE, true);
    }


    private void prepareSendComment() {
        // Content is cleared only when leaving reply mode, so repeat calls in question mode keep a
        // half-typed question.
        if (!SEND_BTN_TEXT[0].equals(mBtnSend.getText())) {
            mQuickInput.clearContent();
            mBtnSend.setText(SEND_BTN_TEXT[0]);
        }
        EditText inputEditText = mQuickInput.getInputEditText();
        inputEditText.setHint(HINT_COMMENT);
        // Replaces any reply listener previously set by prepareSendReply.
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoContent info = mQuickInput.prepareInfo();
                if (TextUtils.isEmpty(info.getContent())) {
                    showError("请输入提问内容");
                    return;
                }
                // The input is cleared and the keyboard hidden right after dispatch, without
                // waiting for the request's result.
                mPresenter.addCourseComment(mCourseId, getSectionId(), info);
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
            }
        });
    }

    /**
     * Callers pass BRID and BID as the first two arguments; all values are captured by the send
     * listener, so the reply goes to the target chosen at tap time.
     */
    private void prepareSendReply(final long courseId,
                                  final long sectionId,
                                  final long commentId,
                                  final long toUserId, String userName) {
        mQuickInput.clearContent();
        mBtnSend.setText(SEND_BTN_TEXT[1]);
        EditText inputEditText = mQuickInput.getInputEditText();
        inputEditText.setHint(EmojiUtil.instances().transferEmoji(getActivity(), String.format(HINT_REPLY_FORMAT, userName)));
        mQuickInput.setSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoContent info = mQuickInput.prepareInfo();
                if (TextUtils.isEmpty(info.getContent())) {
                    showError("请输入回复内容");
                    return;
                }
                mPresenter.addCourseReply(courseId, sectionId, commentId, toUserId, info);
                mQuickInput.clearContent();
                KeyboardUtil.hideSoftKeyboard(getActivity());
                // After a reply is sent the bar returns to question mode.
                prepareSendComment();
            }
        });
    }

    @Override
    public void renderCommentList(boolean refresh, List<CourseComment> comments) {
        if (refresh) {
            mAdapter.clear();
        }
        mAdapter.addAll(comments);
        // A full page of 20 means more may follow; a page of 7 ends load-more.
        boolean hasMore = comments.size() >= PAGE_SIZE;
        if (refresh)
            mListView.smoothScrollToPosition(0);
        // Stops the refresh spinner, which autoRefresh or a pull started.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
        mListView.onLoadMoreCompleted(hasMore);
    }

    @Override
    public void getCommentListFail(boolean refresh) {
        // A failed refresh changes nothing here; only a failed load-more puts the list into its
        // error state.
        if (!refresh) {
            mListView.onLoadMoreError();
        }
    }

    @Override
    public void deleteReplySuccess(long commentId, long replyId) {
        int position = mAdapter.removeReply(commentId, replyId);
        onRemoveCommentOrReply(position);
    }


    @Override
    public void deleteCommentSuccess(long commentId) {
        int position = mAdapter.removeComment(commentId);
        onRemoveCommentOrReply(position);
    }

    @Override
    public void addCommentSuccess(CourseComment courseComment) {
        mAdapter.addComment(courseComment);
        // The list returns to its top after the new question is added.
        mListView.smoothScrollToPosition(0);
        onAddCommentOrReply();
    }


    @Override
    public void addReplySuccess(long commId, CourseReply courseReply) {
        mAdapter.addReply(commId, courseReply);
        onAddCommentOrReply();
    }

    @Override
    public void showLoading(String message) {
        mDialog = DialogUtil.createDialog(getActivity(), 5);
        mDialog.setContentText(message);
        DialogUtil.showDialog(mDialog);
    }

    @Override
    public void hideLoading() {
        DialogUtil.hideDialog(mDialog);
        // Also stops the refresh spinner, so a presenter's hideLoading ends both indicators.
        mHandler.sendEmptyMessage(REFRESH_COMPLETED);
    }

    @Override
    public void showError(String message) {
        // Uses the application context for the toast.
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only album and camera results are forwarded to the input bar, and only when the result
        // is RESULT_OK.
        switch (requestCode) {
            case QuickInputLayout.REQUEST_CODE_ALBUMS:
            case QuickInputLayout.REQUEST_CODE_CAMERA:
                mQuickInput.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Runs the fragment's refresh-stop and scroll actions from queued messages.
     */
    private static class CompletedHandler extends Handler {
        WeakReference<CourseDetailCommentFragment> ref;

        public CompletedHandler(CourseDetailCommentFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseDetailCommentFragment fragment = ref.get();
            // Once the fragment is collected, pending messages are dropped.
            if (fragment == null)
                return;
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
}
