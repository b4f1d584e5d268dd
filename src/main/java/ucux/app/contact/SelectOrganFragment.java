/*
 * Shows the organization contact books supplied by the hosting activity in an indexed list with
 * sticky headers, optionally topped by a "最近聊天" entry, and passes taps back to that activity. The
 * host must implement SelectManager.ISelectInterActionWithPM. onAttach casts the activity to it
 * and registers this fragment on the event bus, and onDetach unregisters it. onCreateView inflates
 * the root view once and reuses it afterwards. Bottom-bar events tagged for deleting one contact
 * or clearing all of them undo the matching selections in the adapter, and the index bar scrolls
 * the list through filterList.
 */
package ucux.app.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.simple.eventbus.Subscriber;

import self.lucio.component.ui.sticklistview.StickyListHeadersListView;
import self.lucio.component.ui.widgets.IIndexBarFilter;
import self.lucio.component.ui.widgets.IndexBarView;

import ucux.app.R;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.core.content.EventCenter;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IContactBook;

public class SelectOrganFragment extends Fragment implements IIndexBarFilter,
        AdapterView.OnItemClickListener {

    /**
     * Argument key; newInstance writes the flag under it and onCreate reads it back.
     */
    private static final String EXTRA_DATA =  "extra_boolean"; //用来标识 是否包含 "最近聊天"


    View mRootView;
    IndexBarView indexBar;
    TextView floatText;

    StickyListHeadersListView mListView;
    ContactAdapter adapter;


    /**
     * Stays false when no arguments exist. It is read in onCreate, which runs before onCreateView,
     * so prepareHeader sees the final value.
     */
    boolean containsRecentSession;
    /**
     * The host activity, cast in onAttach; it supplies the data and selection mode and receives
     * every click and title change.
     */
    SelectManager.ISelectInterActionWithPM mListener;




    /**
     *
     * @param containsRecentSession true 代表 要在listview顶部加上"最近聊天" 选项, false 代表 不需要
     */
    public static SelectOrganFragment newInstance(boolean containsRecentSession){
        SelectOrganFragment  fragment = new SelectOrganFragment();
        Bundle extra = new Bundle();
        extra.putBoolean(EXTRA_DATA, containsRecentSession);
        fragment.setArguments(extra);
        return  fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extra = getArguments();
        // Arguments are missing only when the fragment was built without newInstance; the flag
        // then keeps its default of false.
        if(extra != null)
            containsRecentSession = extra.getBoolean(EXTRA_DATA,false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the activity does not implement the interface.
        mListener = (SelectManager.ISelectInterActionWithPM)activity;
        EventCenter.registerEventBus(this);
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // A failure while unregistering is printed and not rethrown, so detaching still completes.
        try{
            AppUtil.unregistEventBus(this);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (containsRecentSession) {
            mListener.setTitle("发起聊天");
        } else {
            mListener.setTitle("通讯录");
        }
    }


    @Subscriber(tag = "EVENT_BOTTOM_DELETE_CONTACT")
    public void onBottomDelItem(IContactBook data) {
        // Called when a contact is removed from the bottom selection bar, so that its row in this
        // list is unchecked too.
        adapter.unSelectItem(data);
    }

    @Subscriber(tag = "EVENT_BOTTOM_CLEAR")
    public void onBottomClear(String string) {
        adapter.unSelectAll();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view survives across view recreation. On reuse it must first be detached from
        // its old parent, because a view that still has a parent cannot be added to a new one.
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
        // Adds the optional recent-chat header before the adapter is set further down this method.
        prepareHeader();
        indexBar = (IndexBarView) mRootView.findViewById(R.id.index_bar);
        indexBar.setIndexBarFilter(this);
        floatText = (TextView) mRootView.findViewById(R.id.floating_textview);

        TextView emptyView = (TextView) mRootView.findViewById(R.id.empty_view);
        mListView.setEmptyView(emptyView);
        emptyView.setText("你还没有任何联系人信息哦。");

        // Single choice uses Normal. Multiple choice uses EditButNoGroup when the scene is
        // AllButGroup, and Edit otherwise.
        ContactAdapter.AdapterState adapterState = ContactAdapter.AdapterState.Normal;
        if(!mListener.isSingleChoice()){
            adapterState = mListener.getSceneDataType() == ContactSceneDataType.AllButGroup ? ContactAdapter.AdapterState.EditButNoGroup:
                    ContactAdapter.AdapterState.Edit;
        }
        adapter = new ContactAdapter(getActivity(),mListener.getOrganBooks(),adapterState);
        adapter.setEmptyView(true, "无联系人信息");
        mListView.setAdapter(adapter);
        // Builds the index bar letters from the sections of the adapter that was just filled.
        FragmentBiz.refreshIndexBar(adapter,indexBar);

    }

    /**
     * Reuses the list-item layout and ViewHolder so the entry looks like a contact row. The
     * checkbox and extra texts are hidden, and the row's own click listener routes taps to
     * onRecentSessionClick.
     */
    private void prepareHeader(){ //增加"最近聊天"入口

        if( !containsRecentSession)
            return ;

        ContactAdapter.ViewHolder holder = new ContactAdapter.ViewHolder();
        View itemV = getActivity().getLayoutInflater()
                .inflate(R.layout.adapter_contact_list,null);
        holder.bindViews(itemV);
        mListView.addHeaderView(itemV);

        //setViewVisible
        holder.mCheckBox.setVisibility(View.GONE);
        holder.mCheckBox.setOnClickListener(null);
        holder.mHeadImg.setVisibility(View.VISIBLE);
        holder.mHeadImg.setImageResource(R.drawable.skin_mine_msg);
        holder.mNameText.setText("最近聊天");
        holder.mOtherText.setVisibility(View.GONE);
        holder.mOherText2.setVisibility(View.GONE);
        holder.mDevStateImg.setVisibility(View.GONE);
        holder.mRemarkText.setVisibility(View.GONE);
        holder.mRightArrow.setVisibility(View.VISIBLE);

        itemV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onRecentSessionClick();
            }
        });
    }

    @Override
    public void filterList(float percent, int sectionLetterAscii, String text, boolean visible) {
        try {
            // The bar reports a section as a character code, for example 'B' = 66, and the adapter
            // maps it to the first list position of that section. Any failure is only printed.
            int lastIndex = adapter.getPositionForSection(sectionLetterAscii);
            mListView.setSelection(lastIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions include header views. With the recent-chat header present, raw
            // position 1 becomes adapter position 0, and the header itself becomes -1, which is
            // ignored.
            position -= mListView.getHeaderViewsCount();
            if( position < 0)
                return ;
            // The placeholder row configured with setEmptyView is not a contact and is not
            // forwarded.
            if(adapter.isEmptyView(position))
                return ;

            IContactBook data = (IContactBook) adapter.getItem(position);
            mListener.onOrganClick(data);
        } catch (Exception e) {
            // Failures during a click are shown to the user rather than crashing.
            ucux.frame.util.AppUtil.showExceptionMsg(getActivity(), e);
        }
    }
}
