/*
 * Lists a group's members in a sticky-header list with an index bar, inside a thin host activity.
 * The activity reads a Groups parcel from "extra_data" and adds MemeberFragment only on first
 * creation. The fragment reads the group back from its arguments and shows the "添加" action only to
 * group managers. When the group type has more than one member type, it builds a tab per type, and
 * checking a tab loads that type's members; otherwise it loads all members at once. While attached
 * to its activity, it listens on the event bus and rebuilds itself when a
 * "CONTACT_MEMBER_LIST_UPDATED" event carries its own group id.
 */
package ucux.app.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.ContentsKt;
import ucux.lib.UxException;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.db.DaoMaster;

public class GroupMemeberListActivity extends BaseActivityWithSkin {

    Groups groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(ucux.app.R.layout.share_layout_only_group_item);
            applyThemeColorStatusBar();

            // getParcelableExtra returns null when the extra is missing; that case throws
            // UxException, which screenLoadError reports.
            groups = getIntent().getParcelableExtra("extra_data");
            if (groups == null)
                throw new UxException("获取数据失败");

            // On recreation, the fragment manager restores the existing fragment, so adding it
            // again would create a duplicate.
            if (savedInstanceState == null) {
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.add(ucux.app.R.id.guidContent, MemeberFragment.getInstance(groups));
                fm.commit();
            }


        } catch (Exception ex) {
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    public static class MemeberFragment extends Fragment implements View.OnClickListener, IIndexBarFilter, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
        View mRootView;
        StickyListHeadersListView mListView;
        TextView titleText;
        IndexBarView indexBar;
        TextView floatText;
        ContactAdapter adapter;

        LinearLayout tabContainer;
        RadioGroup menuGroup;

        /**
         * Group read from the fragment arguments in findViews; setUiValue, the click handlers and
         * updateMember all use it.
         */
        Groups parentGroup;

        /**
         * Stores the group in the arguments so it survives fragment recreation; findViews reads it
         * back from there.
         */
        public static MemeberFragment getInstance(Groups groups) {
            MemeberFragment mf = new MemeberFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("extra_data", groups);
            mf.setArguments(arguments);
            return mf;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // Registering on attach and unregistering on detach limits updateMember events to
            // while the fragment is attached.
            AppUtil.registEventBus(this);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            AppUtil.unregistEventBus(this);
        }

        @Subscriber(tag="CONTACT_MEMBER_LIST_UPDATED")
        public void updateMember(Long groupId) {
            try {
                // Only updates for this group trigger a rebuild; exceptions are logged rather than
                // shown to the user.
                if (groupId == parentGroup.getGID()) {
                    setUiValue();
                }
            }catch (Exception ex){
                Log.d("群成员列表异常", ContentsKt.getFriendlyMessage(ex));
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The inflated view is cached, so findViews runs once. On later calls the view is
            // removed from its old parent first, since a view can have only one parent.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.activity_sticky_index_list, container, false);
                findViews();
            } else {
                ViewGroup parent = (ViewGroup) mRootView.getParent();
                if (parent != null)
                    parent.removeView(mRootView);
            }
            return mRootView;
        }

        private void findViews() {
            parentGroup = getArguments().getParcelable("extra_data");
            mRootView.findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
            titleText = (TextView) mRootView.findViewById(ucux.bl.R.id.navTitle);
            titleText.setText("群成员");
            View moreView = mRootView.findViewById(R.id.navMore);
            // The add action appears only when navMore is a TextView and ContactsBiz reports the
            // user as a manager of this group.
            if (moreView instanceof TextView) {
                TextView addText = (TextView) moreView;
                if (ContactsBiz.isGroupManager(parentGroup.getGID())) {
                    addText.setVisibility(View.VISIBLE);
                    addText.setText("添加");
                    addText.setOnClickListener(this);
                } else {
                    addText.setVisibility(View.GONE);
                }
            }

            mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.list_view);
            mListView.setOnItemClickListener(this);
            // The tab container is a list header, which is why onItemClick subtracts the header
            // count.
            tabContainer = new LinearLayout(getActivity());
            mListView.addHeaderView(tabContainer);
            indexBar = (IndexBarView) mRootView.findViewById(R.id.index_bar);
            indexBar.setIndexBarFilter(this);
            floatText = (TextView) mRootView.findViewById(R.id.floating_textview);

            adapter = new ContactAdapter(getActivity());
            mListView.setAdapter(adapter);
            setUiValue();
        }

        /**
         * Each rebuild clears the tab container, drops the old radio group's skin registrations
         * before clearing its buttons, and then rebuilds either the tabs or the full member list.
         */
        private void setUiValue() {
            long gTypeId = parentGroup.getGTypeID();
            List<MemberType> lst = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(gTypeId);
            tabContainer.removeAllViews();
            if (menuGroup != null) {
                if (getActivity() instanceof BaseActivityWithSkin)
                    ((BaseActivityWithSkin)getActivity()).removeAllSkinView(menuGroup);
                menuGroup.removeAllViews();
            }

            //创建身份Tabs
            if (lst != null && lst.size() > 1) {
                initTabGroup(lst);
            } else {//获取群所有成员
                List<Member> lstMem = MemberBiz.getMembers(parentGroup);
                FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, lstMem);
            }
        }

        //        创建群标签
        void initTabGroup(List<MemberType> lst) {
            if (lst == null || lst.size() <= 1) return;
            // The radio group is created once and reused; setUiValue empties the container, so it
            // is added back at the end.
            if (menuGroup == null) {
                menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.getContext());
            }
            if (getActivity() instanceof BaseActivityWithSkin) {
                // A skin-aware activity is passed so the new tab items can follow skin changes;
                // otherwise null is passed.
                FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, lst, this, (BaseActivityWithSkin) getActivity());
            } else {
                FragmentBiz.createGroupTabItems(tabContainer.getContext(), menuGroup, lst, this, null);
            }

            tabContainer.addView(menuGroup);
        }

        @Override
        public void filterList(float ratio, int key, String value, boolean isInitialValue) {
            try {
                // Maps the index-bar key to its section's first list position; any exception
                // leaves the scroll position unchanged.
                int position = adapter.getPositionForSection(key);
                mListView.setSelection(position);
            } catch (Exception ex) {
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == ucux.bl.R.id.navBack) {
                    getActivity().finish();
                } else if (v.getId() == R.id.navMore) {
                    IntentUtil.runGroupAddMemberActivity(getActivity(), parentGroup);
                }
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // List positions include the header. With one header, position 1 maps to adapter
                // item 0, and a tap on the tab header (position 0) is ignored.
                int i = position - mListView.getHeaderViewsCount();
                if (i < 0) return;
                Member member = (Member) adapter.getItem(i);
                ContactDetailMgr.runMemberDetailActy(getActivity(),member.getGID(), member.getUID(),member.getMID());
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button being checked acts, so the matching unchecked callback does not
            // reload; its tag must hold a MemberType.
            if (isChecked) {
                try {
                    MemberType type = (MemberType) buttonView.getTag();
                    filterByMtypeId(type.getMTypeID());
                } catch (Exception ex) {
                    AppUtil.showExceptionMsg(this, ex);
                }
            }
        }

        private void filterByMtypeId(long mtypeId) {
            // Reloads only members of the given type and refreshes both the adapter and the index
            // bar.
            List<Member> lstMem = MemberBiz.getMembers(parentGroup, mtypeId);
            FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, lstMem);
        }
    }
}
