/*
 * Shows one circle topic with its comments, and lets the user post a comment on the topic, reply
 * to a comment, or delete a comment. onCreate reads the intent extras. The topic is either fetched
 * by id or taken as a Parcelable, and only then does setContentUI build the header from mainTopic
 * along with the list. A pull-down refresh is then started, which loads the first page of
 * comments. Later pages use the id of the adapter's last comment as the cursor. Sending or
 * deleting sets isChanged and re-fetches the topic into mainTopic, and finish broadcasts the
 * updated topic when anything changed. targetComment holds the comment being replied to and is
 * shared by the reply and send paths.
 */
package ucux.app.circle;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_dimenKt;
import com.fenrovio.integration.converter.FastJsonKt;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.view.RoundImageView;

import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.UXApp;
import ucux.app.biz.FBlogBiz;
import ucux.app.components.CommentManager;
import ucux.app.components.CommentReplyBitmapSpan;
import ucux.app.components.HeadHolder;
import ucux.app.info.InfoHolder;
import ucux.app.managers.ComparatorManager;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.DetailType;
import ucux.app.views.widgets.QuickInputLayout;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.mgr.AlertBuilder;
import ucux.core.net.base.ApiScheduler;
import ucux.core.util.ExceptionUtil;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.session.Comment;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.Topic;
import ucux.enums.ContentType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.emojiutil.EmojiUtil;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.UxException;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

/**
 * 圈聊详情
 */
