/*
 * Shows one group info item in detail: a header with the author, a level badge and the content,
 * followed by a pull-to-refresh list whose adapter switches between homework correction, comment
 * and praise views from a tab strip. The info either arrives whole in the launching intent or is
 * fetched by id, and setContentUI builds the views only after mInfoBean is set, so most later
 * methods dereference it without a check. User actions (praise, favourite, sign, comment, delete,
 * withdraw, homework correction) call the network APIs through RxJava, update mInfoBean either
 * ahead of the reply or on success, and then refresh the tab counts. While composing, a quick
 * input panel takes the place of the bottom bar, and dispatchTouchEvent collapses it again after a
 * tap over the list. Finishing posts an info-change event carrying the current mInfoBean.
 */
package ucux.app.info.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.android.util.Util_deviceKt;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ms.view.RoundImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.simple.eventbus.Subscriber;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.InfoBiz;
import ucux.app.components.CommentManager;
import ucux.app.components.CommentReplyBitmapSpan;
import ucux.app.components.CommentSendRunnable;
import ucux.app.contact.SelectManager;
import ucux.app.hxchat.ChatScene;
import ucux.app.info.InfoDetailQuickReplyPop;
import ucux.app.info.InfoHolder;
import ucux.app.info.detail.edit.HomeworkEditActivity;
import ucux.app.info.detail.edit.HomeworkViewActivity;
import ucux.app.info.model.HomeworkFeedbackUnionAM;
import ucux.app.info.model.HomeworkRvMbrAM;
import ucux.app.info.rcv.InfoSignActivity;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.core.mgr.AlertBuilder;
import ucux.core.mgr.AlertBuilderKt;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.session.Comment;
import ucux.entity.session.Praise;
import ucux.entity.session.sd.Info;
import ucux.enums.Scence;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.InfoApi;
import ucux.frame.delegate.ShareConfig;
import ucux.frame.manager.EventCenter;
import ucux.frame.manager.uri.UriBiz;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.frame.view.QuickInputLayout;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IContactBook;
import ucux.lib.util.DateFormater;
import ucux.mgr.cache.AppDataCache;

/**
 * The activity is its own listener for clicks, refresh, long-press and check changes, and it is
 * the InfoDetailAdapterListener passed to the adapter, which calls back into it for homework
 * actions, comment success and the united-rectify state.
 */
public class InfoDetailActivity extends BaseActivityWithSkin implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, InfoDetailQuickReplyPop.IOnInfoQuickReplyListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, InfoDetailAdapterListener {

    /**
     * Request codes passed to startActivityForResult when opening HomeworkEditActivity. Any of the
     * three, when it comes back with RESULT_OK, reloads the homework list. TEACHER or STUDENT is
     * chosen by whether the uid is the author's; UNITED comes from the rectify button.
     */
    static final int REQUEST_CODE_COMMIT_STUDENT = 555;
    static final int REQUEST_CODE_COMMIT_TEACHER = 556;
    static final int REQUEST_CODE_COMMIT_UNITED = 557;

    /**
     * Intent extra keys. EXTRA_TYPE holds SCENCE_ID or SCENCE_ENTITY and decides in initExtras
     * whether the Info is read from EXTRA_BEAN or fetched from the server.
     */
    static final String EXTRA_TYPE = "EXTRA_TYPE";
    static final String EXTRA_SHOW_REPLY_AUTO = "EXTRA_SHOW_REPLY_AUTO";
    static final String EXTRA_BEAN = "EXTRA_BEAN";

    public static final int SCENCE_ID = 1;//根据id查看信息
    public static final int SCENCE_ENTITY = 2;//信息实体查看


    /**
     * These views belong to the activity layout and are looked up in findViews, except those that
     * live in the inflated list header.
     */
    ImageButton rightBtn;
    RelativeLayout appHead;
    /**
     * These header views are found in findHeadContentViews inside the inflated
     * layout_info_detail_content view, not in the activity layout.
     */
    RoundImageView userPic;
    TextView userName;
    TextView timeText;
    TextView receiveText;
    View loadingView;
    TextView infoLevelText;
    View contentView;
    InfoHolder.InfoPBContentHolder infoHolder;

    //quick input view
    QuickInputLayout quickInputLayout;

    //bottom view
    CheckBox zanCheck;
    CheckBox favCheck;
    CheckBox signCheck;
    LinearLayout bottomLayout;
    FrameLayout bottomRootLayout;
    TextView leaveText;
    TabLayout subTab;
    TextView midSighText;

    PullToRefreshListView mRefreshView;
    InfoDetailAdapter adapter;
    TextView rectifyBtn;

    View tipView;
    ImageView tipImg;
    TextView tipText;

    /**
     * The info being shown. It stays null until initExtras or the getInfoAsync callback sets it,
     * and refreshInfoAsync replaces it wholesale with the server copy.
     */
    Info mInfoBean;
    /**
     * Group id parsed from the "gid" query parameter of the intent URI. A value of -1 is rejected
     * as bad data.
     */
    long gid;
    /**
     * The popup window and its adapter are created on the first onMoreClick and reused after that;
     * only the item list is replaced.
     */
    MoreMenuAdapter popAdapter;
    RTPopWinUtil popWinUtil;


    /**
     * The comment currently being replied to; null means a top-level comment. onAdapterLeaveClick
     * sets it and onBottomLeaveClick clears it.
     */
    Comment targetComment;

    /**
     * Read from EXTRA_SHOW_REPLY_AUTO in setContentUI.
     */
    boolean showQuickReply = false;


    /**
     * Holds the EXTRA_TYPE value read in initExtras.
     */
    private int scenceType;

    /**
     * onMoreMenuClick compares the clicked item's name with these fields using equals, so the
     * displayed text is also the dispatch key. Two entries with the same text would send both to
     * the first matching branch.
     */
    private String menu1 = "转发/分享";
    private String menu2 = "复制";
    private String menu19 = "清除";
    private String menu20 = "撤回";

