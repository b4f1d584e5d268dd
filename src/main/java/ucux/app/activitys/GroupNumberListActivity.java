/*
 * Shows the members of one group chat session, chosen by the PMSID extra, as a sorted, searchable,
 * pull-to-refresh list with letter headers and a letter index bar. onCreate loads the session and
 * members from local storage or the server. findViews wires the widgets once, and notifyData then
 * fills the adapter, which sorts members by PY and works out where each letter section starts.
 * Swipe actions on a row remove a member, hand the group over or toggle muting through PmApi, and
 * each success saves through PMBiz and calls notifyData again. With the SEMDMEMBER extra set, the
 * current user is left out and a tap returns the picked member to the caller.
 */
package ucux.app.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.app.biz.PMBiz;
import ucux.app.contact.SelectManager;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.views.widgets.SwipeItemLayout;
import ucux.core.ContentsKt;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.session.pm.PMSMembers;
import ucux.entity.session.pm.PMSessionAndMembersModel;
import ucux.entity.session.pm.PMSessionResult;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.PmApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.mgr.cache.AppDataCache;

/**
 * The activity is its own listener for header clicks, index bar letters, pull-to-refresh and list
 * item clicks, so these callbacks all share the fields below.
 */
public class GroupNumberListActivity extends BaseActivityWithSkin implements
        View.OnClickListener, IIndexBarFilter,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private TextView titleTextView, headRightTxt;
    private TextView mForheader;
    private IndexBarView indexBar;
    private PullToRefreshListView mListView;
    /**
     * Result extra keys filled when a member is picked in SEMDMEMBER mode: the UID value is the
     * number followed by a space, and the name value is "@" plus the name plus a space.
     */
    public static final String KEY_UID = "GroupMemberUID";
    public static final String KEY_NAME = "GroupMemberName";
    private GroupNumAdapter mGroupNumAdapter;
    /**
     * Session id read from the PMSID extra. Zero or a negative value means nothing is loaded and
     * the views are never wired.
     */
    private long mPmsId;
    /**
     * Working member list. Once passed to setDatas it is the same object the adapter sorts and
     * shows, so an index into it matches an adapter position.
     */
    private List<PMSMembers> mPMSMemberList;
    private PMSessionResult mPMsession;
    private EditText search_edit;
    /**
     * Start position and letter of each first-letter section, rebuilt by setDatas. For example, PY
     * values a1, a2, b1 give indices {0, 2} and letters {a, b}.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;

    /**
     * Each edit reruns the search on the whole current text, so deleting back to blank brings back
     * the full local list.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onSearchClick(search_edit.getText().toString());
            // Focus is asked for again after the list is rebuilt, so typing can go on.
            search_edit.requestFocus();
        }
    };
    /**
     * True when the signed-in user's UID equals the session's creator UID. Rows read it to show
     * the mute action and to pick the message shown when deleting an admin is refused.
     */
    private boolean iGroupMain;
    /**
     * Swipe tracking for rows. The "Befor" pair is the row closeSwipe will close and the "Current"
     * pair is the row touched last. mBeforIndex of -1 means no row has been touched yet.
     */
    private SwipeItemLayout mBeforSwipeItemt;
    private SwipeItemLayout mCurrentSwipeItemt;
    private int mBeforIndex = -1;
    private int mCurrentIndex = 0;

    /**
     * Without the PMSID extra, or with a value that is not positive, initData never runs and the
     * screen stays on the bare layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_num);
        applyThemeColorStatusBar();
        findViewById(R.id.fl_background).setBackgroundResource(R.color.bg_withe);
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        Intent intent = getIntent();
        if (null != intent) {
            mPmsId = intent.getLongExtra("PMSID", 0L);
            if (mPmsId > 0) {
                // The cached session is loaded before initData because initData compares its
                // creator UID with the current user.
                mPMsession = PMBiz.getPMSessionResultByPMSID(mPmsId);
                initData(mPmsId);
            }
        }
    }

    @Override
    public void applyThemeColorStatusBar() {
        super.applyThemeColorStatusBar();
    }

    /**
     * Returns at once for zero. More than three locally stored members are used as they are. With
     * three or fewer, the list is fetched from the server and saved, and findViews runs only on a
     * non-empty reply, so an empty reply leaves the list unwired.
     */
    public void initData(long sessionID) {
        if (sessionID == 0) {
            return;
        }
        // The creator check needs both a cached session and a signed-in user; otherwise iGroupMain
        // stays false.
        if (mPMsession != null && AppDataCache.instance().getUser() != null && mPMsession.getCUID() == AppDataCache.instance().getUser().getUID()) {
            iGroupMain = true;
        }
        mPMSMemberList = PMBiz.getPMSMembersByLocal(sessionID);
        if (mPMSMemberList != null && mPMSMemberList.size() > 3) {
            findViews();
            return;
        }else{
            // The dialog field is set in onStart before any reply arrives, so onError and onNext
            // both act on the same loading dialog.
            PmApi.getGrpPMSMembers(sessionID,0L).compose(new ApiScheduler<>()).subscribe(new DefaultSubscriber<List<PMSMembers>>() {
                SweetAlertDialog  dialog;

                @Override
                public void onError(Throwable e) {
                    AppUtil.toError(dialog,"获取失败"+ ContentsKt.getFriendlyMessage(e));
                }

                @Override
                public void onNext(List<PMSMembers> pmsMemberis) {
                    if (pmsMemberis!= null&& pmsMemberis.size()>0){
                        PMBiz.saveGroupMembers(pmsMemberis);
                        mPMSMemberList = pmsMemberis;
                        findViews();
                    }
                    DialogUtil.hideDialog(dialog);

                }
                @Override
                public void onStart() {
                    dialog = AppUtil.showLoading(mActivity, "正在获取数据，请稍后...");

                }
            });
        }
    }

    /**
     * Wires views and listeners, then hands off to notifyData. mPMSMemberList must be non-null
     * here, because the title reads its size first.
     */
    private void findViews() {
        titleTextView = (TextView) findViewById(ucux.bl.R.id.navTitle);
        mForheader = (TextView) findViewById(R.id.floating_header);
        titleTextView.setText("成员" + "(" + mPMSMemberList.size() + ")");
        headRightTxt = (TextView) findViewById(R.id.navMore);

        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(textWatcher);
        mGroupNumAdapter = new GroupNumAdapter(this);
        indexBar = (IndexBarView) findViewById(R.id.index_bar);
        indexBar.setBackgroundResource(R.color.transparent);
        indexBar.setIndexBarFilter(this);
        mListView = (PullToRefreshListView) findViewById(ucux.live.R.id.listView);
        mListView.setOnRefreshListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // A finger coming down anywhere on the list closes the open swipe row. Returning false
        // lets the list still scroll and receive item clicks.
        mListView.getRefreshableView().setOnTouchListener((v, event) -> {
            if (mGroupNumAdapter != null) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    mGroupNumAdapter.closeSwipe();
                    mGroupNumAdapter.notifyDataSetChanged();
                }
            }
            return false;
        });
        notifyData();
    }

    /**
     * Reads the session through PMBiz. The callback then sets the header action, updates the
     * title, gives the adapter the current list and rebuilds the index bar. Both error callbacks
     * are empty, so a failed read leaves the list as it was.
     */
    private void notifyData() {
        PMBiz.getPMSessionResult(mPmsId, new PMBiz.IGetPMSByIDApiCallBack() {
            @Override
            public void onSuccess(PMSessionResult pmSessionResult, boolean isApiResult) {
                // Only the creator gets the add-members action, which opens the contact picker
                // through onClick; other users have the header action hidden.
                if (pmSessionResult != null && AppDataCache.instance().getUser() != null && pmSessionResult.getCUID() == AppDataCache.instance().getUser().getUID()) {
                    headRightTxt.setText("添加群成员");
                    headRightTxt.setOnClickListener(GroupNumberListActivity.this);
                } else {
                    headRightTxt.setVisibility(View.GONE);
                }
                // The title count is updated only when a session result is present.
                if (pmSessionResult != null) {
                    titleTextView.setText("成员" + "(" + pmSessionResult.getCurUserCnt() + ")");
                }
                // setDatas sorts mPMSMemberList itself in place, because the adapter keeps the
                // same list object.
                mGroupNumAdapter.setDatas(mPMSMemberList);
                mListView.setAdapter(mGroupNumAdapter);
                // This runs after setDatas, so the list is already sorted and the current user is
                // already removed in SEMDMEMBER mode. Each change of first PY letter adds one
                // entry; for example a1, a2, b1 give [a, b].
                ArrayList<String> lettersInSections = new ArrayList<>(mPMSMemberList.size());
                for (int i = 0; i < mPMSMemberList.size(); i++) {
                    if (i == 0 || !String.valueOf(mPMSMemberList.get(i).getPY().charAt(0)).equals(String.valueOf(mPMSMemberList.get(i - 1).getPY().charAt(0)))) {
                        lettersInSections.add(String.valueOf(mPMSMemberList.get(i).getPY().charAt(0)));
                    }
                }
                indexBar.setData(lettersInSections);
                mGroupNumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResultError(Exception e) {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Closes any open swipe row and redraws before opening the tapped member's detail page by UID.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGroupNumAdapter.closeSwipe();
        mGroupNumAdapter.notifyDataSetChanged();
        ContactDetailMgr.runUserDetailActy(this, mGroupNumAdapter.getItem(position).getUID());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ucux.bl.R.id.navBack) {// 返回
            finish();
        } else if (id == R.id.navMore) {
            // The picker starts with its earlier picks cleared, allows several picks and returns
            // its result. Request code 110 is matched in onActivityResult.
            ContactScene scene = new ContactScene();
            scene.setClearSelected(true);
            scene.setCloneSelected(false);
            scene.setMultiSelection(true);
            scene.setSceneType(ContactSceneDataType.AllButGroup);
            scene.setActionType(ContactSceneActionType.Return);
            PBIntentUtl.runSelectContact(this, scene, 110);
        }
    }


    // 模糊查询
    private void onSearchClick(String content) {
        if (null == content || TextUtils.isEmpty(content.trim())) {
            mPMSMemberList = PMBiz.getPMSMembersByLocal(mPmsId);
            indexBar.setVisibility(View.VISIBLE);
        } else {
            mPMSMemberList = PMBiz.searchPMSMembers(content, mPmsId);
            indexBar.setVisibility(View.GONE);
        }
        if (mGroupNumAdapter != null) {
            mGroupNumAdapter.setDatas(mPMSMemberList);
        }
        mGroupNumAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the contact picker started with code 110. The picks are read from the SelectManager
     * singleton, not from the result Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                List<IContactBook> books = SelectManager.getInstance().getBooks();
                if (null == books || books.size() < 1) {
                    return;
                }
                final List<Long> numbersUid = new ArrayList<>();
                // Each picked contact book is turned into member UIDs through the callback. The
                // size check right after the call sends only the UIDs added by then, and nothing
                // is sent when there are none.
                PMBiz.AnalyticalIContactBook(books, new PMBiz.UIDListener() {
                    @Override
                    public void onSuccess(long uid) {
                        numbersUid.add(uid);
                    }
                });
                if (numbersUid.size() > 0) {
                    addGroupNum(mPmsId, numbersUid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches a row's views so a recycled row skips findViewById. It is built once for each
     * inflated row in getView and kept in that view's tag.
     */
    class ViewHolder {
        private SwipeItemLayout sw_layout;
        private TextView tv_line, tv_admin;
        private TextView name_text;
        private TextView header, tv_delete, tv_transfer_grp, tv_forbid;
        private ImageView head_img;
        private RelativeLayout rl_delete;
    }

    /**
     * Owns the sorted member list and the section arrays built from it. The sections back both the
     * letter headers on rows and the SectionIndexer queries.
     */
    public class GroupNumAdapter extends BaseAdapter implements
            SectionIndexer {
        private List<PMSMembers> mPCustomerModel;
        private boolean mHasGoods;
        private int mScanningPosition = -1;
        Context context;
        LayoutInflater mInflater;

        public GroupNumAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Scans in order for the first member whose PY starts with the given letter; with a1, a2,
         * b1 the letter b gives 2. A letter with no match gives 0, which jumps to the top.
         */
        public int getPositionForSection(String section) {
            for (int i = 0; i < mPCustomerModel.size(); i++) {
                if (String.valueOf(mPCustomerModel.get(i).getPY().charAt(0)).equals(section)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Sorts the given list in place by PY using String.compareTo, then moves each member whose
         * PY is exactly "组" to the front and rebuilds the section arrays. In SEMDMEMBER mode the
         * current user is removed first, which also changes the caller's list. An empty list is
         * stored, but sorting and the section rebuild are skipped.
         */
        public void setDatas(List<PMSMembers> mList) {
            if(getIntent().getBooleanExtra("SEMDMEMBER", false)){
                removeMeItem(mList);
            }
            this.mPCustomerModel = mList;
            if (mPCustomerModel.size() > 0) {
                Collections.sort(mPCustomerModel, new Comparator<PMSMembers>() {
                    @Override
                    public int compare(PMSMembers o1, PMSMembers o2) {
                        return o1.getPY().compareTo(o2.getPY());
                    }
                });
                // Moving an item from i to 0 shifts the items before i up by one. The loop then
                // goes on with the item that was at i+1, so none is skipped.
                for (int i = 0; i < mPCustomerModel.size(); i++) {
                    if (mPCustomerModel.get(i).getPY().equals("组")) {
                        PMSMembers entity = mPCustomerModel.get(i);
                        mPCustomerModel.remove(i);
                        mPCustomerModel.add(0, entity);
                    }
                }
                // The indices must be built first, because getSectionLetters reads
                // mSectionIndices.
                mSectionIndices = getSectionIndices();
                mSectionLetters = getSectionLetters();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mPCustomerModel == null ? 0 : mPCustomerModel.size();
        }

        @Override
        public PMSMembers getItem(int position) {
            return mPCustomerModel == null ? null : mPCustomerModel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The int overload always gives 0; the index bar goes through the String overload instead.
         */
        @Override
        public int getPositionForSection(int section) {
            return 0;
        }

        /**
         * Finds the last section that starts at or before the position. With indices {0, 2, 3},
         * position 1 stops at i=1 and gives 0, position 2 stops at i=2 and gives 1, and position 3
         * passes every entry and gives 2.
         */
        @Override
        public int getSectionForPosition(int position) {
            for (int i = 0; i < mSectionIndices.length; i++) {
                if (position < mSectionIndices[i]) {
                    return i - 1;
                }
            }
            return mSectionIndices.length - 1;
        }

        /**
         * Closes, with animation, only the row recorded as "Befor", and only if it is open.
         * Callers redraw the list afterwards.
         */
        public void closeSwipe() {
            if (mBeforSwipeItemt != null && !mBeforSwipeItemt.isClosed()) {
                mBeforSwipeItemt.closeWithAnim();
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_group_num_item, null);
                holder.name_text = (TextView) convertView.findViewById(com.coinsight.hxw.R.id.name_text);
                holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.tv_admin = (TextView) convertView.findViewById(R.id.tv_admin);
                holder.sw_layout = (SwipeItemLayout) convertView.findViewById(R.id.sw_layout);
                holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
                holder.header = (TextView) convertView.findViewById(R.id.header);
                holder.head_img = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.head_img);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.tv_transfer_grp = (TextView) convertView.findViewById(R.id.tv_transfer_grp);
                holder.tv_forbid = (TextView) convertView.findViewById(R.id.tv_forbid);
                convertView.setTag(holder);
            } else {
                // 从缓存中读取ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }
            final PMSMembers pmsMembers = mPCustomerModel.get(position);
            boolean isAdmin = pmsMembers.getIsAdmin();
            // The mute action appears only for the creator looking at a non-admin row. Its label
            // flips with the member's current muted state.
            boolean showdForbid = iGroupMain && !isAdmin;
            holder.tv_forbid.setVisibility(showdForbid?View.VISIBLE:View.GONE);
            holder.tv_forbid.setText(pmsMembers.getIsForbid()?"解除禁言":"禁言");
            SwipeItemLayout swip = holder.sw_layout;
            // On ACTION_DOWN the very first touch records this row as both previous and current;
            // later touches move the old current into previous. The first ACTION_MOVE on a row
            // other than the last touched one closes that earlier row, after which both pairs
            // point at this row, so further MOVE events do nothing. Returning false keeps the
            // layout's own swipe handling.
            holder.sw_layout.setOnTouchListener((v, event) -> {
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
                return false;
            });

            // In SEMDMEMBER mode a row tap returns the member's UID and "@"-prefixed name, each
            // followed by a space, with RESULT_OK and closes the screen. Otherwise the member's
            // detail page opens.
            holder.sw_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGroupNumAdapter.closeSwipe();
                    mGroupNumAdapter.notifyDataSetChanged();
                    if (getIntent().getBooleanExtra("SEMDMEMBER", false)) {
                        Intent intent = new Intent();
                        intent.putExtra(KEY_UID, String.valueOf(mPMSMemberList.get(position).getUID()) + " ");
                        intent.putExtra(KEY_NAME, "@" + mPMSMemberList.get(position).getUName() + " ");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ContactDetailMgr.runUserDetailActy(GroupNumberListActivity.this, mGroupNumAdapter.getItem(position).getUID());
                    }
                }
            });
            if (null != mPCustomerModel && mPCustomerModel.size() > 0) {
                String section = String.valueOf(pmsMembers.getPY().charAt(0));
                // 显示标题
                if (position == 0 || (section != null && !section.equals(String.valueOf(getItem(position - 1).getPY().charAt(0))))) {
                    if ("".equals(section)) {
                        holder.header.setVisibility(View.GONE);
                    } else {
                        holder.header.setVisibility(View.VISIBLE);
                        String name = String.valueOf(section.charAt(0));
                        holder.header.setText(name);
                    }
                } else {
                    holder.header.setVisibility(View.GONE);
                }
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Admin rows cannot be removed here. The refusal message depends on
                            // whether the viewer is the creator.
                            if (!pmsMembers.getIsAdmin()) {
                                deleteUserGroupNum(mPmsId, position);
                            } else {
                                if (iGroupMain) {
                                    AppUtil.showTostMsg(GroupNumberListActivity.this, "管理员不能删除自己");
                                } else {
                                    AppUtil.showTostMsg(GroupNumberListActivity.this, "您没有权限");
                                }
                            }
                        } catch (Exception e) {
                            AppUtil.showExceptionMsg(GroupNumberListActivity.this, e);
                        }
                    }
                });
                holder.tv_transfer_grp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A handover is sent only for non-admin rows; on an admin row the tap does
                        // nothing.
                        if (!pmsMembers.getIsAdmin()) {
                            takeTransferGrpNum(mPmsId, position);
                        }
                    }
                });
                holder.tv_forbid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeSwipe();
                        // Asks for the opposite of the member's current muted state.
                        forbidPMSMember(pmsMembers.getPMSID(), pmsMembers.getUID(), !pmsMembers.getIsForbid());
                    }
                });
                // The admin label takes precedence over the muted label when both flags are set.
                if (pmsMembers.getIsAdmin()) {
                    holder.tv_admin.setVisibility(View.VISIBLE);
                    holder.tv_admin.setText("管理员");
                } else if (pmsMembers.getIsForbid()) {
                    holder.tv_admin.setVisibility(View.VISIBLE);
                    holder.tv_admin.setText("已禁言");
                } else {
                    holder.tv_admin.setVisibility(View.GONE);
                }
                holder.name_text.setText(getItem(position).getUName());
                ImageLoader.loadProfile(getItem(position).getUPic(),holder.head_img);
            }
            return convertView;
        }

        /**
         * Changes only the in-memory flag of the first member with this UID and redraws; an
         * unknown UID just redraws. Storage is written separately by forbidPMSMember.
         */
        public void updateForbidStatus(long memberUid, boolean isForbid) {
            if (this.mPCustomerModel == null) return;
            for (int i = 0; i < mPCustomerModel.size(); i++) {
                final PMSMembers item = mPCustomerModel.get(i);
                if (memberUid == item.getUID()) {
                    item.setIsForbid(isForbid);
                    break;
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Needs a non-empty list because it reads element 0; setDatas calls it only when the size
         * is above zero. It records each index where the first PY char changes, so a1, a2, b1, c1
         * give {0, 2, 3}.
         */
        private int[] getSectionIndices() {
            ArrayList<Integer> sectionIndices = new ArrayList<Integer>();
            char lastFirstChar = mPCustomerModel.get(0).getPY().charAt(0);
            sectionIndices.add(0);
            for (int i = 1; i < mPCustomerModel.size(); i++) {
                if (mPCustomerModel.get(i).getPY().charAt(0) != lastFirstChar) {
                    lastFirstChar = mPCustomerModel.get(i).getPY().charAt(0);
                    sectionIndices.add(i);
                }
            }
            int[] sections = new int[sectionIndices.size()];
            for (int i = 0; i < sectionIndices.size(); i++) {
                sections[i] = sectionIndices.get(i);
            }
            return sections;
        }

        /**
         * Reads the first PY char at each section start, so both arrays have the same length; {0,
         * 2, 3} over a1, a2, b1, c1 gives {a, b, c}.
         */
        private Character[] getSectionLetters() {
            Character[] letters = new Character[mSectionIndices.length];
            for (int i = 0; i < mSectionIndices.length; i++) {
                letters[i] = mPCustomerModel.get(mSectionIndices[i]).getPY().charAt(0);
            }
            return letters;
        }

        @Override
        public Object[] getSections() {
            return mSectionLetters;
        }
    }

    /**
     * Index bar callback. It scrolls to the first member starting with the letter. While isShow is
     * true and the trimmed letter is non-empty, that letter is shown in the floating header;
     * otherwise the header is made invisible but keeps its space.
     */
    @Override
    public void filterList(float str, int section, String letter, boolean isShow) {
        int position = mGroupNumAdapter.getPositionForSection(letter);
        mListView.getRefreshableView().setSelection(position);
        String showLetter = letter.trim();
        if (!showLetter.equals("") && showLetter != null && isShow) {
            mForheader.setText(showLetter);
            mForheader.setVisibility(View.VISIBLE);
        } else {
            mForheader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends the removal for the member at this position in mPMSMemberList. onNext reads the same
     * index again to delete the local row, so the position has to still point at that member when
     * the reply arrives.
     */
    public void deleteUserGroupNum(long sessionID, final int position) {

        PmApi.removeGrpPMSMember(sessionID, mPMSMemberList.get(position).getUID()).compose(new ApiScheduler<>()).subscribe(new ApiSubscriber<Object>() {
            @Override
            public void onStart() {
                asShowLoading(mActivity, "正在删除");
            }

            @Override
            public void onError(Throwable e) {
                asToErrorDialog(e);
            }

            @Override
            public void onNext(Object o) {
                // After a removal, the member's local row is deleted, the list is reloaded from
                // local storage, and the session's member count, if the session is known, is set
                // to the new size before notifyData redraws the screen.
                mGroupNumAdapter.notifyDataSetChanged();
                PMBiz.deleteMumber(mPMSMemberList.get(position).getPMSMID());
                AppUtil.showTostMsg(GroupNumberListActivity.this, "移除成功");
                mPMSMemberList = PMBiz.getPMSMembersByLocal(mPmsId);
                if (mPMsession != null) {
                    // The session's member count is set from the size of the list just reloaded
                    // from local storage.
                    mPMsession.setCurUserCnt(mPMSMemberList.size());
                    PMBiz.handGroupAsyncResult(mPMsession);
                }
                notifyData();
                asHideDialog();
            }
        });
    }

    /**
     * Once the server accepts, this clears the admin flag on every listed admin, marks the chosen
     * member as admin and saves each change. It then reloads the list, saves the session with the
     * new owner as creator and redraws.
     */
    public void takeTransferGrpNum(long sessionID, final int position) {
        PmApi.transferGrpPMS(sessionID,mPMSMemberList.get(position).getUID()).compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.showTostMsg(GroupNumberListActivity.this, "转让群聊失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        for (int i = 0; i < mPMSMemberList.size(); i++) {
                            if (mPMSMemberList.get(i).getIsAdmin()) {
                                mPMSMemberList.get(i).setIsAdmin(false);
                                PMBiz.updataPmsMember(mPMSMemberList.get(i));
                            }
                        }
                        mPMSMemberList.get(position).setIsAdmin(true);
                        PMBiz.updataPmsMember(mPMSMemberList.get(position));
                        AppUtil.showTostMsg(GroupNumberListActivity.this, "转让成功");
                        // The new creator's UID is read before the list is reloaded after the
                        // local writes.
                        final long newOwnerUid = mPMSMemberList.get(position).getUID();
                        mPMSMemberList = PMBiz.getPMSMembersByLocal(mPmsId);
                        PMBiz.getPMSessionResult(mPmsId, new PMBiz.IGetPMSByIDApiCallBack() {
                            @Override
                            public void onSuccess(PMSessionResult pmSessionResult, boolean isApiResult) {
                                mPMsession = pmSessionResult;
                                // The session read back is given the new owner's UID as creator
                                // before it is saved.
                                mPMsession.setCUID(newOwnerUid);
                                PMBiz.handGroupAsyncResult(mPMsession);
                                notifyData();
                            }

                            @Override
                            public void onResultError(Exception e) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }
                        });

                    }
                });
    }

    /**
     * Sends the picked UIDs. On success the returned session and members are saved, the picker
     * selection is cleared, and the list is reloaded and redrawn. The selection is also cleared on
     * error, so a later pick starts empty.
     */
    public void addGroupNum(long pmsId, List<Long> uids) {
        PmApi.addGrpPMSMembers(pmsId, uids).compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber<PMSessionAndMembersModel>() {
                    SweetAlertDialog  dialog;
                    @Override
                    public void onError(Throwable e) {
                        SelectManager.getInstance().clearAll();
                        AppUtil.toError(dialog, "添加失败" + ContentsKt.getFriendlyMessage(e));
                    }
                    @Override
                    public void onNext(PMSessionAndMembersModel pmSessionAndMembersModel) {
                        DialogUtil.hideDialog(dialog);
                        // A null reply closes the dialog but leaves the SelectManager selection
                        // and the list unchanged.
                        if (pmSessionAndMembersModel == null) return;
                        PMSessionResult session = pmSessionAndMembersModel.getPMSession();
                        if (null != session) {
                            PMBiz.handGroupAsyncResult(session);
                        }
                        if (pmSessionAndMembersModel.getMembers() != null) {
                            PMBiz.saveGroupMembers(pmSessionAndMembersModel.getMembers());
                        }
                        SelectManager.getInstance().clearAll();
                        // The members are reloaded for the session the request was made for.
                        mPMSMemberList = PMBiz.getPMSMembersByLocal(pmsId);
                        notifyData();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();


                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        dialog = AppUtil.showLoading(mActivity, "正在添加群聊成员，请稍后...");
                    }
                });
    }

    /**
     * forbid true mutes the member and false unmutes. On success the visible row takes the
     * requested value, and the returned member, when present, is saved locally.
     */
    private void forbidPMSMember(final long pmsid, final long uid, final boolean forbid) {
        PmApi.forbidPMSMember(pmsid, uid, forbid).compose(new ApiScheduler<>())
                .subscribe(new ApiSubscriber<PMSMembers>() {
                    @Override
                    public void onStart() {
                        asShowLoading(mActivity, forbid ? "禁言中..." : "解除禁言中...");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        asToErrorDialog(forbid ? "禁言失败" : "解除禁言失败");
                    }

                    @Override
                    public void onNext(PMSMembers member) {
                        asHideDialog();
                        AppUtil.showTostMsg(mActivity, forbid ? "禁言成功" : "取消禁言成功");
                        mGroupNumAdapter.updateForbidStatus(uid, forbid);
                        if (member != null) {
                            PMBiz.updataPmsMember(member);
                        }
                    }
                });
    }

    /**
     * With no network, a notice is shown and the refresh is ended after an 800 ms delay on the app
     * handler. Otherwise the full member list is fetched again, and both the error and the reply
     * paths end the refresh indicator.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        try {
            if (!Util_deviceKt.isNetworkConnected(this)) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.showTostMsg(GroupNumberListActivity.this, "当前无网络连接，请检查您的网络设置。");
                        mListView.onRefreshComplete();
                    }
                }, 800);
            } else {
                PmApi.getGrpPMSMembers(mPmsId,0L)
                        .compose(new ApiScheduler<>())
                        .subscribe(new DefaultSubscriber<List<PMSMembers>>() {
                            @Override
                            public void onError(Throwable e) {
                                mListView.onRefreshComplete();
                            }

                            @Override
                            public void onNext(
                                    List<PMSMembers> pmsMemberses) {
                                mListView.onRefreshComplete();
                                // A null or empty reply leaves the current list and refresh mode
                                // as they are.
                                if (pmsMemberses != null && pmsMemberses.size() > 0) {
                                    PMBiz.saveGroupMembers(pmsMemberses);
                                    // Emptying and refilling mPMSMemberList in place keeps the
                                    // adapter's reference valid. notifyData then re-sorts the list
                                    // and rebuilds the index.
                                    mPMSMemberList.removeAll(mPMSMemberList);
                                    mPMSMemberList.addAll(pmsMemberses);
                                    notifyData();
                                    // Fewer than 20 members allows pulling only from the top; 20
                                    // or more also allows pulling from the end.
                                    if (pmsMemberses.size() < 20) {
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    } else {
                                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                                    }
                                }
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                            }
                        });
            }
        } catch (Exception e) {
            // Exceptions thrown while starting the refresh are shown to the user instead of being
            // passed on.
            AppUtil.showExceptionMsg(this, e);
        }
    }
    /**
     * Removes every entry whose UID matches the signed-in user, in place. It walks from the end so
     * a removal never shifts an index still to be visited; for example, removing index 2 of three
     * leaves indices 0 and 1 where they were.
     */
    private List<PMSMembers> removeMeItem(List<PMSMembers> mList){
        for(int i = mList.size()-1 ; i > -1 ;i--){
            if(mList.get(i).getUID() == AppDataCache.instance().getUser().getUID()){
                mList.remove(i);
            }
        }
        return mList;
    }
}
