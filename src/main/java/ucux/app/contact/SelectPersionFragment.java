/*
 * Lists the members of one group for selection. The group arrives as a Parcelable argument and can
 * be swapped later through refreshData. setUiValue picks the data source: for inner-group scenes
 * or a group whose PGID is 0, it queries the group type's member types and either builds
 * RadioGroup tabs, whose checks call filterByMtype, or loads the list directly. Any other group
 * shows members of its own member type. Each list goes through SelectManager.updateDataStatus
 * before FragmentBiz.refreshDatas fills the adapter and index bar. Clicks open
 * ContactPersonNoCacheActivity for category rows, toggle a checkbox in multiple choice, or report
 * a Member in single choice; a member picked in the child activity returns as JSON through
 * onActivityResult.
 */
package ucux.app.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import easy.skin.base.BaseSkinFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.activitys.contact.ContactPersonNoCacheActivity;
import ucux.app.biz.MemberBiz;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.contact.MemberType;
import ucux.frame.db.DaoMaster;
import ucux.impl.IContactBook;

/**
 * 选择联系人和群成员列表
 */
public class SelectPersionFragment extends BaseSkinFragment implements IIndexBarFilter,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{


    /**当群中包含 教师，学生，家长等多个群成员分类的时候，则有类别供选取*/
    RadioGroup menuGroup;

    /**
     * Inflated once and reused whenever onCreateView runs again.
     */
    View mRootView;
    /**
     * Read from the arguments in findViews and replaced by refreshData; setUiValue and onResume
     * both read it.
     */
    Groups parentGroup;
    IndexBarView indexBar;
    TextView floatText;
    ContactAdapter adapter;
    /**
     * List header that holds the member-type tabs. It stays in place while its children are
     * rebuilt by each setUiValue.
     */
    LinearLayout tabContainer;

    StickyListHeadersListView mListView;
    SelectManager.ISelectInterAction mListener;