    /**
     * The router URI carries gid and id, which initExtras parses back. The whole Info is attached,
     * so the screen opens without waiting for a fetch. bean must be non-null because its id is
     * read first.
     */
    public static Intent newIntent(Context context, Info bean, long gid, boolean showReplyAuto) {
        Intent intent = UxRouter.toUxIntent(UriBiz.genInfoDetailUri(gid, bean.getInfoID()));
        intent.putExtra(EXTRA_TYPE, SCENCE_ENTITY);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, showReplyAuto);
        intent.putExtra(EXTRA_BEAN, bean);
        return intent;
    }

    /**
     * Id-only entry point. initExtras will fetch the Info through getInfoAsync, and the reply
     * panel does not open on its own.
     */
    public static Intent newIntent(long gid, long infoID) {
        Intent intent = UxRouter.toUxIntent(UriBiz.genInfoDetailUri(gid, infoID));
        intent.putExtra(EXTRA_TYPE, SCENCE_ID);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including the UxException from bad extras, goes to
        // screenLoadError instead of crashing. If initExtras throws, event bus registration is
        // skipped.
        try {
            super.onCreate(savedInstanceState);
            initExtras();
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    /**
     * Re-tints the status bar when the theme changes.
     */
    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Builds the screen once mInfoBean is known. targetUI is true only in the entity scene, where
     * the passed bean may be out of date, so it is refreshed from the server. A freshly fetched
     * bean passes false. The order matters: setContentView, then findViews, then initViews,
     * because initViews uses the list and check boxes that findViews looks up.
     */
    private void setContentUI(boolean targetUI) throws UxException {
        setContentView(R.layout.activity_info_detail);
        applyThemeColorStatusBar();
        findViews();
        initViews();

        if (targetUI)
            refreshInfoAsync();

        // With auto reply requested, onBottomLeaveClick opens the input panel, or only shows a
        // toast if comments are not allowed. Otherwise the input panel is hidden and the bottom
        // bar shown.
        showQuickReply = getIntent().getBooleanExtra(EXTRA_SHOW_REPLY_AUTO, false);
        if (showQuickReply) {
            onBottomLeaveClick();
        } else {
            quickInputLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the signed-in user wrote the info, and false while mInfoBean is null. It decides
     * the homework actions, the rectify button and the edit action label.
     */
    private boolean isTeacherScene() {
        return mInfoBean != null && mInfoBean.getUID() == AppDataCache.instance().getUID();
    }

    /**
     * The type defaults to SCENCE_ID. gid and id come from the intent's data URI. A missing URI, a
     * missing parameter or a non-numeric value throws inside the try and is rethrown as a
     * UxException with a generic message.
     */
    private void initExtras() throws UxException {
        int type = getIntent().getIntExtra(EXTRA_TYPE, SCENCE_ID);
        this.scenceType = type;
        Uri uri = getIntent().getData();
        long infoID;
        try {
            gid = Long.parseLong(uri.getQueryParameter("gid"));
            infoID = Long.parseLong(uri.getQueryParameter("id"));
            // This exception is caught by the catch below and replaced with one carrying the same
            // message.
            if (gid == -1) {
                throw new UxException("数据错误。");
            }
        } catch (Exception e) {
            throw new UxException("数据错误。");
        }

        // The entity scene requires the parcelable bean and builds the UI at once. The id scene
        // leaves the layout unset until the fetch returns.
        if (type == SCENCE_ENTITY) {
            mInfoBean = getIntent().getParcelableExtra(EXTRA_BEAN);
            if (mInfoBean == null) {
                throw new UxException("数据错误。");
            }
            setContentUI(true);
        } else {
            getInfoAsync(infoID);
        }
    }

    /**
     * onStart shows a loading dialog and keeps it in the subscriber's own field; onNext and
     * onError then turn that dialog into the result. A null Info means no permission or the item
     * was deleted, and the only choice offered is to exit. On success the dialog is dismissed, the
     * Info stored and the UI built with targetUI false.
     */
    private void getInfoAsync(long infoId) {
        addSubscription(InfoApi.getInfo(this.gid, infoId).compose(new ApiScheduler<Info>()).subscribe(new DefaultSubscriber<Info>() {

            SweetAlertDialog dialog;

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppUtil.toError(dialog, "获取信息失败：" + ContentsKt.getFriendlyMessage(e), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Closes the activity, because without an Info there is nothing to show.
                        mActivity.finish();
                    }
                }, "退出", false);
            }

            @Override
            public void onNext(Info info) {
                super.onNext(info);
                try {
                    if (info == null) {
                        AppUtil.toError(dialog, "你没有查看信息的权限或信息已被删除", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                mActivity.finish();
                            }
                        }, "退出", false);
                    } else {
                        dialog.dismiss();
                        InfoDetailActivity.this.mInfoBean = info;
                        setContentUI(false);
                    }
                } catch (Exception e) {
                    // If building the UI fails, for example setContentUI throwing, the message is
                    // shown through toSuccessAndFinish, which closes the screen.
                    AppUtil.toSuccessAndFinish(mActivity, dialog, ContentsKt.getFriendlyMessage(e));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialog = AppUtil.showLoading(mActivity, "正在获取信息，请稍后...");
            }
        }));
    }

    /**
     * After finishing, posts a change event with the current mInfoBean so that screens listening
     * for it see the updated flags and counts. Nothing is posted if the info never loaded. A
     * failure while posting is only printed.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (mInfoBean != null)
                EventCenter.InfoEvent.postInfoChangeEvent(mInfoBean);  // 刷新列表
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the views of the activity layout, with the activity as click listener for the nav bar,
     * the bottom bar and the send button. Header views are looked up separately because they
     * belong to the inflated list header.
     */
    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("信息详情");

        rightBtn = findViewById(R.id.navMore);
        rightBtn.setImageResource(R.drawable.ic_more);
        rightBtn.setOnClickListener(this);

        //quick reply
        quickInputLayout = findViewById(R.id.lot_quick_input);
        // The quick input accepts up to 8 images laid out in 4 columns. Its send button reaches
        // onClick through the send_btn id.
        quickInputLayout.setMaxImageCount(8);
        quickInputLayout.setImageColumnCount(4);
        quickInputLayout.setSendClickListener(this);

        //bottom views
        bottomLayout = findViewById(R.id.bottom_layout);
        bottomRootLayout = findViewById(R.id.lot_bottom_root);
        appHead = findViewById(ucux.bl.R.id.navBar);
        zanCheck = findViewById(R.id.zan_check);
        zanCheck.setOnClickListener(this);
        signCheck = findViewById(R.id.sign_check);
        leaveText = findViewById(R.id.leave_text);
        leaveText.setOnClickListener(this);
        rectifyBtn = findViewById(R.id.rectifyBtn);
        rectifyBtn.setOnClickListener(this);

        //refresh view
        mRefreshView = findViewById(R.id.list_view);
        mRefreshView.setOnRefreshListener(this);
        // A long press on a row is handled in onItemLongClick, which offers to delete a comment.
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);
    }

    /**
     * Acts only in Comment mode. The ListView position includes header rows, so the header count
     * is subtracted: with 3 headers, position 5 becomes index 2. A header row or a position past
     * the data returns false, so the press is not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (adapter.getAdapterMode() != InfoDetailAdapter.InfoDetailAdapterMode.Comment)
                return false;

            int index = i - mRefreshView.getHeaderViewsCount();
            if (index < 0 || index > adapter.getCount() - 1)
                return false;

            final Comment comment = (Comment) adapter.getItem(index);

            // Only the info's author or the comment's author may delete it; anyone else gets false
            // and no dialog.
            if (mInfoBean.getUID() != AppDataCache.instance().getUID() && comment.getUID() != AppDataCache.instance().getUID())
                return false;

            // This confirm dialog is reused by delCmmtAsync as its progress and result dialog.
            final SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("确定删除此留言？");
            dialog.setConfirmText("确定").setCancelText("取消").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    delCmmtAsync(dialog, comment);
                }
            });
            dialog.show();
            return true;
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
            return false;
        }
    }

    /**
     * onStart turns the same dialog into a progress dialog. On success the comment leaves the
     * adapter, the count drops by one and the tab label is updated. onError turns the dialog into
     * an error.
     */
    private void delCmmtAsync(final SweetAlertDialog dialog, final Comment comment) {
        InfoApi.delComment(mInfoBean.getGID(), mInfoBean.getInfoID(), comment.getCommID())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        adapter.removeComment(comment);
                        // Math.max keeps the count from going below zero: a count of 0 stays 0.
                        mInfoBean.setCommCnt(Math.max(0, mInfoBean.getCommCnt() - 1));
                        setMidLeaveText(mInfoBean.getCommCnt());
                        AppUtil.showTostMsg(mActivity, "删除成功。");
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在删除留言，请稍后...");
                    }
                });
    }

    /**
     * Must run after findViews. findHeadContentViews adds the header views before the adapter is
     * attached to the list.
     */
    private void initViews() {
        setBaseUiValue();
        findHeadContentViews();
        setHeadContentViews();

        adapter = new InfoDetailAdapter(this, mInfoBean, isTeacherScene(), this);
        // The starting mode is Correct when the info needs rectifying, otherwise Comment. This
        // matches the first tab added by setHeadDynamicValue. setRefreshing(true) puts the list
        // into its refreshing state, which drives the first load through the refresh listener.
        adapter.setAdapterMode(mInfoBean.NeedRectify ? InfoDetailAdapter.InfoDetailAdapterMode.Correct : InfoDetailAdapter.InfoDetailAdapterMode.Comment);
        mRefreshView.setAdapter(adapter);
        mRefreshView.setRefreshing(true);
    }

    /**
     * The sign box is shown only to readers who did not write the info and only when it requires
     * signing. Once signed, it is disabled with a white background; unsigned, it shows "签收" on
     * orange. Listeners are attached only when it is visible. reloadInfo calls this again.
     */
    private void setBaseUiValue() {
        zanCheck.setChecked(mInfoBean.getIsPraise());

        if (mInfoBean.getUID() != AppDataCache.instance().getUID() && mInfoBean.getSign()) {
            signCheck.setVisibility(View.VISIBLE);

            if (mInfoBean.getIsSign()) {
                signCheck.setChecked(true);
                signCheck.setText("已签收");
                signCheck.setEnabled(false);
                signCheck.setBackgroundColor(0xFFFFFFFF);
            } else {
                signCheck.setChecked(false);
                signCheck.setText("签收");
                signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
            }

            signCheck.setOnClickListener(this);
            signCheck.setOnCheckedChangeListener(this);
        } else {
            signCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Event bus handler for the "IMAGE_DELETE" tag. It removes the given file from the images
     * chosen in the quick input. Registration happens in onCreate, and errors are only printed.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    public void delImageByScan(String file) {
        try {
            quickInputLayout.delImageByScan(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only recolors the sign box: white when checked, orange when not. The sign request itself
     * starts from onClick through signInfo, and unchecking it in signInfo's error path restores
     * the orange here.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        try {
            if (isChecked) {
                signCheck.setBackgroundColor(0xFFFFFFFF);
            } else {
                signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the header, binds the content holder and adds three header views in order: content,
     * loading (hidden) and tip (hidden). These add to the header count that onItemLongClick
     * subtracts.
     */
    private void findHeadContentViews() {
        contentView = getLayoutInflater().inflate(R.layout.layout_info_detail_content, null);
        infoHolder = new InfoHolder.InfoPBContentHolder(getLayoutInflater(), contentView);

        userPic = contentView.findViewById(R.id.user_pic);
        userName = contentView.findViewById(R.id.user_name);
        infoLevelText = contentView.findViewById(R.id.v_info_level);
        timeText = contentView.findViewById(R.id.send_time);
        favCheck = contentView.findViewById(R.id.fav_check);
        favCheck.setOnClickListener(this);
        receiveText = contentView.findViewById(R.id.recive_text);
        subTab = contentView.findViewById(R.id.subTab);
        // Tabs are dispatched by tag, not position, because the Correct tab exists only when
        // NeedRectify is set. The adapter null check matters because setHeadDynamicValue adds
        // tabs, and the first one gets selected, while initViews runs and before the adapter
        // exists.
        subTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (adapter == null) return;
                // Every tab added in setHeadDynamicValue sets a tag, so getTag is non-null here.
                String tag = tab.getTag().toString();
                if ("Correct".equalsIgnoreCase(tag)) onMidCorrectClick();
                else if ("LY".equalsIgnoreCase(tag)) onMidLeaveClick();
                else if ("Z".equalsIgnoreCase(tag)) onMidZanClick();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        midSighText = contentView.findViewById(R.id.mid_sign_text);
        midSighText.setOnClickListener(this);


        // The header order is content, then loading, then tip, matching the order they are added.
        mRefreshView.addHeaderView(contentView);


        View loadingLayoutView = getLayoutInflater().inflate(R.layout.layout_loading, null);
        mRefreshView.addHeaderView(loadingLayoutView);
        loadingView = loadingLayoutView.findViewById(R.id.loading_root);
        loadingView.setVisibility(View.GONE);

        View tipLoyoutView = getLayoutInflater().inflate(R.layout.layout_info_detail_tip, null);
        mRefreshView.addHeaderView(tipLoyoutView);
        tipView = tipLoyoutView.findViewById(R.id.tip_root);
        tipView.setVisibility(View.GONE);
        tipImg = tipLoyoutView.findViewById(R.id.tip_img);
        tipText = tipLoyoutView.findViewById(R.id.tip_text);
    }

    /**
     * Fills the parts of the header that do not change on reload. Level 1 shows the "重要" badge,
     * level 2 the "紧急" badge, and any other level hides it.
     */
    private void setHeadContentViews() {
        ImageLoader.loadProfile(mInfoBean.getPic(), userPic);
        userName.setText(mInfoBean.getAuthor());
        timeText.setText(DateFormater.toFriendlyString(mInfoBean.getDate()));
        receiveText.setText("To:" + mInfoBean.getDesc());

        if (mInfoBean.getLevel() == 1) {
            infoLevelText.setVisibility(View.VISIBLE);
            infoLevelText.setText("重要");
            infoLevelText.setBackgroundResource(R.drawable.bg_info_level_important);
        } else if (mInfoBean.getLevel() == 2) {
            infoLevelText.setVisibility(View.VISIBLE);
            infoLevelText.setText("紧急");
            infoLevelText.setBackgroundResource(R.drawable.bg_info_level_urgent);
        } else {
            infoLevelText.setVisibility(View.GONE);
        }

        InfoContent content = mInfoBean.getInfoContent();
        infoHolder.bindValue(content);

        setHeadDynamicValue();
    }


    /**
     * Rebuilt on every reload. Tab positions are Correct 0, LY 1, Z 2 when NeedRectify is set, and
     * LY 0, Z 1 otherwise; setMidZanText and setMidLeaveText depend on this order. Re-adding tabs
     * selects the first one again. The read/sign counter is shown only to the author.
     */
    private void setHeadDynamicValue() {
        favCheck.setChecked(mInfoBean.getIsFav());
        subTab.removeAllTabs();
        if (mInfoBean.NeedRectify) {
            subTab.addTab(subTab.newTab().setText("作业").setTag("Correct"), true);
        }
        subTab.addTab(subTab.newTab().setText("留言" + mInfoBean.getCommCnt()).setTag("LY"));
        subTab.addTab(subTab.newTab().setText("赞" + mInfoBean.getPraiseCnt()).setTag("Z"));

        if (AppDataCache.instance().getUID() != mInfoBean.getUID()) {
            midSighText.setVisibility(View.GONE);
        } else {
            setMidSighText();
        }
    }

    /**
     * The Z tab's position depends on the Correct tab: index 2 with NeedRectify, 1 without.
     */
    private void setMidZanText(int cnt) {
        int index = mInfoBean.NeedRectify ? 2 : 1;
        TabLayout.Tab zan = subTab.getTabAt(index);
        zan.setText("赞" + cnt);
    }

    /**
     * The LY tab sits at index 1 with NeedRectify, 0 without.
     */
    private void setMidLeaveText(int cnt) {
        int index = mInfoBean.NeedRectify ? 1 : 0;
        TabLayout.Tab zan = subTab.getTabAt(index);
        zan.setText("留言" + cnt);
    }

    /**
     * A sign-required info shows signCnt/rvSum. Otherwise the read figure also counts signers:
     * rvCnt 3, signCnt 2, rvSum 10 gives "阅读5/10".
     */
    public void setMidSighText() {

        if (mInfoBean.getSign()) {
            midSighText.setText(String.format("签收%d/%d", mInfoBean.getSignCnt(), mInfoBean.getRvSum()));
        } else {
            midSighText.setText(String.format("阅读%d/%d", mInfoBean.getRvCnt() + mInfoBean.getSignCnt(), mInfoBean.getRvSum()));
        }
    }

    /**
     * Dispatches by view id, and any exception becomes an on-screen message. iv_leave comes from
     * adapter rows tagged with their Comment, and send_btn from the quick input.
     */
    @Override
    public void onClick(final View view) {
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.navMore) {
                onMoreClick();
            } else if (id == R.id.leave_text) {
                onBottomLeaveClick();
            } else if (id == R.id.iv_leave) {
                onAdapterLeaveClick(view);
            } else if (id == R.id.mid_sign_text) {
                onMidSighClick();
            } else if (id == R.id.zan_check) {
                switchPrase();
            } else if (id == R.id.fav_check) {
                switchFav();
            } else if (id == R.id.sign_check) {
                signInfo();
            } else if (id == R.id.send_btn) {
                onSendClick();
            } else if (id == R.id.rectifyBtn) {
                onRectifyClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * setRectifyIsUnited stores the flag as a tag keyed by the button's own id. Before
     * onFeedbackUnionResult has run the tag is absent, which counts as not united, so the edit
     * screen opens for the author's uid with the UNITED request code.
     */
    private void onRectifyClick() {
        Object tag = rectifyBtn.getTag(rectifyBtn.getId());
        boolean isUnited = tag == null ? false : (boolean) tag;
        if (isUnited) {
            runViewHomeworkUnited();
        } else {
            runAddHomeworkIntent(mInfoBean.getUID(), REQUEST_CODE_COMMIT_UNITED);
        }
    }

    /**
     * Asks for confirmation; the delete button hands its own dialog to deleteHomeworkUnited.
     */
    @Override
    public void onDeleteUnitedClick() {
        AlertBuilder.buildAlert(this, "删除后所有未单独批改的学生将无法查看讲解，确认删除？", null, new Pair("取消", null), new Pair<>("删除", new Function1<SweetAlertDialog, Unit>() {
            @Override
            public Unit invoke(SweetAlertDialog sDialog) {
                deleteHomeworkUnited(sDialog);
                return Unit.INSTANCE;
            }
        }), true, true, true);
    }

    /**
     * Requests run on the io scheduler and results arrive on the main thread. onSubscribe turns
     * the dialog into a loading state, onNext starts a list refresh to reload through the refresh
     * listener, and onComplete dismisses the dialog. After onError, Rx does not call onComplete,
     * so the error stays visible.
     */
    private void deleteHomeworkUnited(SweetAlertDialog sDialog) {
        ucux.app.info.InfoApi.rmvHomeworkUnitedRectify(mInfoBean.getInfoID())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AlertBuilderKt.toLoading(sDialog, "正在处理，请稍后...");
                    }

                    @Override
                    public void onNext(ApiResult<Object> o) {
                        mRefreshView.setRefreshing(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AlertBuilderKt.toError(sDialog, e);
                    }

                    @Override
                    public void onComplete() {
                        sDialog.dismiss();
                    }
                });
    }

    @Override
    public void onHomeworkDeleteClick(@NotNull HomeworkRvMbrAM data) {
        AlertBuilder.buildAlert(this, "确认删除提交的作业？", null, new Pair("取消", null), new Pair<>("删除", new Function1<SweetAlertDialog, Unit>() {
            @Override
            public Unit invoke(SweetAlertDialog sDialog) {
                deleteHomework(sDialog, data);
                return Unit.INSTANCE;
            }
        }), true, true, true);
    }

    /**
     * On success the member's flags are cleared in place and the list redrawn instead of reloaded.
     * setRefreshing(false) ends any refresh indicator.
     */
    private void deleteHomework(SweetAlertDialog sDialog, HomeworkRvMbrAM data) {
        ucux.app.info.InfoApi.rmvHomeworkFeedback(mInfoBean.getInfoID(), mInfoBean.getGID(), data.RvUID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ApiResult<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        AlertBuilderKt.toLoading(sDialog, "正在处理，请稍后...");
                    }

                    @Override
                    public void onNext(ApiResult<Object> o) {
                        data.IsFeedback = false;
                        data.IsRectify = false;
                        adapter.notifyDataSetChanged();
                        mRefreshView.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AlertBuilderKt.toError(sDialog, e);
                    }

                    @Override
                    public void onComplete() {
                        sDialog.dismiss();
                    }
                });
    }

    /**
     * The author passes zeros for gid, uid and model type. Other users pass their own uid with
     * model type 1. The final argument is true on both paths.
     */
    @Override
    public void runViewHomeworkUnited() {
        boolean isTeacher = isTeacherScene();
        Intent intent = isTeacher ? HomeworkViewActivity.newIntent(this, isTeacher, mInfoBean.getInfoID(), 0, 0, 0, true)
                : HomeworkViewActivity.newIntent(this, false, mInfoBean.getInfoID(), mInfoBean.getGID(), AppDataCache.instance().getUID(), 1, true);
        startActivity(intent);
    }

    /**
     * The uid is compared with the author's to pick the request code: the author's uid gives
     * TEACHER, any other gives STUDENT.
     */
    @Override
    public void runAddHomeworkIntent(long uid) {
        runAddHomeworkIntent(uid, uid == mInfoBean.getUID() ? REQUEST_CODE_COMMIT_TEACHER : REQUEST_CODE_COMMIT_STUDENT);
    }

    /**
     * Maps the flag to a model type: true is 1, false is 0.
     */
    @Override
    public void runViewHomeworkIntent(long uid, boolean isUnited) {
        runViewHomeworkIntent(uid, isUnited ? 1 : 0);
    }

    private void runViewHomeworkIntent(long uid, int modelType) {
        boolean isTeacher = isTeacherScene();
        startActivity(HomeworkViewActivity.newIntent(this, isTeacher, mInfoBean.getInfoID(), mInfoBean.getGID(), uid, modelType, false));
    }

    /**
     * The action label: author with their own uid gives "统一批改", author with another uid gives
     * "批改作业", and a non-author gives "上传作业". The intent gets both the author's uid and the target
     * uid.
     */
    private void runAddHomeworkIntent(long uid, int requestCode) {
        String action = isTeacherScene() ? (uid == mInfoBean.getUID() ? "统一批改" : "批改作业") : "上传作业";
        startActivityForResult(HomeworkEditActivity.newIntent(mActivity, action, mInfoBean.getInfoID(), mInfoBean.getGID(), mInfoBean.getUID(), uid), requestCode);
    }

    /**
     * Hides the input plugin and keyboard first. The popup is built once at 40% of screen width,
     * for example 432 px on a 1080 px screen. The menu list is rebuilt on each open because the
     * withdraw entry depends on authorship or group-manager status.
     */
    private void onMoreClick() {
        quickInputLayout.hidePlugin();
        Util_deviceKt.hideSoftInput(this);
        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 11, itemWidth, mRefreshView.getHeight());
            popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // The item is looked up through popAdapter, whose list was replaced at the
                    // last open, so its name matches the current menu.
                    MoreMenuAdapter.IMoreMenuAdapterItem item = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(i);
                    onMoreMenuClick(item.getName());
                }
            });
        }

        List<MoreMenuAdapter.IMoreMenuAdapterItem> menus = new ArrayList<>(3);

        menus.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.menu_forward));
        menus.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.menu_copy));
        menus.add(new MoreMenuAdapter.MoreMenuItem(menu19, R.drawable.delete_icon));

        // The withdraw entry (menu20) appears only for the author or a group manager.
        if (mInfoBean.getUID() == AppDataCache.instance().getUID() || ContactsBiz.isGroupManager(mInfoBean.getGID())) {
            menus.add(new MoreMenuAdapter.MoreMenuItem(menu20, R.drawable.delete_icon));
        }

        // The first open creates the adapter and attaches it; later opens swap in the new list.
        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, menus);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            popAdapter.changeBeans(menus);
        }


        popWinUtil.update();
        popWinUtil.showAsDropDown(rightBtn, -2, 2);
    }

    /**
     * The finally block hides the popup whatever branch ran or threw. menu19 removes only the
     * current user's copy, after InfoBiz asks for confirmation. menu20 withdraws the info for all
     * receivers.
     */
    private void onMoreMenuClick(String name) {
        try {
            if (menu1.equals(name)) {
                PBIntentUtl.shareContent(mActivity, mInfoBean.getInfoContent(), ShareConfig.ShareType.Info);
            } else if (menu20.equals(name)) {
                infoDelete();
            } else if (menu2.equals(name)) {
                Util_deviceKt.copyToClipboard(mActivity, mInfoBean.getInfoContent().getDesc());
                AppUtil.showTostMsg(mActivity, "已复制");
            } else if (menu19.equals(name)) {
                InfoBiz.showInfoRemoveAlert(mActivity, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        removeInfoAsync(sweetAlertDialog);
                    }
                });
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        } finally {
            popWinUtil.hide();
        }

    }

    /**
     * Uses the gid field, which was parsed from the intent. onStart locks the dialog into progress
     * (not cancelable, no buttons), so it cannot be dismissed mid-request. On success a delete
     * event is posted and confirming closes the screen.
     */
    private void removeInfoAsync(final SweetAlertDialog dialog) {
        InfoApi.removeSelfInfoRecMbrAsync(gid, mInfoBean.getInfoID())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.showCancelButton(false);
                        dialog.showConfirmButton(false);
                        dialog.setContentText("正在清除，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        EventCenter.InfoEvent.postInfoDeleteEvent(mInfoBean);
                        AppUtil.toSuccess(dialog, "清除成功。", "确定", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mActivity.finish();
                            }
                        });
                    }
                });
    }

    /**
     * Called by the adapter. The rectify button is visible only to the author and only in Correct
     * mode. For the author, the label and tag are updated even while hidden, so a later switch to
     * the Correct tab shows the right text.
     */
    @Override
    public void onFeedbackUnionResult(@Nullable HomeworkFeedbackUnionAM unionAM) {
        if (unionAM == null) {
            rectifyBtn.setVisibility(View.GONE);
        } else if (!isTeacherScene()) {
            rectifyBtn.setVisibility(View.GONE);
        } else {
            if (adapter.getAdapterMode() == InfoDetailAdapter.InfoDetailAdapterMode.Correct) {
                rectifyBtn.setVisibility(View.VISIBLE);
            } else {
                rectifyBtn.setVisibility(View.GONE);
            }
            setRectifyIsUnited(unionAM.IsUnited);
        }
    }

    /**
     * The tag is what onRectifyClick reads to choose between viewing and adding.
     */
    private void setRectifyIsUnited(boolean isUnited) {
        if (isUnited) {
            this.rectifyBtn.setText(getString(R.string.info_detail_view_rectify));
        } else {
            this.rectifyBtn.setText(getString(R.string.info_detail_add_rectify));
        }

        this.rectifyBtn.setTag(this.rectifyBtn.getId(), isUnited);
    }

    /**
     * Here the confirm pair "确定" comes first and leads to deleteInfoAsync; the cancel pair has no
     * action.
     */
    private void infoDelete() {
        AlertBuilder.buildAlert(this, "我确认要撤回选定的通知/作业记录，且意识到所有接收者消息都被撤回？", null,
                new Pair("确定", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog sDialog) {
                        deleteInfoAsync(sDialog);
                        return Unit.INSTANCE;
                    }
                }), new Pair("取消", null),
                true, true, true);
    }

    /**
     * Uses the info's own GID instead of the gid field. On success a delete event is posted, and
     * confirming the result closes the screen.
     */
    private void deleteInfoAsync(final SweetAlertDialog dialog) {
        InfoApi.delInfo(mInfoBean.getGID(), mInfoBean.getInfoID()).compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        EventCenter.InfoEvent.postInfoDeleteEvent(mInfoBean);
                        AppUtil.toSuccess(dialog, "撤回成功。", "确定", false, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                mActivity.finish();
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }
                });
    }

    /**
     * Checks only the text length, so images alone are not sent without text.
     */
    private void onSendClick() {
        String quickInput = quickInputLayout.getInputEditText().getText().toString();
        if (quickInput.length() <= 0) {
            AppUtil.showTostMsg(mActivity, "请输入评论内容");
        } else {
            sendInfoCmmt();
        }
    }

    /**
     * Coordinates of the last ACTION_DOWN. They are reset to 0 after each ACTION_UP.
     */
    float lastX;
    float lastY;

    /**
     * Detects a tap: an up within 250 ms of the down, moved less than 40 px on each axis. A tap
     * inside the list hides the input plugin. It also hides the keyboard when the bottom panel's
     * lower edge plus 50 px is above the screen height, meaning the panel has been pushed up. If
     * anything was hidden, the bottom bar returns.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // While the input's action sheet is open, touches pass straight through without tap
            // handling.
            if (quickInputLayout.isActionSheetShow())
                return super.dispatchTouchEvent(ev);

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (ev.getEventTime() - ev.getDownTime() < 250 && Math.abs(ev.getX() - lastX) < 40 && Math.abs(ev.getY() - lastY) < 40) {
                    boolean isAction = false;
                    mRefreshView.getLocationInWindow(listLoc);

                    int top = listLoc[1];
                    int bottom = top + mRefreshView.getHeight();
                    int left = listLoc[0];
                    int right = left + mRefreshView.getWidth();

                    if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                        if (quickInputLayout.isPlugShowing()) {
                            quickInputLayout.hidePlugin();
                            isAction = true;
                        }

                        bottomRootLayout.getLocationInWindow(bottomLoc);

                        // Example: on a 1920 px screen, a bottom panel at y 1100 with height 120
                        // gives 1270, which is less than 1920, so the keyboard is taken as open
                        // and hidden.
                        if (bottomLoc[1] + bottomRootLayout.getHeight() + 50 < getResources().getDisplayMetrics().heightPixels) {
                            Util_deviceKt.hideSoftInput(InfoDetailActivity.this);
                            isAction = true;
                        }

                        if (isAction) {
                            // Turning the up into a cancel stops the list from treating the tap as
                            // a row click after it closed the input.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            bottomLayout.setVisibility(View.VISIBLE);
                            quickInputLayout.setVisibility(View.GONE);
                            return super.dispatchTouchEvent(ev);
                        }
                        return super.dispatchTouchEvent(ev);
                    }
                }
                lastX = 0;
                lastY = 0;
            }
        } catch (Exception e) {
            // Errors are reported through uploadError, and the event still goes through normal
            // dispatch below.
            AppUtil.uploadError(this, e);
        }

        return super.dispatchTouchEvent(ev);
    }
    /**
     * Reused buffers for getLocationInWindow, written on each qualifying tap.
     */
    int[] listLoc = {0, 0};
    int[] bottomLoc = {0, 0};


