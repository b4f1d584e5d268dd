/*
 * Shows the sub-groups of one group as a contact list, loaded from the local group DAO through
 * getDataList, with a title bar, an optional header of member-type tabs and a drop-down "more"
 * menu. The group arrives in the arguments under "extra_data" and is held in attachData. Each
 * successful refresh writes it back into the arguments. Event-bus subscriptions, registered in
 * onCreate and removed in onDestroy, call tryRefreshData when contact data, the shown group or one
 * of its children changes, and set flagRefreshData if that throws. Taps on a sub-group go to the
 * host activity through IContactGroupFragmentCallBack, but only when the host implements it.
 */
package ucux.app.activitys.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.R;
import ucux.app.activitys.contact.impl.IContactGroupFragmentCallBack;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.contact.FragmentBiz;
import ucux.app.contact.addmanager.CreateTeacherGroupActivity;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.util.LogUtil;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.CreateGroupScene;
import ucux.frame.db.DaoMaster;
import ucux.frame.view.RTPopWinUtil;
import ucux.frame.widget.MoreMenuAdapter;
import ucux.impl.IContactBook;

public class ContactGroupFragment extends BaseContactListFragment<Groups>
        implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * The labels are shown in the menu and are also the keys that onMoreMenuClick compares
     * against, so a label must not change in one place only.
     */
    private static final String menu1 = "群组详情";
    private static final String menu2 = "创建部门/教师组";

    /**
     * Stores the group under "extra_data", which is the key onCreate reads back and doRefreshData
     * rewrites.
     */
    public static ContactGroupFragment instance(Groups aGroup) {
        ContactGroupFragment fragment = new ContactGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", aGroup);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Set only when the host activity implements the interface, and cleared in onDetach;
     * onItemClick ignores taps while it is null.
     */
    IContactGroupFragmentCallBack mCallBack; //通讯录群组界面交互接口

    /** 主体内容的顶部的Group Container */
    LinearLayout tabContainer;

    /** 人员类型的Tab容器 */
    RadioGroup menuGroup;

    /**
     * Both are created on the first tap of the more button and reused on later taps.
     */
    RTPopWinUtil popWinUtil;
    MoreMenuAdapter popAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof  IContactGroupFragmentCallBack)
        {
            mCallBack = (IContactGroupFragmentCallBack) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallBack = null;
    }

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // Arguments exist only when the fragment was built through instance(); otherwise
        // attachData stays unset here.
        if(getArguments() != null) {
            attachData = getArguments().getParcelable("extra_data");
        }

        // Paired with the unregister in onDestroy, so the subscriber methods below receive events
        // only while the fragment exists.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        navBack.setOnClickListener(this);
        // TextView filters also apply to setText, so a group name longer than 10 characters is cut
        // before the ellipsis setting takes effect.
        navTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        navTitle.setSingleLine();
        navTitle.setEllipsize(TextUtils.TruncateAt.END);
        navMore.setImageResource(R.drawable.ic_more);
        navMore.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void setListViewAdapter() {
        // The tab container is added as a list header before the adapter is set; because of it,
        // list positions are offset and onItemClick subtracts the header count.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);
        mAdapter = new ContactAdapter(getActivity());
        // The empty placeholder is returned by the adapter as an item, which is why onItemClick
        // checks isEmptyView.
        mAdapter.setEmptyView(true, "暂无群组/班级");
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected List<IContactBook> getDataList(Groups areaGroups) {
        return Util_collectionKt.toSuperList(
                DaoMaster.INSTANCE.getGroupDao().querySubGroups(areaGroups.getGID()), IContactBook.class);
    }

    /**
     * Builds tabs only for two or more member types; with null, zero or one type no tab bar
     * appears. The RadioGroup is created once, and this fragment is the checked-change listener,
     * so checking a tab leads to filterByGtypeId.
     */
    void initTabGroup(List<MemberType> list){
        if(list == null || list.size() <= 1)    return;

        if(menuGroup == null){
            menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.getContext());
        }
        FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, list, this, getSkinDelegate());

        tabContainer.addView(menuGroup);
    }

    @Override
    public void doRefreshData(Groups aGroup) {
        attachData = aGroup;

        if(attachData == null){
            getActivity().finish();
            LogUtil.i("刷新群组通讯录失败:数据为空.");
            return;
        }

        if(!DaoMaster.INSTANCE.getGroupDao().isExist(attachData.getGID())){
            flagRefreshData = false;
            getActivity().finish();
            return;
        }

        getArguments().putParcelable("extra_data", attachData);

        navTitle.setText(attachData.getMainName());
        super.doRefreshData(aGroup);
    }

    /**
     * The regionID argument is not used; the event always reloads the group currently shown.
     */
    @Subscriber(tag = "CONTACT_GROUP_LIST_UPDATED")
    public void reloadDataEvent(int regionID){
        try{
            tryRefreshData(attachData);
        }catch (Exception e){
            e.printStackTrace();
            flagRefreshData = true;
        }
    }

    @Subscriber(tag = "UPDATE_CONTACT")
    public void updateContactEvent(int isSelf){
        reloadDataEvent(isSelf);
    }

    @Subscriber(tag = "CONTACT_GROUP_UPDATED")
    public void updateByGroupChangedEvent(final Groups group){
        try{
            // If the shown GID is 5, an event group with GID 5 refreshes with the event's newer
            // copy. GID 9 with PGID 5 is a child, so the current group is refreshed. GID 9 with
            // PGID 7 is ignored.
            if(group.getGID() == attachData.getGID() || group.getPGID() == attachData.getGID()){
                tryRefreshData(group.getGID() == attachData.getGID() ? group : attachData);
            }
        }catch (Exception e){
            flagRefreshData = true;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The back button id comes from the ucux.bl resource class; the more button id comes
            // from the app's own.
            if(v.getId() == ucux.bl.R.id.navBack){                  //后退
                onNavBackClick();
            }else if(v.getId() == R.id.navMore){                    //更多
                onMoreClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onNavBackClick() {
        getActivity().finish();
    }

    /** 点击更多按钮 */
    private void onMoreClick() {

        // The popup is 40% of the screen width; on a 1080 px wide screen that is 432 px. The -2
        // height is the LayoutParams WRAP_CONTENT value.
        if(popWinUtil == null){
            popWinUtil = new RTPopWinUtil(getActivity());
            final int v = (int) (getResources().getDisplayMetrics().widthPixels * .4);
            popWinUtil.create(v, -2, 11, v, indexBar.getHeight());
            popWinUtil.getListView().setOnItemClickListener(moreMenuItemClickListener);
        }

        // The menu is rebuilt on every open because the manager check can change. Group details is
        // always listed, and the create entry is listed only when ContactsBiz.isOrganManager is
        // true for this group.
        final List<MoreMenuAdapter.IMoreMenuAdapterItem> items = new ArrayList<MoreMenuAdapter.IMoreMenuAdapterItem>(2);
        items.add(new MoreMenuAdapter.MoreMenuItem(menu1, R.drawable.personal_default_pm));

        //获取部门管理权限
        if(ContactsBiz.isOrganManager(attachData.getGID()))
            items.add(new MoreMenuAdapter.MoreMenuItem(menu2, R.drawable.personal_more_delfriend));

        // The adapter is created once and after that only gets the new items through changeBeans.
        if(popAdapter == null){
            popAdapter = new MoreMenuAdapter(getActivity(), items);
            popWinUtil.getListView().setAdapter(popAdapter);
        }else
            popAdapter.changeBeans(items);

        popWinUtil.update();
        popWinUtil.showAsDropDown(navMore, -2, 2);
    }

    /**
     * Chooses the action by comparing the tapped item's label with menu1 and menu2.
     */
    private void onMoreMenuClick(String text) {
        try {
            if (menu1.equals(text)) {           //群组详情
                ContactDetailMgr.runOrganDetailActy(getActivity(), attachData);
            } else if (menu2.equals(text)) {        //创建部门/教师组
                // Opens teacher-group creation with the TeacherGroup scene value, type 1, the
                // current group and a true flag, each under its shared extra key.
                Intent in = new Intent(getActivity(), CreateTeacherGroupActivity.class);
                in.putExtra("extra_integer", CreateGroupScene.TeacherGroup.getValue());
                in.putExtra("extra_type", 1);
                in.putExtra("extra_data", attachData);
                in.putExtra("extra_boolean", true);
                startActivity(in);
                AppUtil.startActivityAnim(getActivity());
            }
        }catch (Exception e){
            AppUtil.showExceptionMsg(getActivity(), e);
        }
    }

    /** 下拉菜单的item点击事件 */
    private AdapterView.OnItemClickListener moreMenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                MoreMenuAdapter.IMoreMenuAdapterItem item = (MoreMenuAdapter.IMoreMenuAdapterItem) popAdapter.getItem(position);
                onMoreMenuClick(item.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                popWinUtil.hide();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // Positions include the tab header. With one header, position 1 gives idx 0, the first
            // sub-group, and position 0, the header itself, gives -1 and is ignored.
            final int idx = position - mListView.getHeaderViewsCount();
            if(idx < 0)     return;

            if(mAdapter.isEmptyView(idx))   return;

            if(mCallBack == null)   return;

            mCallBack.onSubGroupClick((IContactBook) mAdapter.getItem(idx));

        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Reacts only to the tab that became checked, so the unchecked event from the previous tab
        // does nothing; each tab's tag holds its MemberType.
        if(b){
            try {
                filterByGtypeId((((MemberType)compoundButton.getTag()).getMTypeID()));
            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    private void filterByGtypeId(long gtypeId){
        // Reloads this group's sub-groups limited to the given type id and replaces what the
        // adapter and index bar show.
        final List<Groups> orgList = GroupBiz.getSubGroups(attachData.getGID(), gtypeId);
        FragmentBiz.refreshDatas(getActivity(), mAdapter, indexBar, orgList);
    }
}