public class CircleCommentListActivity extends BaseActivityWithSkin
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Value of "extra_type" meaning that "extra_data" holds a topic id to fetch. It is also the
     * default when "extra_type" is absent.
     */
    public final static int SCENCE_ID = 1;

    /**
     * Any "extra_type" other than SCENCE_ID, this value included, makes initExtras read
     * "extra_data" as a Parcelable Topic.
     */
    public final static int SCENCE_ENTITY = 2;
    private int scenceType;

    /**
     * Room id from "EXTRA_PRIMARY". A value of -1 means the extra was missing, and setup aborts
     * with a UxException.
     */
    long roomID;
    /**
     * Topic shown in the header and used for every request's topic id. It must be set before
     * initViews runs, and refreshTopicTask replaces it only with a topic of the same id.
     */
    Topic mainTopic;
    /**
     * Comment the input is currently replying to, or null for a reply to the topic itself.
     * replyCommet sets it; a successful send and replyTopic clear it.
     */
    Comment targetComment;

    PullToRefreshListView mListView;
    private TextPaint replyPaint;

    EditText etInput;
    QuickInputLayout quickInputLayout;

    CircleCommentAdapter mAdapter;
    /**
     * Time in milliseconds of the last ACTION_DOWN. dispatchTouchEvent compares it with the
     * matching ACTION_UP to detect short taps.
     */
    long downTime;

    /**
     * Becomes true after a successful send or delete. finish then posts the update event for
     * mainTopic.
     */
    boolean isChanged=false;

    /**
     * True when the current user is an admin of the room. It makes the delete button visible on
     * every row, and stays false if the room is not found by FBlogBiz.getRoom.
     */
    private boolean isRoomAdmin=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is inside the try, so any UxException thrown by initExtras for bad extras
        // goes to screenLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            initExtras();
        } catch (UxException ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        // Reapplies the status bar color so it follows the newly selected skin.
        applyThemeColorStatusBar();
    }

    private void initExtras() throws UxException {
        scenceType = getIntent().getIntExtra("extra_type", CircleCommentListActivity.SCENCE_ID);
        roomID = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
        if (roomID == -1) {
            throw new UxException("数据异常。");
        }

        // The room is looked up through FBlogBiz, and only the first element of the array returned
        // by isAdmin decides admin rights.
        Room room=FBlogBiz.getRoom(roomID);
        if(room!=null){
            isRoomAdmin=room.isAdmin(AppDataCache.instance().getUID())[0];
        }

        // With an id, no layout is set here. getTopicAsync calls setContentUI once the topic
        // arrives, because the header needs mainTopic.
        if (scenceType == SCENCE_ID) {
            long topicId = getIntent().getLongExtra("extra_data", -1);
            if (topicId == -1) {
                throw new UxException("数据异常。");
            }
            getTopicAsync(topicId);
        } else {
            // In this branch the topic is already complete, so the layout is built at once without
            // a network round trip.
            mainTopic = getIntent().getParcelableExtra("extra_data");
            if (roomID == -1 || mainTopic == null) {
                throw new UxException("数据异常。");
            }
            setContentUI();
        }
    }

    private void setContentUI() {
        setContentView(ucux.app.R.layout.activity_circle_cmmt_list);
        applyThemeColorStatusBar();
        initViews();
    }

    /**
     * Must run after mainTopic is set, since initHeaderView reads it; this holds for both
     * SCENCE_ID and SCENCE_ENTITY.
     */
    private void initViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        findViewById(ucux.app.R.id.img_btn).setVisibility(View.GONE);

        quickInputLayout = (QuickInputLayout) findViewById(ucux.app.R.id.lot_quick_input);
        etInput = quickInputLayout.getInputEditText();
        // LinkMovementMethod lets clickable spans inside the input text react to touches.
        etInput.setMovementMethod(LinkMovementMethod.getInstance());
        quickInputLayout.setSendClickListener(this);
        mListView = (PullToRefreshListView) findViewById(ucux.app.R.id.list_view);
        // The header is added before setAdapter, because on older Android versions a ListView
        // accepts header views only before an adapter is attached.
        initHeaderView();
        // The adapter starts empty. Its first page comes from the pull-down refresh started below.
        mAdapter = new CircleCommentAdapter(this, new ArrayList<Comment>());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);

        // Runs 100 ms later on the app handler. setRefreshing(true) shows the loading state and,
        // through the listener registered above, triggers onPullDownToRefresh.
        UXApp.instance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
            }
        }, 100);

    }

    /**
     * Reuses the circle list row layout to show the topic at the top of the list. Its divider and
     * like text are hidden, and its "回复" text calls onClick, which routes to replyTopic.
     */
    private void initHeaderView() {
        View headerView = getLayoutInflater().inflate(ucux.app.R.layout.adapter_circle_list, null);

        headerView.findViewById(ucux.app.R.id.divider_view).setVisibility(View.GONE);
        RoundImageView headImg = (RoundImageView) headerView.findViewById(ucux.app.R.id.user_pic);
        ImageLoader.loadProfile(mainTopic.getPic(), headImg);

        TextView nameText = (TextView) headerView.findViewById(ucux.app.R.id.user_name);
        nameText.setText(mainTopic.getName());

        TextView dateText = (TextView) headerView.findViewById(com.coinsight.hxw.R.id.date_text);
        dateText.setText(mainTopic.getDateString());

        if(mainTopic.isHotArtical()){
            headerView.findViewById(ucux.app.R.id.hot_tag_img).setVisibility(View.VISIBLE);
        }else{
            headerView.findViewById(ucux.app.R.id.hot_tag_img).setVisibility(View.GONE);
        }

        //楼层
        TextView indexText = (TextView) headerView.findViewById(ucux.app.R.id.index_text);
        // Shows the floor number followed by "楼"; for example, floor 3 displays "3楼".
        indexText.setText(mainTopic.getFloorNo() + "楼");
        indexText.setVisibility(View.VISIBLE);
        headerView.findViewById(ucux.app.R.id.zan_text).setVisibility(View.GONE);
        TextView leavText = (TextView) headerView.findViewById(ucux.app.R.id.leave_text);
        leavText.setText("回复");
        leavText.setOnClickListener(this);

        // The content holder renders the topic's content into the header row's own views.
        InfoHolder.InfoPBContentHolder contentHolder = new InfoHolder.InfoPBContentHolder(getLayoutInflater(), headerView);
        contentHolder.bindValue(mainTopic.getContent());

        // Adds an 8 dip bottom margin below the topic content inside the header.
        LinearLayout contentLayout=(LinearLayout) headerView.findViewById(ucux.app.R.id.root_content_layout);

        ((LinearLayout.LayoutParams)contentLayout.getLayoutParams()).bottomMargin=Util_dimenKt.dip(this,8);
        mListView.addHeaderView(headerView);
    }

    private void getTopicAsync(long topicId) {
        // The loading dialog is reused for the error state. Each failure path turns it into an
        // error dialog whose only button, "退出", finishes the activity.
        final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在获取帖子信息，请稍后...");
        Subscription subscribe = FBlogApi.getTopicAsync(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Topic>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, "获取帖子信息失败：" + ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }, "退出", false);
                    }

                    @Override
                    public void onNext(Topic response) {
                        try {
                            // A null topic is treated as deleted or missing, and the user can only
                            // leave.
                            if (response == null) {
                                AppUtil.toError(dialog, "获取帖子信息失败：帖子不存在或已被删除", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                }, "退出", false);
                            } else {
                                mainTopic = response;
                                // quickInputLayout is assigned only by initViews, so null means
                                // the layout has not been built yet. This check stops a second
                                // setContentView.
                                if (quickInputLayout == null) {
                                    setContentUI();
                                }
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            AppUtil.toError(dialog, "处理帖子信息失败：" + ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    finish();
                                }
                            }, "退出", false);
                        }
                    }
                });
        addSubscription(subscribe);
    }

    /**
     * super.finish runs first. The topic update event is posted only if something changed and a
     * topic exists, and any exception from posting is printed instead of thrown.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (isChanged && mainTopic!=null) {
                EventCenter.CircleEvent.postUpdateTopicEvent(mainTopic);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Row buttons carry their adapter position in the view tag, set by ViewHolder.bindValue.
        // onClick uses that position to read the comment from mAdapter.
        try {
            int vid = v.getId();
            if (vid == ucux.bl.R.id.navBack) {
                finish();
            } else if (vid == ucux.app.R.id.send_btn) {
                onSendClick();
            } else if (vid == ucux.app.R.id.tv_leave) {
                final int position = (int) v.getTag();
                replyCommet((Comment) mAdapter.getItem(position));
            } else if (vid == ucux.app.R.id.tv_delete) {
                final int position = (int) v.getTag();
                // Deletion asks for confirmation first. The "删除" action dismisses the dialog and
                // deletes the comment at the captured position, while "取消" has no action.
                AlertBuilder.INSTANCE.buildAlert(this, "确定删除该评论", null,
                        new Pair<CharSequence,Function1<SweetAlertDialog, Unit>>("删除", new Function1<SweetAlertDialog, Unit>() {
                            @Override
                            public Unit invoke(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                deleteComment((Comment) mAdapter.getItem(position));
                                return Unit.INSTANCE;
                            }
                        }), new Pair<CharSequence, Function1<SweetAlertDialog, Unit>>("取消",null), true, true, true, 3);


            } else if (vid == ucux.app.R.id.leave_text) {
                replyTopic();
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }

    }


    /**
     * The loading indicator shows on subscribe and hides on error or on completion. On success,
     * the comment is removed from the adapter, isChanged is set, and the topic is re-fetched. A
     * failed re-fetch is turned into a null topic by refreshTopicTask.
     */
    private void deleteComment(final Comment item) {
        Subscription subs = FBlogApi.delCommandAsync(item.getCommID(), mainTopic.getTopicID())
                .compose(new ApiScheduler<>())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showRequestLoading("正在请求，请稍后...");
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideRequestLoading();
                    }
                })
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        isChanged = true;
                        mAdapter.deleteItem(item);
                        AppUtil.showTostMsg(mActivity, "已删除");
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        hideRequestLoading();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Object, Observable<Topic>>() {
                    @Override
                    public Observable<Topic> call(Object o) {
                        return refreshTopicTask(mainTopic.getTopicID());
                    }
                })
                .subscribe(new ApiSubscriber<Topic>() {
                    @Override
                    public void onError(@Nullable Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
        addSubscription(subs);
    }

    /**
     * Puts the input into reply-to-topic mode. The text is cleared, and any reply target is
     * dropped together with its reply content, so the next send creates a plain topic comment.
     */
    private void replyTopic() {
        quickInputLayout.getInputEditText().setText("");
        Util_deviceKt.showSoftInput(this,quickInputLayout.getInputEditText());
        if (targetComment != null) {
            targetComment = null;
            quickInputLayout.clearContent();
        } else if (quickInputLayout.getInputEditText().getText().length() <= 0) {
            quickInputLayout.getInputEditText().setText("");
        }
        Util_deviceKt.showSoftInput(this,quickInputLayout.getInputEditText());
    }


    /**
     * Picking a different comment, or the first one, clears the input. Picking the same comment
     * again keeps the draft; for example, tapping reply on comment 42 twice keeps what was typed.
     * CommentManager then inserts the reply span for targetComment.
     */
    private void replyCommet(Comment comment) {

        if (targetComment == null || targetComment.getCommID() != comment.getCommID()) {

            quickInputLayout.clearContent();

        }
        targetComment = comment;

        CommentManager.createCommonReplySpan(quickInputLayout.getInputEditText(), targetComment);

    }


    private void onSendClick() {

        // An empty input only shows a toast, and no request is made.
        if (etInput.getText().length() == 0) {
            AppUtil.showTostMsg(this, "请输入内容");
        } else {
            String content = etInput.getText().toString();
            // The whole input text becomes the comment's desc, serialized to JSON as InfoCmt
            // content.
            InfoCmtContent tContent = new InfoCmtContent();
            tContent.setDesc(content);

            Comment comment = null;
            Editable editabble = quickInputLayout.getInputEditText().getEditableText();
            if (editabble != null) {
                // Looks for reply spans across the whole input text. Their presence decides
                // whether the comment is a reply.
                CommentReplyBitmapSpan[] usedSpans = editabble.getSpans(0, quickInputLayout.getInputEditText().getText().length(), CommentReplyBitmapSpan.class);
                if (usedSpans != null && usedSpans.length > 0) {
                    // A reply is created only when the first span's comment has the same id as
                    // targetComment, so the span and the chosen target agree.
                    if (usedSpans[0].getComment() != null && targetComment.getCommID() == usedSpans[0].getComment().getCommID()) {//正常编辑，使用的还是以前选择过的。
                        comment = FBlogBiz.createComment(mainTopic, targetComment, FastJsonKt.toJson(tContent), ContentType.InfoCmt);
                    }
                } else {
                    // No reply span means a plain comment on the topic, even if targetComment is
                    // still set.
                    comment = FBlogBiz.createComment(mainTopic, FastJsonKt.toJson(tContent), ContentType.InfoCmt);
                }

            } else {
                comment = FBlogBiz.createComment(mainTopic, FastJsonKt.toJson(tContent), ContentType.InfoCmt);
            }

            // The loading dialog covers the request. On success it is dismissed, the input and
            // targetComment are cleared, and the topic is re-fetched afterwards.
            final SweetAlertDialog dialog = AppUtil.showLoading(this, "正在发送...");
            Subscription subscribe = FBlogApi.addCommentAsync(comment)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Comment>() {
                        @Override
                        public void call(Comment comment) {
                            try {
                                isChanged = true;
                                dialog.dismiss();
                                // Appended only when no page is left to load; otherwise its id
                                // would become the paging cursor and skip the comments between.
                                if (mListView.getMode() != PullToRefreshBase.Mode.BOTH) {
                                    mAdapter.addItem(comment);
                                }
                                etInput.setText("");
                                AppUtil.showTostMsg(mActivity, "发送成功");
                                targetComment = null;
                            } catch (Exception e) {
                                AppUtil.showTostMsg(mActivity, "发送失败:" + ExceptionUtil.getMessage(e));
                            }

                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            AppUtil.showTostMsg(CircleCommentListActivity.this, "发送失败");
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new Func1<Comment, Observable<Topic>>() {
                        @Override
                        public Observable<Topic> call(Comment comment) {
                            return refreshTopicTask(mainTopic.getTopicID());
                        }
                    })
                    .subscribe(new ApiSubscriber<Topic>() {
                        @Override
                        public void onError(@Nullable Throwable e) {
                            e.printStackTrace();
                        }
                    });
            addSubscription(subscribe);
        }
    }

    /**
     * Re-fetches a topic and updates mainTopic when the ids match. A network failure becomes a
     * null item through onErrorReturn, so the send and delete chains do not fail because of it.
     * The result, possibly null, is returned to the caller.
     */
    private Observable<Topic> refreshTopicTask(long topicId) {
        return FBlogApi.getTopicAsync(topicId)
                .onErrorReturn(new Func1<Throwable, Topic>() {
                    @Override
                    public Topic call(Throwable throwable) {
                        return null;
                    }
                })
                .map(new Func1<Topic, Topic>() {
                    @Override
                    public Topic call(Topic topic) {
                        // The id check keeps a response for another topic from replacing the
                        // header topic.
                        if (topic != null && topic.getTopicID() == mainTopic.getTopicID()) {
                            mainTopic = topic;
                        }
                        return topic;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Records the time of each touch down. When the plugin panel is showing and the touch lifts
     * within 350 ms at a point above the input bar's top, the panel and keyboard are hidden and
     * the event is turned into ACTION_CANCEL. For example, lifting 200 ms after the press at y=300
     * with the bar's top at 1500 cancels the tap, so the views under the finger do not treat it as
     * a click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downTime = System.currentTimeMillis();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // a short tap above the input bar closes the plugin panel and the keyboard
                if (quickInputLayout.isPlugShowing() &&
                        (System.currentTimeMillis() - downTime < 350L) && ev.getY() < quickInputLayout.getTop()) {
                    quickInputLayout.hidePlugin();
                    Util_deviceKt.hideSoftInput(this);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    return super.dispatchTouchEvent(ev);
                }
            }
        } catch (Exception ex) {
            // Exceptions are uploaded instead of thrown, and the event is still dispatched
            // normally below.
            AppUtil.uploadError(this, ex);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loads the first page with cursor 0 and replaces the adapter's list. A page of fewer than 20
     * comments means nothing more to load, so only pull-from-start stays enabled. Exactly 20
     * enables pull-up as well.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            Subscription subscribe = FBlogApi.getTopicCommentListAsync(mainTopic.getTopicID(), 0L)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<List<Comment>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mListView.onRefreshComplete();
                            AppUtil.showExceptionMsg(CircleCommentListActivity.this, e);
                        }

                        @Override
                        public void onNext(List<Comment> response) {
                            super.onNext(response);
                            // A null response is treated as an empty page, which clears the list.
                            if (response == null) {
                                response = new ArrayList<Comment>();
                            }
                            mAdapter.changeItems(response);
                            if (response.size() < 20) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mListView.onRefreshComplete();
                        }
                    });
            addSubscription(subscribe);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Loads the next page after the adapter's last comment id. The page is appended without
     * sorting. The 20-item rule switches pull-up off once a short or empty page arrives.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            Subscription subscribe = FBlogApi.getTopicCommentListAsync(mainTopic.getTopicID(), mAdapter.getMaxId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<List<Comment>>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mListView.onRefreshComplete();
                            AppUtil.showExceptionMsg(CircleCommentListActivity.this, e);
                        }

                        @Override
                        public void onNext(List<Comment> response) {
                            super.onNext(response);
                            if (response == null) {
                                response = new ArrayList<Comment>();
                            }
                            // An empty page appends nothing but still updates the mode and ends
                            // the refresh.
                            if (response.size() > 0) {
                                mAdapter.addItems(response);
                            }
                            if (response.size() < 20) {
                                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                mListView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            mListView.onRefreshComplete();
                        }
                    });
            addSubscription(subscribe);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * 圈使用的Adapter
     */
    private class CircleCommentAdapter extends BaseAdapter {
        /**
         * Holds the comments shown below the header. The list is sorted ascending by the id
         * comparator at construction and in changeItems. addItem and addItems append at the end
         * without sorting, and getMaxId reads whatever is last.
         */
        Activity mActivity;
        List<Comment> mComments;

        public CircleCommentAdapter(Activity activity, List<Comment> comments) {
            mActivity = activity;
            mComments = comments;
            // Collections.sort sorts the caller's list in place.
            Collections.sort(mComments, ComparatorManager.ID_ASC_COMPARATOR);
        }

        public void addItem(Comment comment) {
            mComments.add(comment);
            notifyDataSetChanged();
        }

        public void deleteItem(Comment comment) {
            // Removes the first element equal to the given comment according to Comment.equals. If
            // none matches, the list is unchanged.
            mComments.remove(comment);
            notifyDataSetChanged();
        }

        public void addItems(List<Comment> comments) {
            mComments.addAll(comments);
            notifyDataSetChanged();
        }

        public void changeItems(List<Comment> comments) {
            // Adopts the given list object itself as the backing list and sorts it in place.
            mComments = comments;
            Collections.sort(mComments, ComparatorManager.ID_ASC_COMPARATOR);
            notifyDataSetChanged();
        }

        public long getMaxId() {
            // Returns 0 for an empty list, the same cursor the first-page request uses. Otherwise
            // it returns the primary id of the last element.
            return (mComments == null || mComments.size() == 0) ? 0 : mComments.get(mComments.size() - 1).getPrimaryId();
        }

        @Override
        public int getCount() {
            return mComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, so they change whenever the list changes.
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and bound once. Recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                holder =new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(ucux.app.R.layout.item_topic_commet_display, null);
                holder.bindView(convertView);
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            holder.bindValue(mComments.get(position),position);
            return convertView;
        }


        /**
         * Row holder built on HeadHolder. It assigns headName and the head click handling, with
         * detail type FBlog, and wires the delete and reply buttons to the activity's onClick.
         */
        private class ViewHolder extends HeadHolder {
            public TextView tvContent;
            public TextView tvDate;
            public TextView tvDelete;
            public TextView tvLeave;

            public void bindView(View convertView) {
                headName = (TextView) convertView.findViewById(ucux.app.R.id.tv_name);
                prepareHeadClickListener();
                setDetailScanType(DetailType.FBlog);
                tvContent = (TextView) convertView.findViewById(ucux.app.R.id.tv_content);

                tvDate = (TextView) convertView.findViewById(ucux.app.R.id.tv_date);

                tvDelete = (TextView) convertView.findViewById(ucux.app.R.id.tv_delete);
                // Delete starts hidden. bindValue decides its visibility for each comment.
                tvDelete.setVisibility(View.GONE);
                tvDelete.setOnClickListener(CircleCommentListActivity.this);

                tvLeave = (TextView) convertView.findViewById(ucux.app.R.id.tv_leave);
                tvLeave.setOnClickListener(CircleCommentListActivity.this);
            }

            public void bindValue(Comment comment, int position) {

                // The comment's UID and GID are passed to HeadHolder for its head click handling.
                setUID(comment.getUID());
                setGID(comment.getGID());

                // Visibility is set both ways on every bind because recycled rows keep the
                // previous comment's state. Room admins and the comment's author see delete.
                if(isRoomAdmin|| comment.getUID()==AppDataCache.instance().getUID()){
                    tvDelete.setVisibility(View.VISIBLE);
                }else{
                    tvDelete.setVisibility(View.GONE);
                }
                // Both tags hold the adapter position that onClick later uses with
                // mAdapter.getItem. This position does not count the list header.
                tvDelete.setTag(position);
                tvLeave.setTag(position);
                headName.setText(comment.getUName());
                // The stored desc is passed through EmojiUtil before display.
                tvContent.setText(EmojiUtil.instances().transferEmoji(mActivity, comment.getInfoCmtContent().getDesc()));
                // The display date is shown as friendly text through DateFormater.
                tvDate.setText(DateFormater.toFriendlyString(comment.getDisplayDate()));
            }
        }
    }

}