/***###################### quick input methods ######################***/

    /*** bottom methods  ***/
    private void onBottomLeaveClick() {
        // Does nothing beyond a toast when comments are not allowed. Otherwise the input takes the
        // bottom bar's place. A pending reply target is dropped together with its content, so a
        // fresh top-level comment starts; without one, any draft is kept. The keyboard is then
        // shown.
        if (!mInfoBean.getAllowComm()) {
            AppUtil.showTostMsg(this, "此信息不允许留言");
            return;
        }

        bottomLayout.setVisibility(View.GONE);
        quickInputLayout.setVisibility(View.VISIBLE);

        if (targetComment != null) {
            targetComment = null;
            quickInputLayout.clearContent();
        } else if (quickInputLayout.getInputEditText().getText().length() <= 0) {
            quickInputLayout.getInputEditText().setText("");
        }

        Util_deviceKt.showSoftInput(this, quickInputLayout.getInputEditText());
    }

    /**
     * adapter leave click can reply a message.
     *
     * @param view the clicked view, tagged with the comment to reply to
     */
    private void onAdapterLeaveClick(View view) {
        // Rows without a tag are ignored. A draft is kept only when the same comment is replied to
        // again; switching to another comment clears the input. createCommonReplySpan inserts the
        // reply marker span that sendInfoCmmt later checks.
        if (view.getTag() == null)
            return;

        Comment comment = (Comment) view.getTag();
        if (targetComment == null || targetComment.getCommID() != comment.getCommID()) {
            quickInputLayout.clearContent();
        }
        targetComment = comment;

        bottomLayout.setVisibility(View.GONE);
        quickInputLayout.setVisibility(View.VISIBLE);

        CommentManager.createCommonReplySpan(quickInputLayout.getInputEditText(), targetComment);
    }


    /**
     * A reply is built when the first CommentReplyBitmapSpan in the text refers to targetComment.
     * With no span, for example after the user deleted the marker, it becomes a top-level comment.
     * Sending runs on the thread pool, and both callbacks switch back to the UI thread before
     * touching views.
     */
    private void sendInfoCmmt() {
        InfoCmtContent content = quickInputLayout.prepareInfoCmtContent();

        Comment comment = null;
        if (targetComment != null) {

            Editable editable = quickInputLayout.getInputEditText().getEditableText();

            if (editable != null) {
                CommentReplyBitmapSpan[] spans = editable.getSpans(0, quickInputLayout.getInputEditText().getText().length(), CommentReplyBitmapSpan.class);
                if (spans != null && spans.length > 0) {
                    if (spans[0].getComment() != null && targetComment.getCommID() == spans[0].getComment()
                            .getCommID()) {
                        comment = InfoBiz.createComment(mInfoBean, targetComment, content);
                    }
                } else {
                    comment = InfoBiz.createComment(mInfoBean, content);
                }
            } else {
                comment = InfoBiz.createComment(mInfoBean, content);
            }

        } else {
            comment = InfoBiz.createComment(mInfoBean, content);
        }

        // Shown before the send starts; success dismisses it and failure turns it into an error.
        final SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在发送请稍后...");

        CommentSendRunnable sendRunnable = new CommentSendRunnable(comment, new CommentSendRunnable.OnCommentSendListener() {
            @Override
            public void onCommentSendSuccess(final Comment comment) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            sendQuickCommentSuccess(comment);
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onCommentSendFailed(final Exception ex, Comment comment) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtil.toError(dialog, ex);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, Scence.Info);

        // The send runs off the main thread; the result comes back only through the listener
        // above.
        ThreadPoolManager.getInstance().start(sendRunnable);
    }


    /**
     * Lets the adapter read the current Info, which is replaced whenever refreshInfoAsync
     * succeeds.
     */
    @Override
    public Info getInfo() {
        return mInfoBean;
    }


    /**
     * Adds the comment to the list, raises the count by one, updates the LY tab label, clears the
     * input and brings the bottom bar back. The adapter may call it too through the listener
     * interface.
     */
    @Override
    public void sendQuickCommentSuccess(Comment comment) {
        adapter.addNewComment(comment);
        mInfoBean.setCommCnt(mInfoBean.getCommCnt() + 1);
        setMidLeaveText(mInfoBean.getCommCnt());
        quickInputLayout.clearContent();
        bottomLayout.setVisibility(View.VISIBLE);
        quickInputLayout.setVisibility(View.GONE);
    }

    /**
     * Needs a network connection, and shows a message without one. On success mInfoBean is
     * replaced and only the dynamic parts are redrawn; the author, time and content in the header
     * are not rebound. A null result is ignored.
     */
    private void refreshInfoAsync() {
        if (!Util_deviceKt.isNetworkConnected(mActivity)) {
            AppUtil.showExceptionMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        InfoApi.getInfo(gid,mInfoBean.getInfoID())
                .compose(new ApiScheduler<Info>())
                .subscribe(new DefaultSubscriber<Info>(){

                    @Override
                    public void onNext(Info info) {
                        super.onNext(info);
                        if(info!=null){
                            try {
                                mInfoBean = info;
                                reloadInfo(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilding the tabs selects the first one again, which through the tab listener also resets
     * the adapter mode.
     */
    private void reloadInfo(Info info){
        if (info == null)
            return;
        mInfoBean = info;
        setBaseUiValue();
        setHeadDynamicValue();
    }

    /**
     * 签收信息
     */
    private void signInfo() {

        // The box stays disabled during the request. Success sets the flag and text but leaves it
        // disabled, so it cannot be signed twice. Failure re-enables and unchecks it, and
        // onCheckedChanged restores the orange.
        if (!Util_deviceKt.isNetworkConnected(mActivity)) {
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        signCheck.setEnabled(false);
        InfoApi.setInfoSign(gid, mInfoBean.getInfoID())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        signCheck.setEnabled(true);
                        signCheck.setChecked(false);
                        AppUtil.showTostMsg(mActivity, "签收失败");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        AppUtil.showTostMsg(mActivity, "已签收");
                        mInfoBean.setIsSign(true);
                        signCheck.setText("已签收");
                    }
                });
    }


    /**
     * The CheckBox has already toggled on click, so isChecked is the wanted state. Flag and count
     * change before the request: 4 praises plus a check gives 5. The box stays disabled until a
     * reply. Offline, the box is reset to the model's value.
     */
    private void switchPrase() {
        if (!Util_deviceKt.isNetworkConnected(this)) {
            zanCheck.setChecked(mInfoBean.getIsPraise());
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        zanCheck.setEnabled(false);
        mInfoBean.setIsPraise(zanCheck.isChecked());
        final int changeCnt = zanCheck.isChecked() ? 1 : -1;
        mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() + changeCnt);
        InfoApi.setInfoPraise(mInfoBean.getInfoID(), zanCheck.isChecked())
                .compose(new ApiScheduler<Praise>())
                .subscribe(new DefaultSubscriber<Praise>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        try {
                            // Reverts the check, the flag and the count, so 5 goes back to 4, then
                            // re-enables and updates the Z tab.
                            zanCheck.setChecked(!zanCheck.isChecked());
                            mInfoBean.setIsPraise(zanCheck.isChecked());
                            mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() - changeCnt);
                            zanCheck.setEnabled(true);
                            setMidZanText(mInfoBean.getPraiseCnt());
                            // The message is chosen after the revert: if the box is now checked,
                            // the failed action was the un-praise.
                            AppUtil.showTostMsg(zanCheck.getContext(), (zanCheck.isChecked() ? "取消赞操作失败：" : "点赞操作失败：") + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onNext(Praise praise) {
                        super.onNext(praise);
                        try {
                            if (zanCheck != null)
                                zanCheck.setEnabled(true);

                            // The adapter's praise list follows the new state, adding or removing
                            // the Praise the server returned.
                            if (zanCheck.isChecked()) {
                                adapter.addNewPrase(praise);
                            } else {
                                adapter.removePrase(praise);
                            }

                            setMidZanText(mInfoBean.getPraiseCnt());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same scheme as switchPrase without a count: the model follows the box at once, and an error
     * flips both back and re-enables the box.
     */
    private void switchFav() {
        if (!Util_deviceKt.isNetworkConnected(this)) {
            favCheck.setChecked(mInfoBean.getIsFav());
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        favCheck.setEnabled(false);
        mInfoBean.setIsFav(favCheck.isChecked());

        InfoApi.setInfoFavAsync(mInfoBean.getInfoID(), favCheck.isChecked())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        ///错误处理
                        try {
                            favCheck.setChecked(!favCheck.isChecked());
                            mInfoBean.setIsFav(favCheck.isChecked());
                            favCheck.setEnabled(true);
                            AppUtil.showTostMsg(zanCheck.getContext(), (favCheck.isChecked() ? "取消收藏失败：" : "收藏失败：") + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (favCheck != null)
                            favCheck.setEnabled(true);
                    }

                });
    }

    /**
     * Switches the adapter to comments and refreshes only if that list has not loaded yet. The
     * comment bar is shown and the rectify button hidden.
     */
    private void onMidLeaveClick() {
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Comment);
        if (!adapter.isCommentInitial()) {
            mRefreshView.setRefreshing(true);
        }

        rectifyBtn.setVisibility(View.GONE);
        leaveText.setVisibility(View.VISIBLE);
    }

    /**
     * In Correct mode the author gets the rectify button in place of the comment bar; other users
     * keep the comment bar.
     */
    private void onMidCorrectClick() {
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Correct);
        if (!adapter.isCorrectInitial()) {
            mRefreshView.setRefreshing(true);
        }

        if (isTeacherScene()) {
            rectifyBtn.setVisibility(View.VISIBLE);
            leaveText.setVisibility(View.GONE);
        } else {
            rectifyBtn.setVisibility(View.GONE);
            leaveText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches to the praise list, loading it once on first view.
     */
    private void onMidZanClick() {
        adapter.setAdapterMode(InfoDetailAdapter.InfoDetailAdapterMode.Zan);
        if (!adapter.isZanInitial()) {
            mRefreshView.setRefreshing(true);
        }

        rectifyBtn.setVisibility(View.GONE);
        leaveText.setVisibility(View.VISIBLE);
    }

    /**
     * A sign-required info opens the sign list; otherwise the read list opens, both for this group
     * and info.
     */
    private void onMidSighClick() {
        if (mInfoBean.getSign()) {
            startActivity(InfoSignActivity.newIntent(this, gid, mInfoBean.getInfoID()));
        } else {
            IntentUtil.runInfoReadListActy(this, gid, mInfoBean.getInfoID());
        }
    }

    /**
     * Loading is delegated to the adapter, which fetches for its current mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            adapter.onPullDownToRefresh(refreshView);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            adapter.onPullUpToRefresh(refreshView);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. For the contact request, the first selected
     * contact is taken and the selection cleared. Its uid comes from a UserFriend or a Member, or
     * stays 0 for any other type. A chat then opens with the info content. Album and camera
     * results go to the quick input, and the homework codes reload the homework list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK)
            return;

        try {
            if (requestCode == 60417) {
                // contact picked for forwarding into a chat
                long uid = 0;
                // get(0) requires at least one selected contact; the selection is cleared straight
                // after it is read.
                IContactBook contact = (IContactBook) SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();

                if (contact instanceof UserFriend) {
                    uid = ((UserFriend) contact).getFUID();
                } else if (contact instanceof Member) {
                    uid = ((Member) contact).getUID();
                }
                IntentUtil.startChat(mActivity, ChatScene.createChatScene(uid,1, mInfoBean.getInfoContent(),true), false);
            } else if (requestCode == QuickInputLayout.REQUEST_CODE_ALBUMS
                    || requestCode == QuickInputLayout.REQUEST_CODE_CAMERA) {
                quickInputLayout.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CODE_COMMIT_TEACHER) {
                adapter.onHomeworkPullDownToRefresh(mRefreshView);
            } else if (requestCode == REQUEST_CODE_COMMIT_STUDENT) {
                adapter.onHomeworkPullDownToRefresh(mRefreshView);
            } else if (requestCode == REQUEST_CODE_COMMIT_UNITED) {
                adapter.onHomeworkPullDownToRefresh(mRefreshView);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }


}