    /**
     * Stores the group under EXTRA_DATA; findViews reads it back when the view is first built.
     */
    public static SelectPersionFragment getIntance(Groups groups){
        SelectPersionFragment  fragment = new SelectPersionFragment();
        Bundle extra = new Bundle();
        extra.putParcelable(EXTRA_DATA,groups);

        fragment.setArguments(extra);

        return  fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (SelectManager.ISelectInterAction)activity;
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
    public void onBottomClear(String string) {
        adapter.unSelectAll();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The title is the main name alone, or the main name and the member type name joined by
        // one space when a type name exists.
        if(TextUtils.isEmpty(parentGroup.getMtypeName()))
            mListener.setTitle(parentGroup.getMainName());
        else
            mListener.setTitle(String.format("%s %s", parentGroup.getMainName(), parentGroup.getMtypeName()));
    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_contact_content,null);
            findViews();
        }else{
            ViewGroup group = (ViewGroup) mRootView.getParent();
            if(group != null)
                group.removeView(mRootView);
        }
        return mRootView;
    }

    private void findViews() {
        mListView = (StickyListHeadersListView) mRootView.findViewById(R.id.list_view);
        ImageLoader.setPauseOnScrollListener(mListView.getWrappedList());
        mListView.setOnItemClickListener(this);
        // Always added as a header, so onItemClick must subtract at least one header from every
        // position.
        tabContainer = new LinearLayout(getActivity());
        mListView.addHeaderView(tabContainer);
        indexBar = (IndexBarView)mRootView.findViewById(R.id.index_bar);
        indexBar.setIndexBarFilter(this);
        floatText = (TextView)mRootView.findViewById(R.id.floating_textview);
        // Starts empty; setUiValue fills it through FragmentBiz.refreshDatas.
        adapter = new ContactAdapter(getActivity(),new ArrayList<IContactBook>(),
                mListener.isSingleChoice()? ContactAdapter.AdapterState.Normal: ContactAdapter.AdapterState.Edit);
        adapter.setEmptyView(true, "没有可选的人员");
        mListView.setAdapter(adapter);
        // Read only after the adapter exists, because setUiValue writes into the adapter.
        parentGroup = getArguments().getParcelable(EXTRA_DATA);
        setUiValue();
    }

    public void refreshData(Groups groups){
        // A different group id or member type id triggers a full reload. The same group keeps its
        // loaded rows and only syncs their selection state with SelectManager before redrawing.
        if(parentGroup == null || parentGroup.getGID() != groups.getGID()
                || parentGroup.getMtypeId() != groups.getMtypeId()){
            // The arguments are updated too, so a later findViews on a fresh view loads this group
            // rather than the old one.
            getArguments().putParcelable(EXTRA_DATA,groups);
            parentGroup = groups;
            setUiValue();
        }else{
            SelectManager.getInstance().updateDataStatus(adapter.getDatas());
            adapter.notifyDataSetChanged();
        }
    }

    private void setUiValue(){

        if(TextUtils.isEmpty(parentGroup.getMtypeName()))
            mListener.setTitle(parentGroup.getMainName());
        else
            mListener.setTitle(String.format("%s %s", parentGroup.getMainName(), parentGroup.getMtypeName()));

        // Inner-group scenes and top-level groups (PGID 0) are split by member type. Other groups
        // show only the members of their own member type.
        if(mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup
                || mListener.getSceneDataType() == ContactSceneDataType.AddInnerGroup
                || parentGroup.getPGID() == 0)
        {
            // Old tabs are cleared first. removeAllSkinView is given the RadioGroup before its
            // buttons are removed.
            tabContainer.removeAllViews();
            if(menuGroup != null){
                removeAllSkinView(menuGroup);
                menuGroup.removeAllViews();
            }

            List<MemberType> memberTypes = DaoMaster.INSTANCE.getRelationExtDao().queryMemberTypeByGTypeId(parentGroup.getGTypeID());
            // With two or more member types, tabs are shown, and the list is filled by
            // filterByMtype when a tab becomes checked.
            if (memberTypes != null && memberTypes.size() > 1) {
                initTabGroup(memberTypes);
            } else {
                List<IContactBook> books = null;
                // With exactly one type, the list is that type's members plus group-permission
                // rows. The internal flag is true only in the SendInfoInnerGroup scene.
                if(memberTypes != null && memberTypes.size() == 1){
                    boolean isInternal = mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup;
                    books = MemberBiz.getMembersAndGrpPermission(parentGroup, memberTypes.get(0), isInternal);
                }else{
                    // With no member types (null or empty), all members of the group are listed. A
                    // null or empty result becomes an empty list, so the adapter is cleared rather
                    // than left stale.
                    List<Member> members = MemberBiz.getMembers(parentGroup);
                    if(members != null && members.size() > 0){
                        books = new ArrayList<IContactBook>(members);
                    }else{
                        books = new ArrayList<IContactBook>();
                    }
                }
                // Marks which rows are already selected in SelectManager before they are shown.
                SelectManager.getInstance().updateDataStatus(books);
                FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, books);
            }
        }else{
            tabContainer.removeAllViews();
            filterByMtypeId(parentGroup.getMtypeId());
        }



    }
    void initTabGroup(List<MemberType> items ){

        // One type or none needs no tabs.
        if(items == null || items.size() <= 1)
            return;

        // The RadioGroup is created once and refilled on later calls; setUiValue empties it before
        // calling here.
        if(menuGroup == null)
            menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.getContext());
        FragmentBiz.createGroupTabItemsForSelect(tabContainer.getContext(), menuGroup, items, this,this);
        // tabContainer was emptied in setUiValue, so the group is attached only once per rebuild.
        tabContainer.addView(menuGroup);
    }



    @Override
    public void filterList(float percent, int sectionLetterAscii, String text, boolean visible) {
        try {
            // Same section lookup as the organization list, but failures are silently ignored
            // here.
            int lastIndex = adapter.getPositionForSection(sectionLetterAscii);
            mListView.setSelection(lastIndex);
        } catch (Exception e) {
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The tab container is always a header, so raw position 0 maps to -1 and is ignored.
            position -= mListView.getHeaderViewsCount();
            if( position < 0)
                return ;
            if(adapter.isEmptyView(position))
                return ;
            IContactBook data = (IContactBook) adapter.getItem(position);
            // Category rows open a member list for that type. Single choice passes mode 1 and
            // waits for a result under REQUEST_FOR_MEMBER_RESULT, and multiple choice passes mode
            // 2 without waiting.
            if (data instanceof MemberBiz.SpecIContactBook) { //点击群分组
                MemberBiz.SpecIContactBook gmInfo = (MemberBiz.SpecIContactBook) data;
                if (mListener.isSingleChoice()){ //单选模式
                    startActivityForResult(ContactPersonNoCacheActivity.Companion.newIntent(getActivity(), parentGroup.getGID(),
                            gmInfo.mTypeId, 1, gmInfo.title),REQUEST_FOR_MEMBER_RESULT);
                }else {//多选模式
                    startActivity(ContactPersonNoCacheActivity.Companion.newIntent(getActivity(), parentGroup.getGID(),
                            gmInfo.mTypeId, 2, gmInfo.title));
                }
            } else {
                if(!mListener.isSingleChoice()){
                    // The click is forwarded to the row's checkbox so that its own handler updates
                    // the selection.
                    ContactAdapter.ViewHolder holder = (ContactAdapter.ViewHolder)view.getTag();
                    holder.mCheckBox.performClick();
                }else{
                    // In single choice only Member rows are reported; other contact types are
                    // ignored.
                    if(data instanceof Member)
                        mListener.onMemeberClick((Member) data);
                }
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed child activities report nothing.
        if(resultCode != Activity.RESULT_OK)
            return;

        if(requestCode == REQUEST_FOR_MEMBER_RESULT){
            try{
                // The child activity returns the chosen member as JSON under "extra_data". A
                // missing extra or a parse failure is printed and no member is reported.
                String js = data.getStringExtra("extra_data");
                Member member = FastJsonKt.toObject(js, Member.class);
                mListener.onMemeberClick(member);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a tab also unchecks the previous one; only the newly checked call has isChecked
        // true and reloads the list.
        if(isChecked){
            try {
                // Each tab's tag must hold its MemberType; a wrong tag raises an exception, which
                // is shown to the user.
                MemberType memberType = (MemberType) buttonView.getTag();
                filterByMtype(memberType);
            } catch (Exception e) {
                AppUtil.showExceptionMsg(SelectPersionFragment.this, e);
            }
        }
    }

    private void filterByMtypeId(long mtypeId) {
        // Unlike filterByMtype, this loads plain members of one type with no group-permission
        // rows.
        List<Member> members = MemberBiz.getMembers(parentGroup, mtypeId);
        SelectManager.getInstance().updateDataStatus(members);
        FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, members);
    }

    private void filterByMtype(MemberType memberType) {
        boolean isInternal = mListener.getSceneDataType() == ContactSceneDataType.SendInfoInnerGroup;
        List<IContactBook>  books = MemberBiz.getMembersAndGrpPermission(parentGroup, memberType ,isInternal);
        SelectManager.getInstance().updateDataStatus(books);
        FragmentBiz.refreshDatas(getActivity(), adapter, indexBar, books);
    }


    /**
     * Request code sent with single-choice category clicks and matched in onActivityResult.
     */
    final static int REQUEST_FOR_MEMBER_RESULT = 0x11;
    /**
     * Argument key under which the group Parcelable is stored and read back.
     */
    final static String EXTRA_DATA =  "extra_data";
}
