/*
 * Shows one info post with its header, praise, favourite and sign-off controls, and a list that
 * switches between comments and praises. onCreate reads the scene type and the gid and id query
 * parameters, then either uses the Info passed in the intent or fetches it, and only after that
 * builds the UI through setContentUI. mInfoBean is the shared state: every click handler reads it,
 * and the network callbacks update it so the header counters and checkboxes stay in step with it.
 * Comments are written in a QuickInputLayout that takes the place of the bottom bar while it is
 * open, and are sent on a worker thread. When the screen closes, finish posts the final bean so
 * other screens can pick up the changes.
 */
package ucux.app.info.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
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

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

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
import ucux.app.info.MinTransAnimUtil;
import ucux.app.info.rcv.InfoSignActivity;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.content.rout.UxRouter;
import ucux.core.integration.imageloader.ImageLoader;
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
 * Both header tabs and the list are driven by InfoDetailAdapter, whose mode (Comment or Zan)
 * decides what a long press may do and what pull-to-refresh loads. The activity is itself the
 * listener for clicks, pull-to-refresh, item long presses, sign check changes and the quick-reply
 * pop, which reads the post back through getInfo.
 */
public class InfoDetailActivity extends BaseActivityWithSkin implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, InfoDetailQuickReplyPop.IOnInfoQuickReplyListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Key for a Parcelable Info that comes with the intent in the SCENCE_ENTITY scene.
     */
    static final String EXTRA_BEAN = "EXTRA_BEAN";
    /**
     * When true, the comment input opens as soon as the content UI is built.
     */
    static final String EXTRA_SHOW_REPLY_AUTO = "EXTRA_SHOW_REPLY_AUTO";
    /**
     * Holds SCENCE_ID or SCENCE_ENTITY. initExtras falls back to SCENCE_ID when the extra is
     * missing, and that means the post is fetched from the server.
     */
    static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final int SCENCE_ID = 1;
    public static final int SCENCE_ENTITY = 2;

    /**
     * Scene read from EXTRA_TYPE. It decides whether mInfoBean comes from the intent or from a
     * network request.
     */
    private int scenceType;
    InfoDetailActivity mActivity = this;
    /**
     * The post shown on this screen. It is null until initExtras or getInfoAsync fills it. Praise,
     * favourite, sign and comment actions change it in place, and finish broadcasts it.
     */
    Info mInfoBean;
    /**
     * Group id parsed from the intent URI. It is used in every InfoApi call that takes a group,
     * and the value -1 is rejected.
     */
    long gid;
    InfoDetailAdapter adapter;
    PullToRefreshListView mRefreshView;
    TextView timeText;
    TextView userName;
    InfoHolder.InfoPBContentHolder infoHolder;
    TextView infoLevelText;
    ImageButton rightBtn;
    CheckBox zanCheck;
    CheckBox favCheck;
    CheckBox signCheck;
    TextView leaveText;
    TextView receiveText;
    TextView midZanText;
    TextView midLeaveText;
    TextView midSighText;
    ImageView cursor;
    RoundImageView userPic;
    View contentView;
    View loadingView;
    View tipView;
    ImageView tipImg;
    TextView tipText;
    RelativeLayout appHead;
    LinearLayout bottomLayout;
    FrameLayout bottomRootLayout;
    private String tagRequest = "InfoDetailActivity" + this.hashCode();
    boolean showQuickReply = false;
    QuickInputLayout quickInputLayout;
    /**
     * The comment being replied to, or null for a plain comment on the post. onAdapterLeaveClick
     * sets it, and onBottomLeaveClick clears it.
     */
    Comment targetComment;

    // MIN ANIM
    MinTransAnimUtil midAnimUtil;

    // pop menu bar
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;
    /**
     * These labels are both the text shown in the more menu and the keys that onMoreMenuClick
     * compares, so each one must stay distinct from the others.
     */
    private String menu1 = "转发/分享";
    private String menu2 = "复制";
    private String menu19 = "清除";
    private String menu20 = "撤回";

    /**
     * Builds an intent for the entity scene. The Info goes along as a Parcelable, so the screen
     * can draw at once, and it is refreshed from the server after that. The URI built from
     * sessionID and the info id is what initExtras parses for gid and id.
     */
    public static Intent newIntent(Context context, Info info, long sessionID, boolean showReplyAuto) {
        Intent intent = UxRouter.toUxIntent(UriBiz.genInfoDetailUri(sessionID, info.getInfoID()));
        intent.putExtra(EXTRA_TYPE, SCENCE_ENTITY);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, showReplyAuto);
        intent.putExtra(EXTRA_BEAN, info);
        return intent;
    }

    /**
     * Builds an intent for the id-only scene. No bean is attached, so the activity has to fetch
     * the post before it shows any content.
     */
    public static Intent newIntent(long gid, long id) {
        Intent intent = UxRouter.toUxIntent(UriBiz.genInfoDetailUri(gid, id));
        intent.putExtra(EXTRA_TYPE, SCENCE_ID);
        intent.putExtra(EXTRA_SHOW_REPLY_AUTO, false);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while reading extras, including a bad URI or a missing bean, is sent to the
        // load-error screen. The event bus is only registered when initExtras succeeds.
        try {
            super.onCreate(savedInstanceState);
            initExtras();
            AppUtil.registEventBus(this);
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Builds the content UI in three steps that must stay in order: inflate, find views, then bind
     * mInfoBean, because initViews needs every view reference. isInit is true only in the entity
     * scene. There it starts a refresh so the server copy replaces the bean that came with the
     * intent. After a fetch it is false, because the data is already current.
     */
    private void setContentUI(boolean isInit) throws UxException {
        setContentView(R.layout.activity_info_detail);
        applyThemeColorStatusBar();
        findViews();
        initViews();
        if (isInit) {
            refreshInfoAsync();
        }

        // The quick-reply flag decides which bottom area is visible: either the comment input
        // opens straight away, or the input is hidden and the action bar is shown.
        showQuickReply = getIntent().getBooleanExtra(EXTRA_SHOW_REPLY_AUTO, false);
        if (showQuickReply) {
            onBottomLeaveClick();
        } else {
            quickInputLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the scene and the ids. Then, in the entity scene, it builds the UI at once; in the id
     * scene it starts an asynchronous fetch that builds it later.
     */
    private void initExtras() throws UxException {
        scenceType = getIntent().getIntExtra(EXTRA_TYPE, SCENCE_ID);
        Uri uri = getIntent().getData();

        long infoID;
        // A missing query parameter makes parseLong(null) throw NumberFormatException. The catch
        // turns that, and the explicit gid of -1, into one UxException that onCreate reports.
        try {
            gid = Long.parseLong(uri.getQueryParameter("gid"));
            infoID = Long.parseLong(uri.getQueryParameter("id"));
            if (gid == -1) {
                throw new UxException("数据错误。");
            }
        } catch (Exception e) {
            throw new UxException("数据错误。");
        }

        if (scenceType == SCENCE_ENTITY) {
            mInfoBean = getIntent().getParcelableExtra(EXTRA_BEAN);
            if (mInfoBean == null) {
                throw new UxException("数据错误。");
            } else {
                setContentUI(true);
            }
        } else {
            getInfoAsync(infoID);
        }
    }

    /**
     * Fetches the post behind a loading dialog. Both an error and a null result end in a dialog
     * whose only button closes the activity, so the screen is never left without content.
     */
    private void getInfoAsync(long infoID) {
        addSubscription(InfoApi
                .getInfo(gid, infoID)
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber<Info>() {

                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在获取信息，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, "获取信息失败：" + ContentsKt.getFriendlyMessage(e),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                }, "退出", false);
                    }

                    @Override
                    public void onNext(Info info) {
                        super.onNext(info);
                        try {
                            if (info == null) {
                                AppUtil.toError(dialog, "你没有查看信息的权限或信息已被删除",
                                        new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                mActivity.finish();
                                            }
                                        }, "退出", false);
                                return;
                            }

                            // Closes the dialog before setContentUI(false). Refreshing is skipped
                            // because this result is already the latest copy.
                            dialog.dismiss();
                            mInfoBean = info;
                            setContentUI(false);
                        } catch (Exception e) {
                            // If building the UI throws, the dialog shows the message and the
                            // activity is finished.
                            AppUtil.toSuccessAndFinish(mActivity, dialog, ContentsKt.getFriendlyMessage(e));
                        }
                    }
                }));
    }

    /**
     * Posts the current bean so other screens can mirror changes made here, such as praise,
     * favourite, sign state and comment count. A null bean (the fetch never finished) posts
     * nothing. Errors here are only logged, so closing never fails.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            if (mInfoBean != null)
                EventCenter.InfoEvent.postInfoChangeEvent(mInfoBean);
            AppUtil.finishActivityAnim(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("信息详情");
        rightBtn = (ImageButton) findViewById(R.id.navMore);
        rightBtn.setImageResource(R.drawable.ic_more);
        rightBtn.setOnClickListener(this);

        quickInputLayout = (QuickInputLayout) findViewById(R.id.lot_quick_input);
        // The comment input accepts at most 8 images, shown in a 4-column grid. Its send button
        // sends clicks to onClick as send_btn.
        quickInputLayout.setMaxImageCount(8);
        quickInputLayout.setImageColumnCount(4);
        quickInputLayout.setSendClickListener(this);

        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomRootLayout = (FrameLayout) findViewById(R.id.lot_bottom_root);

        appHead = (RelativeLayout) findViewById(ucux.bl.R.id.navBar);
        zanCheck = (CheckBox) findViewById(R.id.zan_check);
        zanCheck.setOnClickListener(this);
        signCheck = (CheckBox) findViewById(R.id.sign_check);
        leaveText = (TextView) findViewById(R.id.leave_text);
        leaveText.setOnClickListener(this);

        mRefreshView = (PullToRefreshListView) findViewById(R.id.list_view);
        mRefreshView.setOnRefreshListener(this);
        mRefreshView.getRefreshableView().setOnItemLongClickListener(this);
    }

    /**
     * A long press offers to delete a comment, and only in Comment mode. The list position
     * includes header views, so it is shifted first. For example, with 3 header views, position 5
     * maps to adapter item 2. Positions that fall on a header or past the end are ignored.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            if (adapter.getAdapterMode() != InfoDetailAdapter.InfoDetaiAdapterMode.Comment) return false;
            int targetPosition = position - mRefreshView.getHeaderViewsCount();
            if (targetPosition < 0 || targetPosition > adapter.getCount() - 1) {
                return false;
            }

            final Comment comment = (Comment) adapter.getItem(targetPosition);
            // Only the author of the post or the author of the comment may delete it. Anyone else
            // gets no dialog, and the press is not consumed.
            if (mInfoBean.getUID() != AppDataCache.instance().getUID()
                    && comment.getUID() != AppDataCache.instance().getUID()) {
                return false;
            }

            final SweetAlertDialog dialog = new SweetAlertDialog(mActivity, SweetAlertDialog.WARNING_TYPE);
            dialog.setContentText("确定删除此留言？");
            dialog.setConfirmText("确定").setCancelText("取消").setConfirmClickListener(
                    new SweetAlertDialog.OnSweetClickListener() {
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
     * Reuses the confirm dialog as a progress dialog while the request runs. On success it removes
     * the comment from the adapter and lowers the count, which never goes below zero (a count of 0
     * stays 0).
     */
    private void delCmmtAsync(final SweetAlertDialog dialog, final Comment comment) {
        InfoApi.delComment(mInfoBean.getGID(), mInfoBean.getInfoID(), comment.getCommID())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在删除留言，请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        adapter.removeComment(comment);
                        mInfoBean.setCommCnt(Math.max(0, mInfoBean.getCommCnt() - 1));
                        setMidLeaveText(mInfoBean.getCommCnt());
                        AppUtil.showTostMsg(mActivity, "删除成功。");
                        DialogUtil.hideDialog(dialog);
                    }
                });
    }

    /**
     * Binds the flags, inflates the three list headers, and fills the static header before the
     * adapter exists. Calling setRefreshing(true) puts the list into its refreshing state right
     * away.
     */
    private void initViews() throws UxException {
        setBaseUiValue();
        findHeadContentViews();
        setHeadContentViews();
        adapter = new InfoDetailAdapter(this, this.gid, this.mInfoBean.getInfoID());
        mRefreshView.setAdapter(adapter);
        mRefreshView.setRefreshing(true);
    }

    /**
     * Shared by the first bind and by reloadInfo, so it sets every state explicitly instead of
     * assuming the defaults from the layout.
     */
    private void setBaseUiValue() {
        if (mInfoBean.getIsPraise()) {
            zanCheck.setChecked(true);
        } else {
            zanCheck.setChecked(false);
        }

        // The sign button is hidden for the post's own author and for posts that need no sign-off.
        // The author uses the sign tab in the header instead.
        if (mInfoBean.getUID() == AppDataCache.instance().getUID()
                || !mInfoBean.getSign()) {
            signCheck.setVisibility(View.GONE);
        } else {
            signCheck.setVisibility(View.VISIBLE);
            if (mInfoBean.getIsSign()) {
                signCheck.setChecked(true);
                signCheck.setText("已签收");
                // An item that is already signed cannot be signed again, so the button is
                // disabled. signInfo relies on this too, because it only disables the button and
                // never enables it again after success.
                signCheck.setEnabled(false);
                signCheck.setBackgroundColor(Color.WHITE);
            } else {
                signCheck.setChecked(false);
                signCheck.setText("签收");
                signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
            }

            // Listeners are attached only when the button is visible. onCheckedChanged keeps its
            // background in step with the checked state.
            signCheck.setOnClickListener(this);
            signCheck.setOnCheckedChangeListener(this);
        }

    }

    /**
     * Event-bus handler that runs when an image is deleted from the image viewer. It removes the
     * image with the same path from the comment draft. Registration happens in onCreate.
     */
    @Subscriber(tag = "IMAGE_DELETE")
    public void delImageByScan(String path) {
        try {
            quickInputLayout.delImageByScan(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * White means signed and orange means not yet signed. The same colours are used in
     * setBaseUiValue, so a reverted check after a failed sign shows orange again.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked) signCheck.setBackgroundColor(Color.WHITE);
            else signCheck.setBackgroundColor(Color.parseColor("#FF8200"));
        } catch (Exception e) {
        }

    }

    /**
     * Adds three header views to the list, in this order: the post content, a loading indicator
     * and a tip panel. The loading and tip roots start hidden. This count of headers is why
     * onItemLongClick subtracts the header count from positions.
     */
    private void findHeadContentViews() {
        contentView = getLayoutInflater().inflate(R.layout.layout_info_detail_content, null);
        infoHolder = new InfoHolder.InfoPBContentHolder(getLayoutInflater(), contentView);

        userPic = (RoundImageView) contentView.findViewById(R.id.user_pic);
        userName = (TextView) contentView.findViewById(R.id.user_name);
        infoLevelText = (TextView) contentView.findViewById(R.id.v_info_level);
        timeText = (TextView) contentView.findViewById(R.id.send_time);
        favCheck = (CheckBox) contentView.findViewById(R.id.fav_check);
        favCheck.setOnClickListener(this);
        receiveText = (TextView) contentView.findViewById(R.id.recive_text);
        midZanText = (TextView) contentView.findViewById(R.id.mid_zan_text);
        midZanText.setOnClickListener(this);
        midLeaveText = (TextView) contentView.findViewById(R.id.mid_leave_text);
        midLeaveText.setOnClickListener(this);
        midSighText = (TextView) contentView.findViewById(R.id.mid_sign_text);
        midSighText.setOnClickListener(this);
        cursor = (ImageView) contentView.findViewById(R.id.cursor);

        mRefreshView.addHeaderView(contentView);

        View loading = getLayoutInflater().inflate(R.layout.layout_loading, null);
        mRefreshView.addHeaderView(loading);
        loadingView = loading.findViewById(R.id.loading_root);
        loadingView.setVisibility(View.GONE);

        View tipView = getLayoutInflater().inflate(R.layout.layout_info_detail_tip, null);
        mRefreshView.addHeaderView(tipView);
        this.tipView = tipView.findViewById(R.id.tip_root);
        this.tipView.setVisibility(View.GONE);

        this.tipImg = (ImageView) tipView.findViewById(R.id.tip_img);
        this.tipText = (TextView) tipView.findViewById(R.id.tip_text);
    }

    /**
     * Fills the parts of the header that do not change while the screen is open: avatar, author,
     * friendly date, recipients, level badge and the post body. The counters are then set through
     * setHeadDynamicValue, which reloadInfo also calls.
     */
    private void setHeadContentViews() {
        ImageLoader.loadProfile(mInfoBean.getPic(), userPic);

        userName.setText(mInfoBean.getAuthor());
        timeText.setText(DateFormater.toFriendlyString(mInfoBean.getDate()));
        receiveText.setText("To:" + mInfoBean.getDesc());

        // level 1: important, level 2: urgent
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
     * Refreshes the favourite state and the three tab labels from mInfoBean. The sign or read tab
     * is shown only to the author of the post.
     */
    private void setHeadDynamicValue() {
        favCheck.setChecked(mInfoBean.getIsFav());
        setMidZanText(mInfoBean.getPraiseCnt());
        setMidLeaveText(mInfoBean.getCommCnt());
        if (AppDataCache.instance().getUID() != mInfoBean.getUID()) {
            midSighText.setVisibility(View.GONE);
        } else {
            setMidSighText();
        }
    }

    private void setMidZanText(int count) {
        midZanText.setText("赞" + count);
    }

    private void setMidLeaveText(int count) {
        midLeaveText.setText("留言" + count);
    }

    /**
     * Posts that need sign-off show signed over recipients. Other posts show read over recipients,
     * where read counts both readers and signers. For example, with rvCnt 3, signCnt 2 and rvSum
     * 10, the label reads 5/10.
     */
    public void setMidSighText() {


        if (mInfoBean.getSign()) {
            midSighText.setText(String.format("签收%d/%d", mInfoBean.getSignCnt(), mInfoBean.getRvSum()));
        } else {
            midSighText.setText(String.format("阅读%d/%d", mInfoBean.getRvCnt() + mInfoBean.getSignCnt(), mInfoBean.getRvSum()));
        }
    }

    /**
     * Tab positions are only known after layout, so the cursor is set up the first time the window
     * gets focus. The null check keeps this to one time. Each x is the centre of a tab: a label
     * with left 0 and width 200 gives 100. The order leave, zan, sign becomes cursor positions 0,
     * 1, 2.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            if (midAnimUtil != null) return;
            float cursorX1 = (float) (midLeaveText.getLeft() + midLeaveText.getWidth() * 0.5);
            float cursorX2 = (float) (midZanText.getLeft() + midZanText.getWidth() * 0.5);
            float cursorX3 = (float) (midSighText.getLeft() + midSighText.getWidth() * 0.5);

            midAnimUtil = new MinTransAnimUtil(this, cursorX1, cursorX2, cursorX3);
            // The cursor starts under position 0, the comment tab, which matches the starting
            // adapter mode.
            Matrix matrix = midAnimUtil.getTranslateMatrix(0);
            cursor.setImageMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every click is routed by view id. Any exception is shown as a message, so a failed handler
     * does not crash the screen.
     */
    @Override
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.navMore) {
                onMoreClick();
            } else if (id == R.id.leave_text) {
                onBottomLeaveClick();
            } else if (id == R.id.iv_leave) {
                // Rows use iv_leave to start a reply. The row's view tag carries the Comment that
                // is being answered.
                onAdapterLeaveClick(view);
            } else if (id == R.id.mid_zan_text) {
                onMidZanClick();
            } else if (id == R.id.mid_leave_text) {
                onMidLeaveClick();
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
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Closes the input plugin and the keyboard so they do not cover the popup. The popup is 40% of
     * the screen width, which is 432 px on a screen 1080 px wide, and it is created only once. The
     * item list is rebuilt every time the menu opens.
     */
    private void onMoreClick() {
        quickInputLayout.hidePlugin();
        Util_deviceKt.hideSoftInput(this);

        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            int popW = (int) (getResources().getDisplayMetrics().widthPixels * 0.4);
            popWinUtil.create(popW, RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.ALIGN_PARENT_RIGHT, popW, mRefreshView.getHeight());
            popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Menu actions are chosen by the item's label, not by its position. That way
                    // the optional withdraw entry does not shift the meaning of the other items.
                    MoreMenuAdapter.IMoreMenuAdapterItem item = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                    onMoreMenuClick(item.getName());
                }
            });
        }

        List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<MoreMenuAdapter.IMoreMenuAdapterItem>(3);
        items.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.menu_forward));
        items.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.menu_copy));
        items.add(new MoreMenuAdapter.MoreMenuItem(menu19, R.drawable.delete_icon));
        // Withdraw is offered only to the author of the post or a manager of its group. Share,
        // copy and clear are always listed.
        if (mInfoBean.getUID() == AppDataCache.instance().getUID()
                || ContactsBiz.isGroupManager(mInfoBean.getGID())) {
            items.add(new MoreMenuAdapter.MoreMenuItem(menu20, R.drawable.delete_icon));
        }

        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, items);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            popAdapter.changeBeans(items);
        }

        popWinUtil.update();
        popWinUtil.showAsDropDown(rightBtn, -2, 2);
    }

    /**
     * Runs the chosen action. The finally block hides the popup in every case, even when the
     * action throws.
     */
    private void onMoreMenuClick(String menuString) {
        try {
            if (menu1.equals(menuString)) {
                PBIntentUtl.shareContent(mActivity, mInfoBean.getInfoContent(), ShareConfig.ShareType.Info);
            } else if (menu20.equals(menuString)) {
                infoDelete();
            } else if (menu2.equals(menuString)) {
                Util_deviceKt.copyToClipboard(mActivity, mInfoBean.getInfoContent().getDesc());
                AppUtil.showTostMsg(mActivity, "已复制");
            } else if (menu19.equals(menuString)) {
                InfoBiz.showInfoRemoveAlert(mActivity, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        removeInfoAsync(dialog);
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
     * Clear only removes the post from this user's own received items. The dialog cannot be
     * dismissed during the request. On success a delete event is posted, and confirming closes the
     * screen.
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
                        AppUtil.toSuccess(dialog,
                                "清除成功。", "确定", false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * Withdraw takes the post back from every recipient, so an explicit confirmation comes first.
     * Unlike the progress state, this dialog can still be cancelled.
     */
    private void infoDelete() {
        final SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText("我确认要撤回选定的通知/作业记录，且意识到所有接收者消息都被撤回？");
        dialog.setConfirmText("确定")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        deleteInfoAsync(dialog);
                    }
                })
                .setCancelText("取消");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Sends the withdraw request and reuses the confirm dialog for progress. On success it posts
     * the same delete event as clear, then finishes when the user confirms.
     */
    private void deleteInfoAsync(final SweetAlertDialog dialog) {
        InfoApi.delInfo(mInfoBean.getGID(), mInfoBean.getInfoID())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber() {

                    @Override
                    public void onStart() {
                        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setContentText("正在处理请稍后...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        EventCenter.InfoEvent.postInfoDeleteEvent(mInfoBean);
                        AppUtil.toSuccess(dialog,
                                "撤回成功。", "确定", false,
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        mActivity.finish();
                                    }
                                });
                    }
                });
    }

    /**
     * Only the text is checked: an empty input is refused with a toast, even if images are
     * attached.
     */
    private void onSendClick() {
        String commentText = quickInputLayout.getInputEditText().getText().toString();
        if (commentText.length() <= 0) {
            AppUtil.showTostMsg(mActivity, "请输入评论内容");
            return;
        }

        sendInfoCmmt();
    }

    /**
     * A quick tap on the list closes the comment input. A tap means less than 250 ms between down
     * and up and less than 40 px of movement on each axis, landing inside the list's bounds. While
     * the action sheet is open, events go straight through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //方法主要用于关闭焦点，点击空白区域关闭软键盘显示
        //传递点击事件
        try {
            if (quickInputLayout.isActionSheetShow()) {
                return super.dispatchTouchEvent(ev);
            }
            //判断点击事件的类型
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = ev.getX();
                lastY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                if ((ev.getEventTime() - ev.getDownTime()) < 250
                        && Math.abs(ev.getX() - lastX) < 40
                        && Math.abs(ev.getY() - lastY) < 40) {
                    // The list's window position is read on each tap, because the soft keyboard
                    // can move or resize it.
                    mRefreshView.getLocationInWindow(listLoc);
                    int left = listLoc[0];
                    int top = listLoc[1];
                    int bottom = top + mRefreshView.getHeight();
                    int right = left + mRefreshView.getWidth();

                    if (ev.getX() > left && ev.getX() < right
                            && ev.getY() > top && ev.getY() < bottom) {
                        boolean isHide = false;
                        if (quickInputLayout.isPlugShowing()) {
                            quickInputLayout.hidePlugin();
                            isHide = true;
                        }

                        // If the bottom of the input area plus 50 px is still above the screen
                        // height, the area is treated as pushed up and the soft input is hidden.
                        // For example, with a screen 1920 px tall, an area ending at 1100 gives
                        // 1150, so the input is hidden. An area ending at 1900 gives 1950, so it
                        // stays.
                        bottomRootLayout.getLocationInWindow(bottomLoc);
                        int myB = bottomLoc[1] + bottomRootLayout.getHeight() + 50;
                        if (myB < getResources().getDisplayMetrics().heightPixels) {
                            Util_deviceKt.hideSoftInput(this);
                            isHide = true;
                        }

                        if (isHide) {
                            // Changing the event to a cancel stops the tap from also reaching the
                            // row under it. The bottom action bar then replaces the input.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            bottomLayout.setVisibility(View.VISIBLE);
                            quickInputLayout.setVisibility(View.GONE);
                            return super.dispatchTouchEvent(ev);
                        }

                        return super.dispatchTouchEvent(ev);
                    }
                }

                // Reached only for an up event that was not a tap inside the list. Down
                // coordinates are cleared so the next gesture starts fresh.
                lastX = 0;
                lastY = 0;
            }
        } catch (Exception e) {
            AppUtil.uploadError(this, e);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reused buffers for getLocationInWindow, so no array is allocated on each touch.
     */
    int[] listLoc = {0, 0};
    int[] bottomLoc = {0, 0};
    // 记录触屏坐标
    float lastX;
    float lastY;


    /**
     * Opens the input for a comment on the post itself, unless the post forbids comments.
     * Switching away from a reply clears the draft, because it holds a reply span for
     * targetComment.
     */
    private void onBottomLeaveClick() {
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
     * Starts a reply to the comment stored in the tapped view's tag. The draft is kept only when
     * the same comment is tapped again. A different target clears it before a reply span for the
     * new comment is inserted.
     */
    private void onAdapterLeaveClick(View view) {
        if (view.getTag() == null) return;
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
     * Builds the Comment to send. It is a reply only when targetComment is set and the first reply
     * span in the text still points at that comment's id. If the span was deleted, it is sent as a
     * plain comment. If the first span points at a different comment id, comment stays null.
     */
    private void sendInfoCmmt() {
        Comment comment;
        final InfoCmtContent cmnt = quickInputLayout.prepareInfoCmtContent();
        if (targetComment != null) {
            Editable editable = quickInputLayout.getInputEditText().getEditableText();
            if (editable != null) {
                CommentReplyBitmapSpan[] spans = editable.getSpans(
                        0, quickInputLayout.getInputEditText().getText().length(), CommentReplyBitmapSpan.class);
                if (spans != null && spans.length > 0) {
                    if (spans[0].getComment() == null
                            || targetComment.getCommID() != spans[0].getComment().getCommID()) {
                        comment = null;
                    } else {
                        comment = InfoBiz.createComment(mInfoBean, targetComment, cmnt);
                    }
                } else {
                    comment = InfoBiz.createComment(mInfoBean, cmnt);
                }
            } else {
                comment = InfoBiz.createComment(mInfoBean, cmnt);
            }
        } else {
            comment = InfoBiz.createComment(mInfoBean, cmnt);
        }
        final SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在发送请稍后...");
        // Sending runs on the thread pool. Both callbacks move back to the UI thread before they
        // touch the dialog or the adapter.
        CommentSendRunnable runnable = new CommentSendRunnable(
                comment,
        new CommentSendRunnable.OnCommentSendListener() {
            @Override
            public void onCommentSendSuccess(final Comment cmt) {
                try {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            sendQuickCommentSuccess(cmt);
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onCommentSendFailed(final Exception ex, Comment cmt) {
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
        ThreadPoolManager.getInstance().start(runnable);
    }

    @Override
    public Info getInfo() {
        return mInfoBean;
    }

    /**
     * Also used as the quick-reply pop callback. It adds the new comment, raises the count by one,
     * clears the draft and brings back the bottom action bar.
     */
    @Override
    public void sendQuickCommentSuccess(Comment cmnt) {
        adapter.addNewComment(cmnt);
        mInfoBean.setCommCnt(mInfoBean.getCommCnt() + 1);
        setMidLeaveText(mInfoBean.getCommCnt());
        quickInputLayout.clearContent();

        bottomLayout.setVisibility(View.VISIBLE);
        quickInputLayout.setVisibility(View.GONE);
    }

    /**
     * Quietly re-fetches the post. A null result keeps the current bean. This path only updates
     * the flags and counters, not the static header.
     */
    private void refreshInfoAsync() {
        if (!Util_deviceKt.isNetworkConnected(mActivity)) {
            AppUtil.showExceptionMsg(mActivity, "当前无网络连接，请检查您的网络设置。");
        } else {
            InfoApi
                    .getInfo(gid, mInfoBean.getInfoID())
                    .compose(new ApiScheduler())
                    .subscribe(new DefaultSubscriber<Info>() {
                        @Override
                        public void onNext(Info info) {
                            super.onNext(info);
                            if (info != null) {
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
    }

    /**
     * Replaces the bean and rebinds only the parts that can change: the praise, sign, favourite
     * and counter views. Author, content and level stay as they were first drawn.
     */
    private void reloadInfo(Info bean) {
        if (bean == null) return;
        mInfoBean = bean;
        setBaseUiValue();
        setHeadDynamicValue();
    }

    /**
     * The button stays disabled while the request runs. On failure it is enabled again and
     * unchecked, which also turns it orange through onCheckedChanged. On success it is not enabled
     * again, to match the already-signed state.
     */
    private void signInfo() {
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
     * Runs after the CheckBox has already toggled itself. Offline, it resets the box from the
     * bean. Online, it updates the bean first: a count of 4 becomes 5 when checking, and 3 when
     * unchecking.
     */
    private void switchPrase() {
        if (!Util_deviceKt.isNetworkConnected(this)) {
            zanCheck.setChecked(mInfoBean.getIsPraise());
            AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
            return;
        }

        // The box is disabled until the request returns, so a second tap cannot send a request
        // that overlaps the first.
        zanCheck.setEnabled(false);
        mInfoBean.setIsPraise(zanCheck.isChecked());
        final int changeCnt = zanCheck.isChecked() ? 1 : -1;
        mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() + changeCnt);
        InfoApi.setInfoPraise(mInfoBean.getInfoID(), zanCheck.isChecked())
                .compose(new ApiScheduler())
                .subscribe(new DefaultSubscriber<Praise>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        try {
                            // Reverts the box, the flag and the count together, by the same
                            // changeCnt that was applied, so 5 goes back to 4. The message is
                            // chosen after the revert: a box that is checked again means
                            // un-praising failed.
                            zanCheck.setChecked(!zanCheck.isChecked());
                            mInfoBean.setIsPraise(zanCheck.isChecked());
                            mInfoBean.setPraiseCnt(mInfoBean.getPraiseCnt() - changeCnt);

                            zanCheck.setEnabled(true);
                            setMidZanText(mInfoBean.getPraiseCnt());
                            AppUtil.showTostMsg(zanCheck.getContext(),
                                    (zanCheck.isChecked() ? "取消赞操作失败：" : "点赞操作失败：") +
                                            ContentsKt.getFriendlyMessage(e));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onNext(Praise praise) {
                        super.onNext(praise);
                        try {
                            if (zanCheck != null) zanCheck.setEnabled(true);
                            // Adds or removes the praise in the adapter according to the state
                            // that was sent. The tab label is refreshed only now that the server
                            // has answered.
                            if (zanCheck.isChecked()) adapter.addNewPrase(praise);
                            else adapter.removePrase(praise);

                            setMidZanText(mInfoBean.getPraiseCnt());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Works the same way as switchPrase but with no counter. The box already shows the new state,
     * so offline it is reset from the bean, and online the bean is updated before the request. A
     * failure flips both back.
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
                    public void onNext(Object o) {
                        if (favCheck != null) favCheck.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            favCheck.setChecked(!favCheck.isChecked());
                            mInfoBean.setIsFav(favCheck.isChecked());
                            favCheck.setEnabled(true);
                            AppUtil.showTostMsg(zanCheck.getContext(),
                                    (favCheck.isChecked() ? "取消收藏失败：" : "收藏失败：")
                                            + ContentsKt.getFriendlyMessage(e));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Moves the cursor under the comment tab and switches the adapter to comments. The list
     * refreshes only when comments have never been loaded. Nothing happens if the tab is already
     * active.
     */
    private void onMidLeaveClick() {
        if (midAnimUtil.getCurPosition() == 0) return;

        Animation animation = midLeaveText.getAnimation();
        if (animation != null) animation.cancel();

        Animation animation2 = midAnimUtil.getTransAnimation(0);
        cursor.startAnimation(animation2);

        adapter.setAdapterMode(InfoDetailAdapter.InfoDetaiAdapterMode.Comment);
        if (!adapter.isCommentInitial()) {
            mRefreshView.setRefreshing(true);
        }
    }

    /**
     * Does the same for the praise tab at cursor position 1. The list refreshes only if praises
     * have not been loaded yet.
     */
    private void onMidZanClick() {
        if (1 == midAnimUtil.getCurPosition()) return;

        Animation animation = midZanText.getAnimation();
        if (animation != null) animation.cancel();

        Animation animation2 = midAnimUtil.getTransAnimation(1);
        cursor.startAnimation(animation2);

        adapter.setAdapterMode(InfoDetailAdapter.InfoDetaiAdapterMode.Zan);
        if (!adapter.isZanInitial()) {
            mRefreshView.setRefreshing(true);
        }
    }

    /**
     * The sign tab opens the sign-off list for posts that need sign-off, and the read list
     * otherwise.
     */
    private void onMidSighClick() {
        if (mInfoBean.getSign()) {
            startActivity(InfoSignActivity.newIntent(this, gid, mInfoBean.getInfoID()));
        } else {
            IntentUtil.runInfoReadListActy(this, gid, mInfoBean.getInfoID());
        }
    }

    /**
     * Pull-to-refresh is handed to the adapter, which loads data for whichever mode it is in.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        try {
            adapter.onPullDownToRefresh(listViewPullToRefreshBase);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        try {
            adapter.onPullUpToRefresh(listViewPullToRefreshBase);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Results other than RESULT_OK are ignored. For request code 60417, the first selected contact
     * is taken and the shared selection is cleared. Its user id comes from UserFriend or Member,
     * or stays 0 for any other type, and a chat is opened that carries this post's content. Album
     * and camera results go to the comment input.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        try {
            if (requestCode == 60417) {
                long toUID = 0;
                IContactBook book = SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();
                if (book instanceof UserFriend) {
                    toUID = ((UserFriend) book).getFUID();
                } else if (book instanceof Member) {
                    toUID = ((Member) book).getUID();
                }

                IntentUtil.startChat(mActivity, ChatScene.createChatScene(
                        toUID, 1, mInfoBean.getInfoContent(), true), false);
            } else if (requestCode == QuickInputLayout.REQUEST_CODE_ALBUMS
                    || requestCode == QuickInputLayout.REQUEST_CODE_CAMERA) {
                quickInputLayout.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
