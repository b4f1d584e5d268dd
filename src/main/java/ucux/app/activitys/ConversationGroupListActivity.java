/*
 * Shows the user's group chat sessions in a list where each row can be swiped open to reveal a
 * delete button. initData takes the cached list from PMBiz when there is one; otherwise it fetches
 * groups through PmApi, copies each local top flag onto the fetched session, hands each session to
 * PMBiz and stores any app data through SessionBiz. initView then binds a new adapter that reads
 * the activity's mPMSessionList directly, so the adapter and its list must stay in step. The title
 * bar's more button opens a popup with two entries, one to create a group through contact
 * selection and one to open group search.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ms.view.RoundImageView;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.PMBiz;
import ucux.app.biz.SessionBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.hxchat.ChatScene;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.pm.PMSessionAndAppSD;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;

public class ConversationGroupListActivity  extends BaseActivityWithSkin
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private PullToRefreshListView mListView;

    /**
     * Shared with the adapter, which reads this field on every call rather than keeping its own
     * copy, so reassigning it changes what the next rebind shows; it stays null until initData
     * finds or builds a list.
     */
    private List<PMSessionResult> mPMSessionList;

    private ConversationGroupAdapter mGroupAdapter;

    /**
     * Both are built on the first more click and reused afterwards; popAdapter must exist before
     * the popup's item listener runs, which it does because a tap can only come after showing.
     */
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    public static final int REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION = 60569;
    /**
     * The labels are both the text shown in the popup and the keys onMoreMenuClick compares
     * against, so editing one string changes both together.
     */
    private String menu1 = "创建群聊";
    private String menu2 = "搜索群聊";
    TextView headRightTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The layout must be set before initData, because initView looks up the list and its
        // listeners through findViewById.
        setContentView(R.layout.activity_conversation_group_list);
        applyThemeColorStatusBar();

        // onResume runs initData again right after this, so on first launch the load path runs
        // twice.
        initData();
        iniTitle();
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /**
     * Each call builds a new adapter and a new touch listener, so any open swipe row and its
     * tracking state are dropped whenever the data is reloaded.
     */
    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.pv_listView);
        mListView.setPullToRefreshEnabled(false);
        mListView.setOnItemClickListener(this);


        mGroupAdapter = new ConversationGroupAdapter(this);
        //监听器
        mListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger press anywhere on the list closes the previously tracked row; returning
                // false lets the list keep scrolling and lets rows still get the touch.
                if (mGroupAdapter != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        mListView.setAdapter(mGroupAdapter);

    }

    private void iniTitle() {

        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        TextView viewTitle = (TextView) findViewById(ucux.bl.R.id.navTitle);
        viewTitle.setText("群聊");

        headRightTxt = (TextView) findViewById(R.id.navMore);
        headRightTxt.setBackgroundResource(R.drawable.ic_more);
        headRightTxt.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failure while reloading on resume is swallowed, so the screen keeps showing whatever
        // list it had.
        try {
            initData();
        } catch (Exception ex) {

        }
    }

    public void initData() {

        // Only a null result triggers the network fetch; a non-null but empty list goes straight
        // to initView and shows no rows.
        mPMSessionList = PMBiz.getPMSessionResult();
        if (mPMSessionList != null) {
            initView();
        } else {
            this.addSubscription(PmApi.getGrpPMSList()
                    .compose(new ApiScheduler<>())
                    .subscribe(new DefaultSubscriber<List<PMSessionAndAppSD>>() {

                        SweetAlertDialog dialog;
                        @Override
                        public void onStart() {
                            // The dialog is kept in a field so onError and onNext can close or
                            // reuse it.
                            dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure mPMSessionList is left unchanged, which is still null if
                            // nothing was cached.
                            AppUtil.toError(dialog, "获取失败" + ContentsKt.getFriendlyMessage(e));
                        }

                        @Override
                        public void onNext(List<PMSessionAndAppSD> beans) {
                            // The list is built afresh from the fetched beans, so a second fetch
                            // (onCreate and onResume both start one) does not list them twice.
                            mPMSessionList = new ArrayList<>();

                            // When the server returns no groups, initView is not called, so the
                            // list keeps its previous adapter (or none) while mPMSessionList is
                            // now empty; the dialog is still hidden below.
                            if (null != beans && beans.size() > 0) {

                                for (int i = 0; i < beans.size(); ++i) {

                                    // The locally stored copy with the same PMSID supplies the top
                                    // flag; a fetched group with no local match keeps the flag it
                                    // came with.
                                    PMSessionResult bean =
                                            PMBiz.getPMSessionResultByPMSID(beans.get(i).getPMSession().getPMSID());
                                    if (bean != null) {
                                        beans.get(i).getPMSession().setIsTop(bean.getIsTop());
                                    }

                                    // The same PMBiz call is used by the row delete button after
                                    // setIsSave(false).
                                    PMBiz.handGroupAsyncResult(beans.get(i).getPMSession());
                                    mPMSessionList.add(beans.get(i).getPMSession());
                                    if (beans.get(i).getAppSD() != null) {
                                        SessionBiz.insertOrUpdate(beans.get(i).getAppSD());
                                    }
                                }
                                initView();
                            }
                            DialogUtil.hideDialog(dialog);
                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for the create request closes this list, whatever the resultCode, including a
        // cancel.
        if (requestCode == REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        try{
            int id = v.getId();
            if (id == ucux.bl.R.id.navBack) {
                finish();
            } else if (id == R.id.navMore) {
                onMoreClick();
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtil.showExceptionMsg(this,e);
        }
    }

    private void onMoreClick() {

        if (popWinUtil == null) {
            popWinUtil = new RTPopWinUtil(this);
            // The popup is 40% of the screen width, so a 1080 px wide screen gives 432 px.
            int itemW = (int) (getResources().getDisplayMetrics().widthPixels * 0.40);
            popWinUtil.create(itemW, ViewGroup.LayoutParams.WRAP_CONTENT, 11, itemW, 250);
            popWinUtil.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The tapped entry's label decides the action; errors are ignored, and
                        // finally hides the popup in every case.
                        MoreMenuAdapter.IMoreMenuAdapterItem it = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                        String name = it.getName();
                        onMoreMenuClick(name);
                    } catch (Exception es) {
                    } finally {
                        popWinUtil.hide();
                    }
                }
            });
        }

        // The two entries are rebuilt on each click and pushed into the existing adapter through
        // changeBeans after the first time.
        List<MoreMenuAdapter.IMoreMenuAdapterItem> menuAdapterList = new ArrayList<>(2);
        menuAdapterList.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.ic_nav_add));
        menuAdapterList.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.menu_search));

        if (popAdapter == null) {
            popAdapter = new MoreMenuAdapter(this, menuAdapterList);
            popWinUtil.getListView().setAdapter(popAdapter);
        } else {
            popAdapter.changeBeans(menuAdapterList);
        }

        popWinUtil.update();
        popWinUtil.showAsDropDown(headRightTxt, -2, 2);
    }

    private void onMoreMenuClick(String adapterName) {

        try {
            if (menu1.equals(adapterName)) {
                     // Opens contact selection with previous selections cleared, multiple choice
                     // on, and all contacts except groups; the request code makes onActivityResult
                     // close this list afterwards.
                     ContactScene scene = new ContactScene();
                scene.setClearSelected(true);
                scene.setCloneSelected(false);
                scene.setSceneType(ContactSceneDataType.AllButGroup);
                scene.setMultiSelection(true);
                scene.setActionType(ContactSceneActionType.PMGroupCreate);
                PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_GROUPLIST_CREATE_PM_SESSION);
            } else if (menu2.equals(adapterName)) {
                startActivity(new Intent(this, ConversationGroupListSearchActivity.class));
                AppUtil.startActivityAnim(this);
            }
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }

    }

    /**
     * Rows react to taps through the ll_item listener set in getView, so this list-level callback
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public class ConversationGroupAdapter extends BaseAdapter {
        Context context;
        LayoutInflater mInflater;
        /**
         * mBeforSwipeItemt is the row closeSwipe acts on and mCurrentSwipeItemt the one pressed
         * last; mBeforIndex below 0 means no row has been pressed yet.
         */
        private SwipeItemLayout mBeforSwipeItemt;//上一个

        private SwipeItemLayout mCurrentSwipeItemt;//当前的
        private int mBeforIndex = -1;
        private int mCurrentIndex = 0;

        private int mScanningPosition = -1;//正在扫描的
        private boolean mHasGoods;

        public ConversationGroupAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list can be drawn before any data arrives.
            return mPMSessionList == null ? 0 : mPMSessionList.size();
        }

        @Override
        public PMSessionResult getItem(int position) {
            return mPMSessionList == null ? null : mPMSessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only the previous row is closed, never the one currently under the finger, and it is
         * skipped when that row is already shut.
         */
        public void closeSwipe() {
            if (mBeforSwipeItemt != null && !mBeforSwipeItemt.isClosed()) {
                mBeforSwipeItemt.closeWithAnim();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            ViewHolder viewHolder;
            // A fresh view is inflated only when there is nothing to recycle; recycled views reuse
            // the holder stored in their tag.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.adapter_group_list_item, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
                viewHolder.sw_layout = (SwipeItemLayout) view.findViewById(R.id.sw_layout);

                viewHolder.iv_headImg = (RoundImageView) view.findViewById(R.id.iv_headImg);
                viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
                view.setTag(viewHolder);
            } else {//标识convertView不为空，即返回的是旧布局
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The row's listeners are bound again on every getView, so the captured position and
            // layout always match the row's latest binding.
            final SwipeItemLayout swip = viewHolder.sw_layout;
            //在OnTouch中找到当前操作的View和Item
            viewHolder.sw_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Trace: a first press on row 3 sets before and current to row 3; a later
                    // press on row 5 moves row 3 into before and sets current to row 5.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mBeforIndex < 0) {
                            mBeforIndex = position;
                            mBeforSwipeItemt = swip;
                        } else {
                            mBeforIndex = mCurrentIndex;
                            mBeforSwipeItemt = mCurrentSwipeItemt;
                        }
                        mCurrentIndex = position;
                        mCurrentSwipeItemt = swip;
                    }

                    // When a drag starts on a different row than the previous one, that previous
                    // row is closed first; with before at row 3 and current at row 5, row 3 closes
                    // and row 5 becomes the previous row.
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (mCurrentIndex != mBeforIndex) {
                            if (mBeforIndex < 0) {
                                mBeforIndex = position;
                                mBeforSwipeItemt = swip;
                            } else {
                                closeSwipe();
                                mBeforIndex = mCurrentIndex;
                                mBeforSwipeItemt = mCurrentSwipeItemt;
                            }
                            mCurrentIndex = position;
                            mCurrentSwipeItemt = swip;
                        }
                    }
                    // Returning false leaves the swipe layout free to handle its own drag.
                    return false;
                }
            });
            viewHolder.sw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row's swipe area closes the previous open row and redraws the
                    // list.
                    mGroupAdapter.closeSwipe();
                    mGroupAdapter.notifyDataSetChanged();
                }
            });

            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The session is marked unsaved and passed to PMBiz before it leaves the list;
                    // position is the index from this row's last binding, and notifyDataSetChanged
                    // rebinds the remaining rows so their positions shift down by one.
                    mPMSessionList.get(position).setIsSave(false);
                    PMBiz.handGroupAsyncResult(mPMSessionList.get(position));
                    mPMSessionList.remove(position);
                    mGroupAdapter.notifyDataSetChanged();
                }
            });
            viewHolder.ll_item.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 2: group chat scene
                    IntentUtil.startChat(context,
                            ChatScene.createChatScene(mPMSessionList.get(position).getPMSID(), 2),
                            false);
                }

            });

            // This guard keeps getItem from being called on a null or empty list.
            if (null != mPMSessionList && mPMSessionList.size() > 0) {

                viewHolder.tv_name.setText(this.getItem(position).getName());
                // chat_groupchat serves as the fallback image for the group avatar.
                ImageLoader.load(this.getItem(position).getPic(), viewHolder.iv_headImg, R.drawable.chat_groupchat);
            }
            return view;
        }

        class ViewHolder {
            private TextView tv_delete;
            private TextView tv_name;
            private RoundImageView iv_headImg;
            private SwipeItemLayout sw_layout;
            private LinearLayout ll_item;
        }

    }

}
