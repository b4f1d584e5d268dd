/*
 * Shows one circle topic with its replies. The topic is drawn in a header view, and its sub-topics
 * appear in one of three SubTopicListFragment instances (sequential, reverse, poster-only) that a
 * radio group swaps into one content frame. The topic comes either as a Parcelable extra, which
 * builds the UI at once, or as an id that is fetched asynchronously before the UI is built.
 * Event-bus handlers for sent, deleted and updated topics pass each change to every existing
 * fragment and keep the header's reply count in step with mainTopic. On finish the sub-topic cache
 * is cleared, and a changed mainTopic is posted back as an update event.
 */
package ucux.app.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import halo.common.android.util.Util_deviceKt;
import halo.common.android.util.Util_dimenKt;
import com.fenrovio.integration.converter.FastJsonKt;

import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.FBlogBiz;
import ucux.app.info.InfoHolder;
import ucux.app.managers.RecyclerViewAudioPlayer;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.views.widgets.QuickInputLayout;
import ucux.core.net.base.ApiScheduler;
import ucux.core.util.ExceptionUtil;
import ucux.entity.content.InfoContent;
import ucux.entity.session.blog.Topic;
import ucux.enums.ContentType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.EventCenter;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICircleListView;
import ucux.lib.UxException;
import ucux.mgr.cache.AppDataCache;

public class CircleListDetailActivity extends BaseActivityWithSkin implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SubTopicListFragment.ISupTopicFragInteraction {
    /**
     * Scene codes stored under extra_type. initExtras treats any value other than SCENCE_ID as the
     * entity scene, and a missing extra defaults to SCENCE_ID.
     */
    public static final int SCENCE_ID = 0x01;//使用topic消息id
    public static final int SCENCE_ENTITY = 0x02;//使用topic对象

    /**
     * Carries the whole topic as a Parcelable under extra_data, so the screen is laid out without
     * a network call.
     */
    public static Intent newIntent(Context ctx, long roomID, Topic topic) {
        Intent it = new Intent(ctx, CircleListDetailActivity.class);
        it.putExtra("extra_type", SCENCE_ENTITY);
        it.putExtra("EXTRA_PRIMARY", roomID);
        it.putExtra("extra_data", topic);
        return it;
    }


    /**
     * Carries only the topic id under extra_data, so the activity loads the topic through FBlogApi
     * before it shows any views.
     */
    public static Intent newIntent(Context ctx, long roomID, long topicID) {
        Intent it = new Intent(ctx, CircleListDetailActivity.class);
        it.putExtra("extra_type", SCENCE_ID);
        it.putExtra("EXTRA_PRIMARY", roomID);
        it.putExtra("extra_data", topicID);
        return it;
    }
    Button btnSend;
    EditText etInput;
    long roomID;
    Topic mainTopic;
    /**
     * Set whenever the reply count or the topic itself changes on this screen. finish() reads it
     * to decide whether to broadcast mainTopic.
     */
    boolean isMainTopicChanged = false;
    QuickInputLayout quickLayout;
    /**
     * Holder for the header that renders mainTopic. addLeaveCount writes the reply count into its
     * leavText.
     */
    CircleListAdapter.ViewHolder headerHolder;
    RadioGroup tabGroup;
    /**
     * The three sort views share one content frame. Only the one on the checked tab is attached,
     * but bus events update every one that exists.
     */
    SubTopicListFragment seqFrag;//顺序
    SubTopicListFragment reversFrag;//倒序
    SubTopicListFragment floorFrag;//楼主

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initExtras throws UxException when the room or topic is missing. Any failure goes to
        // screenLoadError, and the event bus is then never registered because registration comes
        // after initExtras.
        try {
            super.onCreate(savedInstanceState);
            initExtras();
            AppUtil.registEventBus(this);
        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RecyclerViewAudioPlayer.stop();
        RecyclerViewAudioPlayer.unregisterListener();
    }

