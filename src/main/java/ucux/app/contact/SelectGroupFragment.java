/*
 * Shows the sub-groups and group permissions under one parent group as a selectable contact list,
 * inside a host activity that implements SelectManager.ISelectInterAction. The parent group comes
 * from the fragment arguments; findViews builds the list, header and index bar, then setListValue
 * loads the member types of the group. With two or more member types, radio tabs are built and
 * each checked tab reloads the list through refreshByFilter. With fewer types, the list is loaded
 * directly. Both paths mark entries against the SelectManager singleton before handing them to
 * FragmentBiz.refreshDatas, and onAttach must run before onCreateView because findViews reads the
 * host.
 */
package ucux.app.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import easy.skin.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.GroupBiz;
import ucux.app.biz.OtherBiz;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.info.send.InfoSendBaseActivity;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.dao.MemberDao;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.MemberType;
import ucux.enums.GroupPer;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.db.DBManager;

public class SelectGroupFragment extends BaseSkinFragment implements IIndexBarFilter, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Stores the group under "extra_data", the key that findViews reads back and refreshData
     * overwrites.
     */
    public static SelectGroupFragment getIntance(Groups group) {
        SelectGroupFragment fragment = new SelectGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_data", group);
        fragment.setArguments(bundle);
        return fragment;
    }

    StickyListHeadersListView mListView;
    ContactAdapter adapter;
    TextView floatText;
    /**
     * Set in onAttach from the host activity; a host that does not implement the interface fails
     * there with a ClassCastException.
     */
    SelectManager.ISelectInterAction mListener;
    LinearLayout tabContainer;
    RadioGroup menuGroup;
    IndexBarView indexBar;

    /**
     * Group whose children are listed; replaced by refreshData when a different group is shown.
     */
    Groups parentGroup;
    /**
     * Cached, so a recreated fragment view reuses the already loaded list instead of inflating and
     * querying again.
     */
    View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (SelectManager.ISelectInterAction) activity;
        EventCenter.registerEventBus(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppUtil.unregistEventBus(this);
    }

    @Subscriber(tag = "EVENT_BOTTOM_DELETE_CONTACT")
    public void onBottomDelItem(IContactBook data) {
        adapter.unSelectItem(data);
    }

    @Subscriber(tag = "EVENT_BOTTOM_CLEAR")
    public void onBottomClear(String tag) {
        adapter.unSelectAll();
    }

    @Override
    public void onResume() {
        // Resets the host title each time the fragment returns to the foreground; any exception is
        // swallowed so that a failed title update does not break resuming.
        try {
            super.onResume();
            mListener.setTitle(parentGroup.getMainName());
        } catch (Exception ex) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates only once. On later calls the cached root is first detached from its old
        // parent, because a view can have only one parent and adding it again while attached
        // throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_contact_content, null);
            findViews();
        } else {
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void findViews() {
        mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.list_view);
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);
        // The tab container is a list header so that the tabs scroll with the list; onItemClick
        // subtracts the header count for this reason.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);
        indexBar = (IndexBarView) mRootView.findViewById(R.id.index_bar);
        indexBar.setIndexBarFilter(this);
        floatText = (TextView) mRootView.findViewById(R.id.floating_textview);

        TextView emptyView = (TextView) mRootView.findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        emptyView.setText("你还没有任何联系人信息哦。");
        ContactAdapter.AdapterState state = ContactAdapter.AdapterState.Normal;
        // Single-choice hosts get Normal. Multi-choice hosts get EditButNoGroup for the
        // AllButGroup and AddInnerOrganButGroup scenes, and Edit for every other scene.
        if (!mListener.isSingleChoice()) {
            state = mListener.getSceneDataType() == ContactSceneDataType.AllButGroup || mListener.getSceneDataType() == ContactSceneDataType.AddInnerOrganButGroup ?
                    ContactAdapter.AdapterState.EditButNoGroup
                    : ContactAdapter.AdapterState.Edit;
        }

        adapter = new ContactAdapter(getActivity(), new ArrayList<IContactBook>(), state);
        adapter.setEmptyView(true, "没有可选的群组");
        mListView.setAdapter(adapter);

        // Read after the adapter exists and before setListValue, which needs both the group and
        // the adapter.
        parentGroup = getArguments().getParcelable("extra_data");

        setListValue();

    }

    public void refreshData(Groups group) {
        // For the same GID, only the selection flags are re-synced with SelectManager and the rows
        // are redrawn, without a reload. A different group is stored back into the arguments, so a
        // recreated fragment shows it, and is then loaded.
        if (parentGroup != null && parentGroup.getGID() == group.getGID()) {
            SelectManager.getInstance().updateDataStatus(adapter.getDatas());
            adapter.notifyDataSetChanged();
            return;
        }
        this.parentGroup = group;
        getArguments().putParcelable("extra_data", parentGroup);
        setListValue();
    }

    private void setListValue() {

        mListener.setTitle(parentGroup.getMainName());
        List<MemberType> types = null;

        // The two sub-group send scenes take member types from OtherBiz.getMemberTypesNoTeacher;
        // every other scene queries all member types of the group's type ID.
        long gTypeId = parentGroup.getGTypeID();
        if (mListener.getSceneDataType() == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup || mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerOrganSubGroup)
            types = OtherBiz.getMemberTypesNoTeacher(gTypeId);
        else
            types = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);

        // hide the student tab (member type 13) when the group does not show it
        if (!GroupBiz.isShowStudentTab(parentGroup) && types != null) {
            // The break right after remove matters: continuing a for-each after a removal would
            // throw ConcurrentModificationException. Only the first matching entry is removed.
            for (MemberType memberType : types) {
                if (memberType.getMTypeID() == 13) {
                    types.remove(memberType);
                    break;
                }
            }
        }

        // Old tabs are cleared before the rebuild. menuGroup is kept for reuse, and its
        // skin-tracked views are unregistered before its children are removed.
        tabContainer.removeAllViews();
        if (menuGroup != null) {
            removeAllSkinView(menuGroup);
            menuGroup.removeAllViews();
        }

        initTabGroup(types);

        // With zero or one member type no tabs exist, so the list is loaded here. With two or
        // more, loading is left to onCheckedChanged when a tab is checked.
        if (types == null || types.size() <= 1) {
            List list = null;
            ContactSceneDataType dataType = mListener.getSceneDataType();
            boolean isFilterClasses = dataType == ContactSceneDataType.SendInfoInnerOrgan || dataType == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup
                    || dataType == ContactSceneDataType.SendInfoInnerOrganSubGroup;
            boolean isAddInnerOrgan = dataType == ContactSceneDataType.AddInnerOrgan || dataType == ContactSceneDataType.AddInnerOrganButGroup;
            // In scenes that are neither class-filtered nor add-inner-organ, plain sub-groups come
            // from the DAO. When exactly one type exists, each group is stamped with that type's
            // ID and name.
            if (!isFilterClasses && !isAddInnerOrgan) {
                List grps = DaoMaster.INSTANCE.getGroupDao().querySubGroups(parentGroup.getGID());
                if (grps != null && grps.size() > 0) {

                    if (types != null && types.size() == 1) {
                        for (Groups groups : (List<Groups>) grps) {
                            groups.setMtypeId(types.get(0).getMTypeID());
                            groups.setMtypeName(types.get(0).getName());
                        }
                    }

                    list = new ArrayList<>(grps);
                } else
                    list = new ArrayList<>();
            } else {
                // With exactly one member type, the query is narrowed to it. With a null or empty
                // type list, getSubGroupsAndGrpPermissions is used, and it is told whether classes
                // are filtered.
                if (types != null && types.size() == 1) {
                    long mTypeId = types.get(0).getMTypeID();
                    String mTypeName = types.get(0).getName();
                    if (isFilterClasses) {
                        if (dataType == ContactSceneDataType.SendInfoInnerOrgan) {
                            list = GroupBiz.getSubGrpsAndGrpPermissionsFilterClasses(parentGroup.getGID(), mTypeId, mTypeName, true);
                            // For member type 11, groups of type 112 are kept only when the
                            // current user (the UID from AppDataCache) has a Member row in that
                            // group with member type 11; a count of zero removes the group.
                            if (mTypeId == 11L) {
                                Iterator<?> ite = list.iterator();
                                while (ite.hasNext()) {
                                    IContactBook book = (IContactBook) ite.next();
                                    if (book instanceof Groups && ((Groups) book).getGTypeID() == 112L) {
                                        if (DBManager.instance().getDaoSession().getMemberDao().queryBuilder().where(
                                                MemberDao.Properties.GID.eq(((Groups) book).getGID()),
                                                MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                                                MemberDao.Properties.MTypeID.eq((short) 11)
                                        ).count() <= 0)
                                            ite.remove();
                                    }
                                }
                            }

                            // 只有机构管理员或 教师职工均有发信息权限 显示
                            if (!ContactsBiz.isOrganManager(parentGroup.getGID()) && !GroupBiz.canSendAllTeacherOrStaff(list)) {
                                // Under this condition, each Groups entry stays only if
                                // canSendInfoInGroup passes with scene 1. GroupPermission entries
                                // are not touched here.
                                Iterator<?> ite = list.iterator();
                                while (ite.hasNext()) {
                                    IContactBook book = (IContactBook) ite.next();
                                    if (book instanceof Groups) {
                                        Groups curGroups = (Groups) book;
                                        if (!ContactsBiz.canSendInfoInGroup(curGroups.getGID(), 1))
                                            ite.remove();
                                    }
                                }

                            }
                        } else {
                            // The other class-filtered scenes list only classes, and each group is
                            // kept only if the send scene currently held by InfoSendBaseActivity
                            // allows sending in it.
                            list = GroupBiz.getSubGrpsAndGrpPermissionsOnlyClasses(parentGroup.getGID(), mTypeId, mTypeName, true);

                            Iterator<?> ite = list.iterator();
                            while (ite.hasNext()) {
                                IContactBook book = (IContactBook) ite.next();
                                if (book instanceof Groups) {
                                    Groups curGroups = (Groups) book;
                                    if (!ContactsBiz.canSendInfoInGroup(curGroups.getGID(), InfoSendBaseActivity.Companion.getMSendScene()))
                                        ite.remove();
                                }
                            }
                        }

                    } else
                        list = GroupBiz.getSubGroupsWithMtype(parentGroup.getGID(), mTypeId, mTypeName);
                } else {
                    list = GroupBiz.getSubGroupsAndGrpPermissions(parentGroup.getGID(), isFilterClasses);
                }

                //过滤掉隐藏的群组权限
                Iterator<?> ite = list.iterator();
                // Also drops permissions whose per equals OtherGroup. This runs for every
                // class-filtered and add-inner-organ branch, including the fallback with no types.
                while (ite.hasNext()) {
                    IContactBook book = (IContactBook) ite.next();
                    if (book instanceof GroupPermission) {
                        GroupPermission permission = (GroupPermission) book;
                        if (permission.getPer() == GroupPer.OtherGroup.getValue() || permission.getIsHide())
                            ite.remove();
                    }
                }
            }
            // Selection flags are applied before the adapter refresh, so entries picked earlier
            // show as checked.
            SelectManager.getInstance().updateDataStatus(list);
            FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, list);
        }
    }

    void initTabGroup(List<MemberType> mTypes) {
        // Tabs appear only for more than one type. The fragment is passed for both listener
        // arguments, so checking a tab reaches onCheckedChanged.
        if (mTypes != null && mTypes.size() > 1) {
            if (menuGroup == null) {
                menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.getContext());
            }
            FragmentBiz.createGroupTabItemsForSelect(tabContainer.getContext(), menuGroup, mTypes, this, this);
            tabContainer.addView(menuGroup);
        }
    }

    @Override
    public void filterList(float touchY, int sectionIndex, String sectionText, boolean isFinished) {
        try {
            // The index bar's section index is mapped to a list position. Exceptions are ignored
            // so that an out-of-range section while dragging does nothing.
            int position = adapter.getPositionForSection(sectionIndex);
            mListView.setSelection(position);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            // The list position counts header views. For example, with one header, position 3 is
            // adapter item 2, and position 0 (the tab container) gives -1 and is ignored.
            int count = mListView.getHeaderViewsCount();
            int pos = position - count;
            if (pos < 0) return;
            if (adapter.isEmptyView(pos)) return;

            IContactBook book = (IContactBook) adapter.getItem(pos);
            // A permission row toggles its own checkbox through performClick, so the selection
            // goes through the same path as tapping the box. A group row opens that group through
            // the host.
            if (book instanceof GroupPermission) {
                ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder) view.getTag();
                holder.mCheckBox.performClick();
            } else if (book instanceof Groups) {
                mListener.onGroupClick((Groups) book);
            }

        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked tab reacts. The unchecked event from the previous tab is ignored,
        // so one switch causes one reload. The tag holds the MemberType of the tab.
        if (isChecked) {
            try {
                MemberType mMemberType = (MemberType) buttonView.getTag();
                refreshByFilter(mMemberType.getMTypeID(), mMemberType.getName());
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

    /**
     * Follows the single-type branches of setListValue for the tab's member type. Plain scenes
     * instead use GroupBiz.getSubGroups filtered by that type, and add-inner-organ scenes skip the
     * permission filtering.
     */
    private void refreshByFilter(long mTypeID, String mTypeName){
        List list = null;
        ContactSceneDataType dataType = mListener.getSceneDataType();
        boolean isFilterClasses = dataType == ContactSceneDataType.SendInfoInnerOrgan || dataType == ContactSceneDataType.SendHomeWorkInnerOrganSubGroup
                || dataType == ContactSceneDataType.SendInfoInnerOrganSubGroup;

        if (isFilterClasses) {
            if (dataType == ContactSceneDataType.SendInfoInnerOrgan) {
                list = GroupBiz.getSubGrpsAndGrpPermissionsFilterClasses(parentGroup.getGID(), mTypeID, mTypeName, true);
                // Same rule as in setListValue: a type-112 group is kept only if the current user
                // is a member of it with member type 11.
                if (mTypeID == 11L) {
                    Iterator<?> ite = list.iterator();
                    while (ite.hasNext()) {
                        IContactBook book = (IContactBook) ite.next();
                        if (book instanceof Groups && ((Groups) book).getGTypeID() == 112L) {
                            if (DBManager.instance().getDaoSession().getMemberDao().queryBuilder().where(
                                    MemberDao.Properties.GID.eq(((Groups) book).getGID()),
                                    MemberDao.Properties.UID.eq(AppDataCache.instance().getUID()),
                                    MemberDao.Properties.MTypeID.eq((short) 11)
                            ).count() <= 0)
                                ite.remove();
                        }
                    }
                }

                // 只有机构管理员或 教师职工均有发信息权限 显示
                if (!ContactsBiz.isOrganManager(parentGroup.getGID()) && !GroupBiz.canSendAllTeacherOrStaff(list)) {
                    // If the user is neither organ manager nor covered by
                    // canSendAllTeacherOrStaff, each group needs canSendInfoInGroup with scene 1
                    // to stay.
                    Iterator<?> ite = list.iterator();
                    while (ite.hasNext()) {
                        IContactBook book = (IContactBook) ite.next();
                        if (book instanceof Groups) {
                            Groups curGroups = (Groups) book;
                            if (!ContactsBiz.canSendInfoInGroup(curGroups.getGID(), 1))
                                ite.remove();
                        }
                    }

                }
            } else {
                // Classes only, each checked against the current send scene of
                // InfoSendBaseActivity.
                list = GroupBiz.getSubGrpsAndGrpPermissionsOnlyClasses(parentGroup.getGID(), mTypeID, mTypeName, true);

                Iterator<?> ite = list.iterator();
                while (ite.hasNext()) {
                    IContactBook book = (IContactBook) ite.next();
                    if (book instanceof Groups) {
                        Groups curGroups = (Groups) book;
                        if (!ContactsBiz.canSendInfoInGroup(curGroups.getGID(), InfoSendBaseActivity.Companion.getMSendScene()))
                            ite.remove();
                    }
                }
            }

            //过滤掉隐藏的群组权限
            Iterator<?> ite = list.iterator();
            // Removes GroupPermission entries that are hidden or whose per equals OtherGroup, in
            // both class-filtered branches.
            while (ite.hasNext()) {
                IContactBook book = (IContactBook) ite.next();
                if (book instanceof GroupPermission) {
                    GroupPermission permission = (GroupPermission) book;
                    if (permission.getPer() == GroupPer.OtherGroup.getValue() || permission.getIsHide())
                        ite.remove();
                }
            }

        } else if (dataType == ContactSceneDataType.AddInnerOrgan || dataType == ContactSceneDataType.AddInnerOrganButGroup) {
            list = GroupBiz.getSubGroupsWithMtype(parentGroup.getGID(), mTypeID, mTypeName);
        } else {
            // Each returned group is stamped with the chosen type's ID and name, so the rows carry
            // the tab they were loaded under.
            List grps = GroupBiz.getSubGroups(parentGroup.getGID(), mTypeID);
            for (Groups groups : (List<Groups>) grps) {
                groups.setMtypeId(mTypeID);
                groups.setMtypeName(mTypeName);
            }
            if (grps != null && grps.size() > 0) {
                list = new ArrayList<>(grps);
            } else
                list = new ArrayList<>();
        }

        // Marks entries from the shared selection before the adapter is refreshed, as in
        // setListValue.
        SelectManager.getInstance().updateDataStatus(list);
        FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, list);
    }
}
