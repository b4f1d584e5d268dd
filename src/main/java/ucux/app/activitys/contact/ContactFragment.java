/*
 * Builds the top-level contacts screen on BaseContactListFragment. It supplies the home contact
 * list, adds a search button and an add button to the inherited nav bar, and routes row taps by
 * entry type. Groups, friends and local menu entries each open their own screen, and the nav-more
 * button opens the more-menu. Event-bus messages about new friends, contact updates and group
 * changes either update the adapter or call tryRefreshData. The registration in onCreate and
 * removal in onDestroy bound when those events arrive.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.List;

import org.simple.eventbus.Subscriber;

import ucux.app.UXApp;
import ucux.app.flavors.BasePFGuideManager;
import ucux.app.managers.UnreadHelper;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.common.menudisplay.ContactMoreMenuActivity;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.home.TabBiz;
import ucux.biz.GroupsBeanBiz;
import ucux.bl.R;
import ucux.core.ContentsKt;
import ucux.core.content.EventCenter;
import ucux.entity.base.AppMenu;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.UserFriend;
import ucux.impl.IContactBook;
import ucux.mdl.contact.ContactSupport;
import ucux.mdl.contact.model.AppMenuContactWrapper;

public class ContactFragment extends BaseContactListFragment<Object>
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is tried again on every resume, not only on first creation.
        BasePFGuideManager.tryShowIndexContactGuide(getActivity());
    }

    @Override
    protected List<IContactBook> getDataList(Object envData) {
        // envData is ignored, and the list always comes from the contact biz.
        return ContactSupport.getContactBiz().getContactHomeDataList();
    }

    private boolean isAttachToHome() {
        return getActivity() != null && getActivity().getClass() == HomeActivity.class;
    }

    @Override
    protected void initViews(View mainView) {

        super.initViews(mainView);

        RelativeLayout navBar = (RelativeLayout) mainView.findViewById(R.id.navBar);

        // The search button is built in code with no background and is centred vertically in the
        // nav bar.
        ImageButton mIvSearch = new ImageButton(getContext());
        mIvSearch.setBackgroundResource(0);
        mIvSearch.setImageResource(ucux.app.R.drawable.menu_search);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);

        // When hosted by the home activity, back is INVISIBLE so it keeps its space, and the fake
        // status bar is shown. Otherwise the search button is placed left of navMore and back is
        // GONE, so its finish listener cannot be tapped.
        if (TabBiz.isAttachToHomeActivity(this)) {
            navBack.setVisibility(View.INVISIBLE);
            fakeStatusBar.setVisibility(View.VISIBLE);
        } else {
            rlp.addRule(RelativeLayout.LEFT_OF, ucux.app.R.id.navMore);

            navBack.setVisibility(View.GONE);
            navBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            fakeStatusBar.setVisibility(View.GONE);
        }

        navBar.addView(mIvSearch, rlp);
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ContactSearchActivity.class);
                startActivity(intent);
                ucux.frame.util.AppUtil.startActivityAnim(getContext());
            }
        });

        navTitle.setText("通讯录");
        navMore.setImageResource(ucux.app.R.drawable.slt_ic_nav_add);
        // This fragment handles the click, and onClick forwards it to onNavMoreClick, which also
        // checks the view id.
        navMore.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Subscriber(tag = "NEW_FRIEND_NOTIFY")
    public void doNewFriendNotify(int cmd) {
        try {
            // mAdapter is checked for null because the subscription starts in onCreate, before the
            // inherited views exist.
            if (mAdapter != null)
                mAdapter.processNewFriendNotify();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscriber(tag = "UPDATE_CONTACT")
    public void doRefreshContactListByEvent(int command) {
        try {
            // Exceptions are caught here so the event handler does not throw. They are logged and
            // reported through AppUtil.uploadMsg with a friendly message.
            tryRefreshData(null);
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.uploadMsg(getActivity(), "通讯录第一级列表刷新出现异常：" + ContentsKt.getFriendlyMessage(ex));
        }
    }

    @Subscriber(tag = "CONTACT_GROUP_UPDATED")
    public void doUpdateByGroupChangedEvent(Groups groups) {
        // The command value is never read by the refresh, so any group change reloads the whole
        // list.
        doRefreshContactListByEvent(1);
    }

    void onNavMoreClick(View v) {
        try {
            if (v.getId() == ucux.app.R.id.navMore) {
                IntentUtil.runActivity(getActivity(), ContactMoreMenuActivity.class);
                AppUtil.startActivityAnim(getActivity());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    void onGroupClick(Groups group) {
        // Company or school groups open the group-list screen, and every other group opens the
        // person-list screen.
        if (GroupsBeanBiz.isCompanyOrSchool(group)) {
            ContactIntent.runContactGroupListActivity(getActivity(), group);
        } else
            ContactIntent.runContactPersonListActivity(getActivity(), group);
    }

    void onUserFriendClick(UserFriend f) {
        ContactDetailMgr.runUserfriendDetailActy(getActivity(), f.getFID(), f.getFUID(), f.getMainName());
    }

    void onLocalItemClick(AppMenuContactWrapper amcw) {
        AppMenu apm = amcw.getMenu();
        if (apm.ActType == 20) { //公众号
            IntentUtil.runMPListActy(getActivity());
        } else if (apm.ActType == 19) { //群聊
            IntentUtil.runGroupChatListActy(getActivity());
        } else if (apm.ActType == 18) { //新的朋友
            IntentUtil.runNewFriendsActy(getActivity());
            // The badge is cleared only when there is an unread count. This happens 300 ms after
            // the new-friends screen is launched, on the application handler, and it resets the
            // wrapper, the adapter and the stored notification together.
            if (amcw.getUnreadCnt() > 0) {
                UXApp.instance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            amcw.setUnreadCnt(0);
                            mAdapter.notifyDataSetChanged();
                            UnreadHelper.instance().clearNewFriendNotify();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, 300);
            }
        } else if (apm.ActType == 21) { //我的家庭
            IntentUtil.runMyFamilyActy(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position includes header rows. For example, with one header a tap at position 3
            // maps to adapter index 2, and a tap on the header gives a negative value that is
            // ignored.
            int headDealPos = position - mListView.getHeaderViewsCount();
            if (headDealPos < 0) return;
            if (mAdapter.isEmptyView(headDealPos)) return;
            IContactBook entity = (IContactBook) mAdapter.getItem(headDealPos);
            // Entities of any other type fall through with no action. Any exception is shown to
            // the user instead of being thrown.
            if (entity instanceof Groups)
                onGroupClick((Groups) entity);
            else if (entity instanceof UserFriend)
                onUserFriendClick((UserFriend) entity);
            else if (entity instanceof AppMenuContactWrapper)
                onLocalItemClick((AppMenuContactWrapper) entity);
        } catch (Exception ex) {
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onClick(View v) {
        // Only navMore registers this fragment as its click listener, and onNavMoreClick rechecks
        // the id.
        onNavMoreClick(v);
    }
}