    /**
     * Runs when the topic is first available: directly for a Parcelable topic, or from the async
     * fetch on its first result.
     */
    private void setContentUI() {
        setContentView(R.layout.activity_circle_list_detail);
        applyThemeColorStatusBar();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        try {
            AppUtil.unregistEventBus(this);
            saveCaceh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (isMainTopicChanged) {
                EventCenter.CircleEvent.postUpdateTopicEvent(mainTopic);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int scenceType;

    /**
     * Reads the room and topic from the current intent, with -1 marking a missing id. Any missing
     * value throws the same UxException. In the id scene the UI is built later by getTopicAsync;
     * in the entity scene it is built here. onNewIntent also calls this method, on an activity
     * that is already laid out.
     */
    private void initExtras() throws UxException {
        scenceType = getIntent().getIntExtra("extra_type", SCENCE_ID);
        roomID = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
        if (roomID == -1) {
            throw new UxException("数据异常。");
        }
        if (scenceType == SCENCE_ID) {
            long topicID = getIntent().getLongExtra("extra_data", -1);
            if (topicID == -1) {
                throw new UxException("数据异常。");
            }
            getTopicAsync(topicID);
        } else {
            mainTopic = getIntent().getParcelableExtra("extra_data");
            if (mainTopic == null) {
                throw new UxException("数据异常。");
            }
            setContentUI();
        }
    }

    /**
     * Fetches the topic on ApiScheduler threads and shows a loading dialog in onStart. A failure
     * or a null result turns the dialog into an error whose only button finishes the activity. On
     * success, a null btnSend marks the first load, so the full layout is built; otherwise only
     * the header is rebound.
     */
    private void getTopicAsync(long topicID) {
        FBlogApi.getTopicAsync(topicID).compose(new ApiScheduler<Topic>()).subscribe(new DefaultSubscriber<Topic>() {
            SweetAlertDialog dialog;

            @Override
            public void onStart() {
                dialog = AppUtil.showLoading(mActivity, "正在获取帖子信息，请稍后...");
            }

            @Override
            public void onError(Throwable e) {
                AppUtil.toError(dialog, "获取帖子信息失败：" + ExceptionUtil.getMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        CircleListDetailActivity.this.finish();
                    }
                }, "退出", false);
            }

            @Override
            public void onNext(Topic topic) {
                try {
                    if (topic == null) {
                        AppUtil.toError(dialog, "获取帖子信息失败：帖子不存在或已被删除", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                CircleListDetailActivity.this.finish();
                            }
                        }, "退出", false);
                        return;
                    }

                    mainTopic = topic;
                    if (btnSend == null) {
                        setContentUI();
                    } else {
                        setHeaderViewValue();
                    }
                    dialog.dismiss();
                } catch (Exception ex) {
                    AppUtil.toSuccessAndFinish(CircleListDetailActivity.this, dialog, ExceptionUtil.getMessage(ex));
                }

            }
        });
    }

    /**
     * initHeaderView must run before setHeaderViewValue, which uses headerHolder and headerView.
     * initRadioGroup needs mainTopic to create the fragments.
     */
    private void initViews() {
        appHead = (RelativeLayout) findViewById(ucux.bl.R.id.navBar);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        quickLayout = (QuickInputLayout) findViewById(R.id.lot_quick_input);
        // Image replies allow up to 8 pictures at 4 per row, which is two full rows.
        quickLayout.setMaxImageCount(8);
        quickLayout.setImageColumnCount(4);
        btnSend = quickLayout.getBtnSend();
        etInput = quickLayout.getInputEditText();
        quickLayout.setSendClickListener(this);
        initHeaderView();
        setHeaderViewValue();
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        initRadioGroup();
    }

    /**
     * Handles IMAGE_DELETE bus events by removing the image with that url from the quick-input
     * bar.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    public void delImageByScan(String url) {
        try {
            quickLayout.delImageByScan(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A topic counts as a direct reply only when it is in the same room and its PID equals
     * mainTopic's id. Topics whose PID names another topic leave the header count alone.
     */
    private boolean isSubTopic(Topic topic) {
        return topic.getRoomID() == mainTopic.getRoomID() && topic.getPID() == mainTopic.getTopicID();
    }

    @Subscriber(tag = "TOPIC_SEND_SUCCESS")
    private void onTopicSendSuccess(Topic topic) {
        try {
            if (seqFrag != null) {
                seqFrag.onTopicSendSuccess(topic);
            }
            if (reversFrag != null) {
                reversFrag.onTopicSendSuccess(topic);
            }
            if (floorFrag != null) {
                floorFrag.onTopicSendSuccess(topic);
            }
            if (isSubTopic(topic)) {
                addLeaveCount(1);
                isMainTopicChanged = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "EVENT_DELETE_SUB_TOPIC")
    private void eventDeleteTopic(Topic topic) {
        try {
            if (seqFrag != null) {
                seqFrag.deleteTopic(topic);
            }
            if (reversFrag != null) {
                reversFrag.deleteTopic(topic);
            }
            if (floorFrag != null) {
                floorFrag.deleteTopic(topic);
            }
            if (isSubTopic(topic)) {
                Topic adapterTopic = getAdapterTopic(topic);
                if (adapterTopic != null) {
                    addLeaveCount(-adapterTopic.getCmtCnt());
                }
                isMainTopicChanged = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Searches the sequential fragment, then reverse, then poster-only, and returns the first copy
     * found. A topic whose PID is not mainTopic's id always yields null. All three fragments are
     * dereferenced, so initRadioGroup must have run.
     */
    private Topic getAdapterTopic(Topic topic) {
        Topic adapterTopic = null;
        if (topic.getPID() == mainTopic.getTopicID()) {
            adapterTopic = seqFrag.getAdapterTopic(topic);
            if (adapterTopic == null) {
                adapterTopic = reversFrag.getAdapterTopic(topic);
            }
            if (adapterTopic == null) {
                adapterTopic = floorFrag.getAdapterTopic(topic);
            }
        }
        return adapterTopic;
    }

    @Subscriber(tag = "EVENT_TOPIC_UPDATE")
    private void updateSubTopic(Topic topic) {
        try {
            if (roomID == topic.getRoomID()) {
                Topic adapterTopic = getAdapterTopic(topic);
                if (adapterTopic != null) {
                    // The header moves by the change in comment count. For example, 7 incoming
                    // against 4 held adds 3, and 7 against 9 held subtracts 2.
                    int cmtCountDiff = topic.getCmtCnt() - adapterTopic.getCmtCnt();
                    addLeaveCount(cmtCountDiff);
                }
                seqFrag.updateTopic(topic);
                reversFrag.updateTopic(topic);
                floorFrag.updateTopic(topic);

                if (topic.getTopicID() == mainTopic.getTopicID()) {
                    mainTopic = topic;
                    isMainTopicChanged = true;
                }
            }
        } catch (Exception ex) {
            Log.e("更新帖子异常", ExceptionUtil.getMessage(ex));
        }
    }

    /**
     * Creates all three fragments up front for the same room, topic and poster UID; they differ
     * only in TopicSortType. The sequential one is shown first.
     */
    private void initRadioGroup() {
        seqFrag = SubTopicListFragment.getInstance(roomID, mainTopic.getTopicID(),
                mainTopic.getUID(), TopicSortType.ALL);
        reversFrag = SubTopicListFragment.getInstance(roomID, mainTopic.getTopicID(),
                mainTopic.getUID(), TopicSortType.REVERSE);
        floorFrag = SubTopicListFragment.getInstance(roomID, mainTopic.getTopicID(),
                mainTopic.getUID(), TopicSortType.FloorHost);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content, seqFrag);
        ft.commit();
        tabGroup.check(R.id.all_tab);
        // The listener is attached after check(all_tab), so the initial check does not also
        // trigger switchFragment and load the list a second time.
        tabGroup.setOnCheckedChangeListener(this);
    }


    private View headerView;

    /**
     * The header is inflated from the list-row layout and handed to the fragments through
     * getHeaderView. Its refresh callback ignores the holder and data it receives and rebinds
     * mainTopic into headerHolder.
     */
    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.adapter_circle_list, null);
        headerHolder = new CircleListAdapter.ViewHolder(new OnRefreshHolderListener() {
            @Override
            public void onRefreshHolder(CircleListAdapter.ViewHolder holder, ICircleListView data) {
                CircleListAdapter.bindValue(headerHolder, mainTopic);
            }
        });
        headerHolder.bindView(headerView);
        headerHolder.contentHolder = new InfoHolder.InfoPBContentHolder(getLayoutInflater(), headerView);
        ((LinearLayout.LayoutParams) headerHolder.contentLayout.getLayoutParams()).bottomMargin = Util_dimenKt.dip(this, 8);
        headerHolder.leavText.setOnClickListener(this);
    }

    /**
     * Rebinds mainTopic, then overrides the row styling: the index label is shown with the
     * original-poster text and the divider is hidden.
     */
    private void setHeaderViewValue() {
        CircleListAdapter.bindValue(headerHolder, mainTopic);
        headerHolder.indexText = (TextView) headerView.findViewById(R.id.index_text);
        headerHolder.indexText.setVisibility(View.VISIBLE);
        headerHolder.indexText.setText("楼主");
        headerHolder.dividerView.setVisibility(View.GONE);
    }

    /**
     * Clamps at zero both when storing and when displaying. For example, 2 plus -5 stores and
     * shows 0.
     */
    private void addLeaveCount(int increment) {
        mainTopic.setCmtCnt(Math.max(mainTopic.getCmtCnt() + increment, 0));
        headerHolder.leavText.setText(String.valueOf(Math.max(0, mainTopic.getCmtCnt())));
    }

    /**
     * Does nothing until mainTopic is set. It clears the cached sub-topics of the current topic,
     * then has each fragment save its top page size. Each save has its own empty catch, so one
     * failing fragment does not stop the others.
     */
    private void saveCaceh() {
        if (mainTopic != null) {
            FBlogBiz.clearAllSubTopic(roomID, mainTopic.getTopicID());
            try {
                if (seqFrag != null) {
                    seqFrag.saveTopPageSize();
                }
            } catch (Exception ex) {
            }
            try {
                if (reversFrag != null) {
                    reversFrag.saveTopPageSize();
                }
            } catch (Exception ex) {
            }
            try {
                if (floorFrag != null) {
                    floorFrag.saveTopPageSize();
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            setIntent(intent);
            // "extra_data" holds a topic id for id-based intents and a Parcelable topic otherwise.
            // A null newTopic then throws, and that exception leads to finish() in the catch.
            long newRoomID = getIntent().getLongExtra("EXTRA_PRIMARY", -1);
            long newTopicID;
            if (getIntent().getIntExtra("extra_type", SCENCE_ID) == SCENCE_ID) {
                newTopicID = getIntent().getLongExtra("extra_data", -1);
            } else {
                Topic newTopic = getIntent().getParcelableExtra("extra_data");
                newTopicID = newTopic.getTopicID();
            }
            // Only a different room or topic reloads. The old topic's cache is saved first, while
            // roomID and mainTopic still point to it, and then the extras are reread. RadioGroup
            // calls the listener only when the checked tab actually changes.
            if (roomID != newRoomID || mainTopic.getTopicID() != newTopicID) {
                saveCaceh();
                initExtras();
                setHeaderViewValue();
                tabGroup.check(R.id.all_tab);
            }
        } catch (Exception ex) {
            finish();
            AppUtil.showTostMsg(this, ExceptionUtil.getMessage(ex));
        }
    }

    /**
     * Down position of the current gesture, plus location arrays that are refilled on every tap.
     */
    float lastX;
    float lastY;
    int[] headLoc = new int[]{0, 0};
    int[] bottomLoc = new int[]{0, 0};

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (ev.getEventTime() - ev.getDownTime() < 250 && Math.abs(ev.getX() - lastX) < 40 && Math.abs(ev.getY() - lastY) < 40) {
                    appHead.getLocationInWindow(headLoc);
                    quickLayout.getLocationInWindow(bottomLoc);
                    int top = headLoc[1] + appHead.getHeight();
                    int bottom = bottomLoc[1];
                    int bot = bottom + quickLayout.getHeight();
                    if (ev.getY() > top && ev.getY() < bottom) {
                        boolean isCancelEvent = false;
                        if (quickLayout.isPlugShowing()) {
                            isCancelEvent = true;
                            quickLayout.hidePlugin();
                        }
                        // For example, on a 1920 px screen an input bar ending at 1100 hides the
                        // keyboard, while one ending at 1900 does not.
                        if (bot + 50 < getResources().getDisplayMetrics().heightPixels) {
                            isCancelEvent = true;
                            Util_deviceKt.hideSoftInput(this);
                        }
                        if (isCancelEvent) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            return super.dispatchTouchEvent(ev);
                        }
                    }
                }
                // Reset after every up event, whether or not it was a tap.
                lastX = 0;
                lastY = 0;
            }
        } catch (Exception ex) {
            // Errors are uploaded, and the event is still dispatched normally.
            AppUtil.uploadError(this,ex);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.send_btn) {
                onSendClick();
            } else if (v.getId() == R.id.img_btn) {
                onSendImageBtnClick();
            } else if (v.getId() == R.id.leave_text) {
                Util_deviceKt.showSoftInput(this, etInput);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    private RelativeLayout appHead;
    /**
     * Prefills a draft for the current user whose PID is the main topic's id, the same relation
     * isSubTopic checks, and opens the circle send screen with it.
     */
    private void onSendImageBtnClick() {
        Topic bean = new Topic();
        bean.setRoomID(mainTopic.getRoomID());
        bean.setUID(AppDataCache.instance().getUID());
        bean.setPID(mainTopic.getTopicID());
        bean.setUName(AppDataCache.instance().getUser().getName());
        IntentUtil.runSendCircleActy(this, bean);
    }

    /**
     * Only the EditText length is checked, so empty text is refused whatever else the bar holds.
     * Otherwise the prepared InfoContent is serialized to JSON into a reply built from mainTopic
     * and passed to sendTopic. The bar is cleared at once.
     */
    private void onSendClick() {
        if (quickLayout.getInputEditText().getText().length() <= 0) {
            AppUtil.showTostMsg(this, "请输入内容");
        } else {
            AppUtil.showTostMsg(this, "正在发送，请稍后...");
            InfoContent infoContent = quickLayout.prepareInfo();
            Topic topicBean = FBlogBiz.createPostTopic(mainTopic);
            topicBean.setCont(FastJsonKt.toJson(infoContent));
            topicBean.setContType(ContentType.Info.getValue());
            IntentUtil.sendTopic(this, topicBean);
            quickLayout.clearContent();
            Util_deviceKt.hideSoftInput(this);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            if (checkedId == R.id.all_tab) {
                switchFragment(seqFrag);
            } else if (checkedId == R.id.reverse_tab) {
                switchFragment(reversFrag);
            } else if (checkedId == R.id.sender_tab) {
                switchFragment(floorFrag);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }


    /**
     * Replaces the frame's content with the chosen fragment and asks it to reload for the current
     * room, topic and poster, so the tab picks up a topic changed by onNewIntent.
     */
    private void switchFragment(SubTopicListFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fl_content, fragment);
        ft.commit();
        fragment.refreshData(roomID, mainTopic.getTopicID(), mainTopic.getUID());
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // image picker / camera results
            if (requestCode == QuickInputLayout.REQUEST_CODE_ALBUMS || requestCode == QuickInputLayout.REQUEST_CODE_CAMERA) {
                quickLayout.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Ordering modes for the sub-topic fragments, each with a fixed int code from 1 to 3.
     */
    public static enum TopicSortType {
        ALL(1),//顺序
        REVERSE(2),//倒序
        FloorHost(3);//楼主

        private int value;

        public int getValue() {
            return this.value;
        }

        private TopicSortType(int value) {
            this.value = value;
        }

        /**
         * Any unknown code, such as 0 or 7, maps to ALL instead of failing.
         */
        public static TopicSortType valueOf(int value) {
            switch (value) {
                case 1:
                    return ALL;
                case 2:
                    return REVERSE;
                case 3:
                    return FloorHost;
                default:
                    return ALL;
            }
        }
    }
}
