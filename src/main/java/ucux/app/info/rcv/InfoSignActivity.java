/*
 * Shows how the recipients of one info item have handled it: who has not read it, who read it
 * without signing, who signed, and who was sent an SMS. There is also a name search and a one-tap
 * reminder for unread or unsigned recipients. onCreate reads the group and info ids from the
 * intent, creates the presenter and asks it for the members. renderInfoRcv is the InfoRcvView
 * callback that hands the member list to the inner adapter, which sorts it into per-status lists
 * and refreshes the tab counts. Tab changes and searches set the adapter's adapterType, which
 * picks the list shown and whether the reminder button is visible.
 */
package ucux.app.info.rcv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import ms.view.alert.ActionSheet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.utils.AppUtil;
import ucux.app.views.widgets.SearchView;
import ucux.lib.UxException;
import ucux.core.mgr.AlertBuilder;
import ucux.entity.session.sd.InfoReceiveMember;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.util.DialogUtil;
import ucux.lib.util.DateFormater;

/**
 * Acts as its own click listener for back, search and reminder, its own tab listener, and the
 * InfoRcvView the presenter is built with.
 */
public class InfoSignActivity extends BaseActivityWithSkin implements View.OnClickListener
        , RadioGroup.OnCheckedChangeListener,InfoRcvView {

    /**
     * These labels also serve as keys: showAlertActionSheet maps the picked index back to a label
     * and compares it, so the three values must stay distinct.
     */
    static final String ASM_SYSTEM="系统消息";
    static final String ASM_SMS="短信提醒";
    static final String ASM_VOICE="语音提醒";

    /**
     * The extra keys here must match those read in onCreate, which rejects an id of -1.
     */
    public static Intent newIntent(Context context, long gid, long infoId) {
        Intent intent = new Intent(context, InfoSignActivity.class);
        intent.putExtra("EXTRA_PRIMARY", gid);
        intent.putExtra("extra_data", infoId);
        return intent;
    }

    /**
     * Searched is not a tab; changeSearchType enters it and saves the tab that was showing in the
     * adapter's datatype.
     */
    private enum SignAdapterType{
        Unread,
        UnSigned,
        Signed,
        Sms,
        Searched
    }

    private LinearLayout layoutTab;//包裹标签头，搜索时移除
    /**
     * The inflated tab header is removed from layoutTab during a search and added back when the
     * search is cleared, while layoutTab itself stays a list header.
     */
    private View viewTab;
    Button alertBtn;
    SearchView mSearchView;
    InfoSignAdapter adapter;
    InfoRcvPresenter mPresenter;
    ListView mListView;

    RadioGroup signGroup;
    RadioButton rbUnread;
    RadioButton rbRead;
    RadioButton rbSign;
    RadioButton rbSms;

    long gid;
    long infoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_listview);
            applyThemeColorStatusBar();

            // -1 is the default for a missing extra, so a real id of -1 is also treated as
            // missing; the throw jumps to the catch, which reports a load error and builds no
            // views.
            gid = this.getIntent().getLongExtra("EXTRA_PRIMARY", -1);
            infoId = this.getIntent().getLongExtra("extra_data", -1);
            if (gid == -1 || infoId == -1) {
                throw new UxException("数据extra初始化异常。");
            }

            // The presenter must exist before initListView, because that method issues the member
            // request through it.
            mPresenter=new InfoRcvPresenter(this);
            findViews();
            initListView();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("签收");
    }

    private void initListView() {
        mListView = (ListView) findViewById(ucux.live.R.id.listView);
        mSearchView = new SearchView(this);
        mListView.addHeaderView(mSearchView);
        mSearchView.setOnSearchClickListener(this);
        // Detaches the SearchView's own text watcher, so typing no longer triggers its reaction;
        // searching here runs only from the button click routed through onClick.
        mSearchView.getEditText().removeTextChangedListener(mSearchView);
        // The button stays enabled even with empty text, and onSearchClick treats an empty query
        // as leaving search mode.
        mSearchView.getButton().setEnabled(true);
        mSearchView.getButton().setTextColor(Color.WHITE);
        mSearchView.getButton().setBackgroundResource(R.drawable.selector_conner_deep_green);

        // The wrapper keeps a fixed header slot in the ListView so the tab view can be taken out
        // and put back without re-adding list headers.
        layoutTab = new LinearLayout(this);
        viewTab = getLayoutInflater().inflate(R.layout.layout_info_sign_header, null);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        viewTab.setLayoutParams(layout);
        layoutTab.addView(viewTab);
        mListView.addHeaderView(layoutTab);

        signGroup = (RadioGroup) viewTab.findViewById(R.id.sign_group);
        signGroup.setOnCheckedChangeListener(this);
        rbUnread = (RadioButton) viewTab.findViewById(R.id.unread_radio);
        rbRead = (RadioButton) viewTab.findViewById(R.id.read_unsigh_radio);
        rbSign = (RadioButton) viewTab.findViewById(R.id.sighed_radio);
        rbSms = (RadioButton) viewTab.findViewById(R.id.sms_radio);

        adapter = new InfoSignAdapter();
        // The empty message passed here is not shown; getEmptyView sets its own fixed text.
        adapter.setEmptyView(true, "");
        mListView.setAdapter(adapter);
        // The adapter is attached before the request, since renderInfoRcv writes into it; the
        // subscription is handed to addSubscription.
        addSubscription(mPresenter.requestRcvMembers(gid, infoId));

        //一键提醒
        alertBtn=new Button(mActivity);
        alertBtn.setText("一键提醒");
        alertBtn.setTextColor(getResources().getColor(R.color.skin_primary_dark_to_bright_pressed));
        alertBtn.setBackgroundResource(R.drawable.selector_border_top_white_gray);
        // 12 dp converted to pixels, used as padding on all four sides.
        int apdding= Util_dimenKt.dip(this,12);
        alertBtn.setPadding(apdding,apdding,apdding,apdding);
        LinearLayout rootl= (LinearLayout) findViewById(R.id.layout_root);
        rootl.addView(alertBtn,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        alertBtn.setOnClickListener(this);
    }

    @Override
    public void renderInfoRcv(@Nullable List<? extends InfoReceiveMember> lst){
        adapter.setBeans(lst);
        setTabValues();
    }

    /**
     * A member can sit in more than one list, so the four counts can add up to more than the
     * member total. For example, a read, unsigned member who was sent an SMS counts under both
     * "已阅未签" and "已发短信".
     */
    protected void setTabValues() {
        rbUnread.setText(String.format("未阅(%d)",adapter.getUnreadCnt()));
        rbRead.setText(String.format("已阅未签(%d)",adapter.getReadCnt()));
        rbSign.setText(String.format("已签(%d)",adapter.getSignedCnt()));
        rbSms.setText(String.format("已发短信(%d)",adapter.getSmsCnt()));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        try {
            if (id == R.id.unread_radio)
                adapter.changeAdapterType(SignAdapterType.Unread);
            else if (id == R.id.read_unsigh_radio)
                adapter.changeAdapterType(SignAdapterType.UnSigned);
            else if (id == R.id.sighed_radio)
                adapter.changeAdapterType(SignAdapterType.Signed);
            else if (id == R.id.sms_radio)
                adapter.changeAdapterType(SignAdapterType.Sms);
            onAdapterTypeChanged(adapter.adapterType);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    /**
     * Only the unread and read-unsigned views offer the reminder; Signed, Sms and Searched hide
     * the button.
     */
    public void onAdapterTypeChanged(SignAdapterType type){
        if (type == SignAdapterType.Unread||type == SignAdapterType.UnSigned) {
            alertBtn.setVisibility(View.VISIBLE);
        } else {
            alertBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                this.finish();
            }
            else if (v.getId()==mSearchView.getSearchBtnId()) {
                onSearchClick();
            }
            else if (v == alertBtn) {//一键提醒
                showAlertActionSheet();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void showAlertActionSheet() {
        // The reminder target comes from the checked tab: 1 for unread, 2 for read-unsigned. Any
        // other tab returns without showing the sheet.
        int id = signGroup.getCheckedRadioButtonId();
        final int _optType;
        if(id == R.id.unread_radio)
            _optType=1;
        else if(id == R.id.read_unsigh_radio)
            _optType=2;
        else
            return;

        final String menus[]={ASM_SYSTEM,ASM_SMS,ASM_VOICE};

        AlertBuilder.buildActionSheet(this, menus,new Function2<ActionSheet, Integer, Unit>() {
            @Override
            public Unit invoke(ActionSheet actionSheet, Integer index) {
                // The index picks the label, and the label picks the channel code passed to
                // requestAlert: 0 system, 1 SMS, 2 voice. The tab's target code goes with it.
                String s=menus[index];
                if(ASM_SYSTEM.equals(s)){
                    mPresenter.requestAlert(infoId,0,_optType);
                }
                else if(ASM_SMS.equals(s)){
                    mPresenter.requestAlert(infoId,1,_optType);
                }
                else if(ASM_VOICE.equals(s)){
                    mPresenter.requestAlert(infoId,2,_optType);
                }
                return Unit.INSTANCE;
            }
        }).show();
    }

    private void onSearchClick() {
        String strSearch = mSearchView.getText().toString().trim();
        // An empty query restores the saved tab. The child-count check stops viewTab from being
        // added a second time while it is already in the wrapper.
        if (TextUtils.isEmpty(strSearch)) {
            adapter.changeDataType();
            if (layoutTab.getChildCount() == 0)
                layoutTab.addView(viewTab);
        } else {
            // The tabs are hidden during a search because the results mix all statuses.
            layoutTab.removeView(viewTab);
            adapter.changeSearchType(strSearch);
        }
        // After a search the type is Searched, so the reminder button is hidden; after clearing,
        // it follows the restored tab.
        onAdapterTypeChanged(adapter.adapterType);
    }

    @Override
    public void alertMessage(@NotNull String msg) {
        AlertBuilder.buildAlert(this, msg, "提醒成功",
                new Pair("确定", new Function1<SweetAlertDialog, Unit>() {
                    @Override
                    public Unit invoke(SweetAlertDialog dialog) {
                        DialogUtil.hideDialog(dialog);
                        return Unit.INSTANCE;
                    }
                }), null, true, true, true, 2);
    }

    /**
     * Holds five lists and shows the one chosen by adapterType. getDataCount, getItem, getItemId
     * and bindValue each switch on that type, so they must stay in step with one another.
     */
    private class InfoSignAdapter extends BaseAdapter {
        private static final int TYPE_ITEM = 0; // 数据项的Type
        private static final int TYPE_EMPTY_VIEW = 1; // 无数据的项的Type
        /**
         * The tab that was active before entering search. It is null until the first search, so
         * changeDataType does nothing before then.
         */
        private SignAdapterType datatype;
        SignAdapterType adapterType = SignAdapterType.Unread;
        private boolean isShowEmptyView = false;
        private String emptyString = "";
        /**
         * The remark is chosen from the adapter type at bind time. In Searched mode it builds a
         * status string; for example, a read, unsigned member with an SMS gets "已阅读/未签收/已发短信". The
         * Unread view falls to the last branch and hides the remark.
         */
        private InfoRcvRemarkDecorator remarkDecorator=new InfoRcvRemarkDecorator() {
            @Override
            public void decorateRemark(@NotNull InfoReceiveMember bean, @NotNull TextView txtRemark) {
                String signStatus;
                if (adapterType== SignAdapterType.UnSigned){
                    txtRemark.setVisibility(View.VISIBLE);
                    txtRemark.setText(DateFormater.toFriendlyString(bean.getRvDate()));
                }else if (adapterType== SignAdapterType.Signed){
                    txtRemark.setVisibility(View.VISIBLE);
                    txtRemark.setText(DateFormater.toFriendlyString(bean.getSignDate()));
                }else if (adapterType== SignAdapterType.Sms){
                    txtRemark.setVisibility(View.GONE);
                }else if (adapterType== SignAdapterType.Searched){
                    txtRemark.setVisibility(View.VISIBLE);
                    if (bean.IsRead && bean.IsSign) {
                        signStatus = "已阅读/已签收";
                    } else if (bean.IsRead && !bean.IsSign) {
                        signStatus = "已阅读/未签收";
                    } else {
                        signStatus = "未阅读/未签收";
                    }
                    if (bean.IsSendSms) {
                        signStatus += "/已发短信";
                    }
                    txtRemark.setText(signStatus);
                }else {
                    txtRemark.setVisibility(View.GONE);
                }
            }
        };

        public void setEmptyView(boolean isShow, String message) {
            isShowEmptyView = isShow;
            emptyString = message;
        }

        /**
         * Refreshes only when the type really changes and leaves datatype alone, so a saved search
         * origin is not touched.
         */
        public void changeAdapterType(SignAdapterType type){
            if (adapterType != type) {
                adapterType = type;
                notifyDataSetChanged();
            }
        }


        /**
         * The query itself is not case-changed. "ab" matches a name "AB" through the lower-cased
         * name, but "Ab" matches only names containing "Ab" as written. Empty names never match.
         */
        private boolean isSearchData(InfoReceiveMember info, String strSearch) {
            return (!TextUtils.isEmpty(info.getRvName()) &&
                    ((info.getRvName().contains(strSearch) || info.getRvName().toUpperCase().contains(strSearch))
                            || info.getRvName().toLowerCase().contains(strSearch)));
        }

        /**
         * Only the first search saves the tab. Later searches while already in Searched keep the
         * original tab, so clearing returns to it.
         */
        public void changeSearchType(String strSearch) {
            mSearchBeans.clear();
            if (adapterType != SignAdapterType.Searched) {
                datatype = adapterType;
                adapterType = SignAdapterType.Searched;
            }
            // Removing before adding keeps each member once, even when it sits in several lists,
            // and moves it to where it was last found. A read, unsigned SMS member is added in the
            // unsigned pass, then moved to the end in the SMS pass.
            for (InfoReceiveMember info : mSignedBeans) {
                if (isSearchData(info, strSearch)) {
                    mSearchBeans.remove(info);
                    mSearchBeans.add(info);
                }
            }

            for (InfoReceiveMember info : mUnSignedBeans) {
                if (isSearchData(info, strSearch)) {
                    mSearchBeans.remove(info);
                    mSearchBeans.add(info);
                }
            }

            for (InfoReceiveMember info : mUnreadBeans) {
                if (isSearchData(info, strSearch)) {
                    mSearchBeans.remove(info);
                    mSearchBeans.add(info);
                }
            }

            for (InfoReceiveMember info : mSmsBeans) {
                if (isSearchData(info, strSearch)) {
                    mSearchBeans.remove(info);
                    mSearchBeans.add(info);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Leaves search mode by restoring the saved tab. datatype is kept, so a later search only
         * overwrites it when it starts from a tab.
         */
        public void changeDataType() {
            if (datatype==null){
                return;
            }
            mSearchBeans.clear();
            adapterType = datatype;
            notifyDataSetChanged();
        }

        private int getDataCount(){
            switch (adapterType){
                case Unread: return mUnreadBeans.size();
                case UnSigned: return mUnSignedBeans.size();
                case Signed: return mSignedBeans.size();
                case Searched: return mSearchBeans.size();
                case Sms: return mSmsBeans.size();
                default: return 0;
            }
        }

        @Override
        public int getCount() {
            // With no data and the empty row enabled, the list shows exactly one placeholder row.
            if (getDataCount() == 0) {
                if(isShowEmptyView){
                    return 1;
                }
            }
            return getDataCount();
        }

        @Override
        public Object getItem(int position) {
            // The empty row returns a boxed 0 instead of a member.
            if (isEmptyView(position)) {
                return 0;
            }
            switch (adapterType){
                case Unread: return  mUnreadBeans.get(position);
                case UnSigned: return mUnSignedBeans.get(position);
                case Signed: return mSignedBeans.get(position);
                case Searched: return mSearchBeans.get(position);
                case Sms: return mSmsBeans.get(position);
                default: return 0;
            }
        }

        @Override
        public long getItemId(int position) {
            if (isEmptyView(position)) {
                return 0;
            }
            switch (adapterType){
                case Unread: return  mUnreadBeans.get(position).getRvID();
                case UnSigned: return mUnSignedBeans.get(position).getRvID();
                case Signed: return mSignedBeans.get(position).getRvID();
                case Searched: return mSearchBeans.get(position).getRvID();
                case Sms: return mSmsBeans.get(position).getRvID();
                default: return 0;
            }
        }

        private List<InfoReceiveMember> mUnreadBeans = new ArrayList<>();
        private List<InfoReceiveMember> mUnSignedBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSignedBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSearchBeans = new ArrayList<>();
        private List<InfoReceiveMember> mSmsBeans = new ArrayList<>();
        public int getUnreadCnt()
        {
            return mUnreadBeans.size();
        }
        public int getSignedCnt()
        {
            return mSignedBeans.size();
        }
        public int getSmsCnt(){
            return mSmsBeans.size();
        }
        public int getReadCnt() {return mUnSignedBeans.size();}
        /**
         * Rebuilds every list from scratch and clears the search results without changing
         * adapterType. If a search is active, the search view stays empty until the query is run
         * again.
         */
        public void setBeans(List<? extends InfoReceiveMember> list) {
            if (list == null)
                return;
            mUnreadBeans.clear();
            mUnSignedBeans.clear();
            mSignedBeans.clear();
            mSearchBeans.clear();
            mSmsBeans.clear();

            for (InfoReceiveMember bean: list) {
                // A member counts as unread only if it is neither read nor sent an SMS. Read
                // members split by IsSign. The SMS list is filled separately, so an unread member
                // sent an SMS appears only under SMS.
                if (!bean.IsRead&&!bean.IsSendSms) {//未阅读且未发短信
                    mUnreadBeans.add(bean);
                }
                if (bean.IsRead) {
                    if(bean.IsSign)
                        mSignedBeans.add(bean);
                    else
                        mUnSignedBeans.add(bean);
                }
                if(bean.IsSendSms) {
                    mSmsBeans.add(bean);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isEmptyView(position)) {
                return TYPE_EMPTY_VIEW;
            }
            return TYPE_ITEM;
        }

        /**
         * The position is ignored: the empty state applies to the whole list, and then the single
         * row is the placeholder.
         */
        public boolean isEmptyView(int position) {
            return isShowEmptyView && (getDataCount() == 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (getItemViewType(position) == TYPE_EMPTY_VIEW) {
                return getEmptyView(position, convertView, parent);
            }
            return getContentView(position, convertView, parent);
        }

        /**
         * The inflated root is cast to TextView, so that layout's root must be one. The text is
         * fixed and does not use emptyString.
         */
        private View getEmptyView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.share_view_empty_view_text, null);
                convertView.setVisibility(View.VISIBLE);
            }
            ((TextView) convertView).setText("小优未搜索到相关内容");
            return convertView;
        }

        /**
         * Recycled rows reuse the view holder stored in the tag. Each holder is built with the
         * shared remarkDecorator, so remarks follow the current adapterType.
         */
        public View getContentView(int position, View convertView, ViewGroup parent) {
            InfoRcvVH viewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_info_sign, null);
                viewHolder = new InfoRcvWithRemarkVH(convertView,remarkDecorator);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (InfoRcvVH) convertView.getTag();
            }
            bindValue(viewHolder,position);
            return convertView;
        }

        /**
         * The final else covers Unread, matching the default type.
         */
        public void bindValue(InfoRcvVH viewHolder, int position){
            InfoReceiveMember bean;
            if (adapterType== SignAdapterType.UnSigned)
                bean=mUnSignedBeans.get(position);
            else if (adapterType== SignAdapterType.Signed) bean=mSignedBeans.get(position);
            else if (adapterType== SignAdapterType.Sms) bean=mSmsBeans.get(position);
            else if (adapterType== SignAdapterType.Searched) bean=mSearchBeans.get(position);
            else bean=mUnreadBeans.get(position);
            viewHolder.bindValue(bean);
        }



    }
}
