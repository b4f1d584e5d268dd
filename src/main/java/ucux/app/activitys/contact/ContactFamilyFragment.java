/*
 * Shows the user's family members as a pull-to-refresh list of children, each with its parent
 * members, and lets the user view, add or remove a parent. Loading goes from getRelationList
 * through getDataFromRemote, which fetches members off the main thread and groups them per child,
 * to renderRelationList, which replaces the adapter rows on the main thread. A swipe, the delayed
 * first refresh and the CONTACT_MEMBER_LIST_UPDATED event all take that same path. Removing a
 * parent goes from the action sheet to a warning dialog to delMemberAsync, which patches the
 * adapter in place instead of reloading.
 */
package ucux.app.activitys.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ms.view.alert.ActionSheet;

import org.simple.eventbus.Subscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.entity.ContactRelationDisplay;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.app.views.widgets.MultiSwipeRefreshLayout;
import ucux.entity.relation.user.UserFamilyMember;
import ucux.core.ui.base.BaseFragment;
import ucux.frame.api.SnsApi;
import ucux.frame.mvp.DefaultSubscriber;

public class ContactFamilyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Label of the only extra button in the delete action sheet, so the sheet listener never needs
     * to check which index was tapped.
     */
    final static String ACTION_MENU_DEL_MEMBER = "删除家属";

    private MultiSwipeRefreshLayout mSwipeRefreshLayout;

    private ContactFamilyAdapter mContactFamilyAdapter;
    private ListView mListView;

    /**
     * The bundle stays empty and nothing in this fragment reads arguments.
     */
    public static ContactFamilyFragment newInstance() {
        ContactFamilyFragment fragment = new ContactFamilyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so updateRelationByEvent only receives events
        // between these two callbacks.
        AppUtil.registEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtil.unregistEventBus(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contact_family, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.list_family);
        mListView.setEmptyView(view.findViewById(R.id.empty_view));
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Both the list and its empty view can start the pull gesture, so refresh still works when
        // there are no rows.
        mSwipeRefreshLayout.setSwipeableChildren(new int[]{R.id.list_family, R.id.empty_view});
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The runnable is posted with a delay, so it runs after onViewCreated returns. By then
        // mContactFamilyAdapter has been assigned below, and renderRelationList depends on it.
        autoRefresh();

        mContactFamilyAdapter = new ContactFamilyAdapter(getActivity());
        mListView.setAdapter(mContactFamilyAdapter);

        mContactFamilyAdapter.setContactFamilyOpListener(new ContactFamilyAdapter.ContactFamilyOpListener() {
            @Override
            public void onParentClick(UserFamilyMember parent) {
                //查看家长的个人信息
                ContactDetailMgr.runMemberDetailActy(getActivity(), parent.getGID(), parent.getUID(), parent.getMID());
            }

            @Override
            public void onAddParent(UserFamilyMember child) {
                Intent intent = new Intent(getActivity(), AddGuardianParent.class);
                // The child is passed as a JSON string under the key "extra_data", and the started
                // activity must parse that key.
                intent.putExtra("extra_data", FastJsonKt.toJson(child));
                startActivity(intent);
            }

            @Override
            public void onPreDeleteParent(final UserFamilyMember child, final UserFamilyMember parent) {
                // The sheet has a single option, so any other-button click opens the confirmation
                // dialog. Dismissing or cancelling the sheet does nothing.
                ActionSheet
                        .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setOtherButtonTitles(ACTION_MENU_DEL_MEMBER)
                        .setCancelButtonTitle("取消")
                        .setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                                showConfirmWhenDeleteMember(child, parent);
                            }

                            @Override
                            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                            }
                        })
                        .show();
            }
        });
    }

    private void getRelationList() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // both the adapter and the refresh spinner are views.
        addSubscription(getDataFromRemote()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<ContactRelationDisplay>>() {
                    @Override
                    public void onNext(List<ContactRelationDisplay> list) {
                        super.onNext(list);
                        renderRelationList(list);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The spinner is only stopped in onCompleted, which comes after onNext has
                        // rendered the list.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }));
    }

    private void renderRelationList(List<ContactRelationDisplay> list) {
        // A null or empty result leaves the adapter untouched, so rows shown before stay on
        // screen.
        if (!Util_collectionKt.isNullOrEmpty(list)) {
            mContactFamilyAdapter.replaceAll(list);
        }
    }

    private Observable<List<ContactRelationDisplay>> getDataFromRemote() {
        // Members with type 13 are indexed by their MID. Members with type 12 are grouped by
        // getChildMID, and other types are ignored. For example, an input of child MID 5, two
        // parents with ChildMID 5 and one parent with ChildMID 9 yields one entry: child 5 with
        // two parents.
        return SnsApi.getUserFamiliesAsync().map(new Func1<List<UserFamilyMember>, List<ContactRelationDisplay>>() {
            @Override
            public List<ContactRelationDisplay> call(List<UserFamilyMember> list) {
                List<ContactRelationDisplay> formatList = new ArrayList<>();
                Map<Long, UserFamilyMember> mapChillds = new HashMap<>();//smid-child
                Map<Long, List<UserFamilyMember>> parentMap = new HashMap<>();//smid-parent list
                if (!Util_collectionKt.isNullOrEmpty(list)) {
                    for (UserFamilyMember member : list) {
                        if (member.getMTypeID() == 13) {
                            mapChillds.put(member.getMID(), member);
                        } else if (member.getMTypeID() == 12) {
                            // A parent list is created the first time a ChildMID is seen. Later
                            // parents for the same child are appended in input order.
                            List<UserFamilyMember> cache = parentMap.get(member.getChildMID());
                            if (cache == null) {
                                cache = new ArrayList<>();
                                parentMap.put(member.getChildMID(), cache);
                            }
                            cache.add(member);
                        }
                    }
                }

                // Output order follows HashMap iteration, not server order. A child with no
                // parents gets null from parentMap.get. Parents whose ChildMID matches no child,
                // such as ChildMID 9 in the example above, are dropped. If two children share a
                // MID, the later one replaces the earlier.
                for (Map.Entry<Long, UserFamilyMember> entry : mapChillds.entrySet()) {
                    ContactRelationDisplay entity = new ContactRelationDisplay();
                    entity.setChild(entry.getValue());
                    entity.setParents(parentMap.get(entry.getKey()));
                    formatList.add(entity);
                }

                return formatList;
            }
        });
    }

    private void autoRefresh() {
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) only shows the spinner and does not notify the listener, so
                // onRefresh is called explicitly to start loading.
                mSwipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        }, 300);
    }

    @Subscriber(tag = "CONTACT_MEMBER_LIST_UPDATED")
    public void updateRelationByEvent(Long gid) {
        getRelationList();
    }

    @Override
    public void onRefresh() {

        getRelationList();
    }

    /**
     * 点击了删除家属的选项
     *
     * @param child  如多张三的家长你要删除家属李四，那么此处的child就是张三
     * @param parent 如多张三的家长你要删除家属李四，那么此处的parent就是李四
     */
    void showConfirmWhenDeleteMember(final UserFamilyMember child, final UserFamilyMember parent) {
        // The cancel-side button carries the positive label and its listener performs the
        // deletion. The confirm-side button, which shows the cancel label, gets no listener here.
        final SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setContentText(String.format("确定删除%s %s？", child.getName(), parent.getTitle()));
        dialog.setConfirmText("取消");
        dialog.setCancelText("确定");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                /*--------------------点击确定删除----------------------*/
                delMemberAsync(dialog, parent);
            }
        });
        dialog.show();
    }

    private void delMemberAsync(final SweetAlertDialog dialog, final UserFamilyMember deleteMember) {
        // The same dialog becomes the progress indicator. On failure it is handed to
        // AppUtil.toError, and on success it is dismissed.
        dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
        dialog.setConfirmText("正在处理请稍后...");
        addSubscription(SnsApi.removeParentAsync(deleteMember.getGID(), deleteMember.getMID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Only this parent is removed from the current rows. No reload is made, so
                        // the list reflects the deletion without another request.
                        mContactFamilyAdapter.deleteParent(deleteMember);
                        AppUtil.showTostMsg(getActivity(), "删除成功");
                        dialog.dismiss();
                    }
                }));
    }
}
