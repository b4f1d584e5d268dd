/*
 * Shows one group's list of specially privileged members, either those allowed to send notices or
 * the group's administrators, and lets a group manager add or remove entries. The list type is
 * chosen by an int extra. initExtras reads the intent's Groups object into gid and isGroupAdmin,
 * then initData loads the matching members from local storage into SpecialMemberAdapter. For any
 * type other than administrators, a paged server fetch also saves fresh members locally and
 * re-runs initData. Adding goes through the contact picker and onActivityResult, and removing goes
 * through the swipe menu; each server call shows a loading dialog, saves the returned members and
 * re-reads the list.
 */
package ucux.app.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.supluo.refreshswip.swiplistview.SwipeMenu;
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator;
import com.supluo.refreshswip.swiplistview.SwipeMenuItem;
import com.supluo.refreshswip.swiplistview.SwipeMenuListView;

import halo.common.android.util.Util_dimenKt;

import java.util.ArrayList;
import java.util.List;

import ms.view.alert.ActionSheet;

import rx.Observable;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.biz.ContactsBiz;
import ucux.app.biz.MemberBiz;
import ucux.app.entity.ContactScene;
import ucux.app.entity.ContactSceneActionType;
import ucux.app.entity.ContactSceneDataType;
import ucux.app.utils.AppUtil;
import ucux.app.utils.PBIntentUtl;
import ucux.biz.GroupsBeanBiz;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.SnsApi;
import ucux.frame.api.base.ApiSubscriber;
import ucux.frame.api.request.PageRequest;
import ucux.frame.api.request.PageRequestCreator;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.frame.util.DialogUtil;
import ucux.impl.IContactBook;
import ucux.pb.PageViewModel;

public class GroupSpecialMemeberListActivity extends BaseActivityWithSkin implements View.OnClickListener,
        SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {

    /**
     * Request code passed to the contact picker; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_CODE_ADD_MEMEBER = 1;
    /**
     * 通知发送权限
     */
    public static final int TYPE_GROUP_CAN_SEND_INFO_MEMEBER = 1;
    /**
     * 管理员
     */
    public static final int TYPE_ADMIN_MEMEBER = 2;
    /**
     * One of the two TYPE_ constants, read from "extra_type" and defaulting to administrators; it
     * picks the title, the local query, which server call add and remove use, and the permission
     * key.
     */
    int type;
    long gid;
    /**
     * Set once in initExtras; it decides whether the add button is shown and whether the shared
     * swipe menu gets a delete item.
     */
    boolean isGroupAdmin = false;
    /**
     * Set by the action sheet for class groups (type id 112): true when the second button was
     * picked; it is then passed to addGroupAdminAsync as isClassMaster.
     */
    boolean isAddClassMaster = false;
    Groups mGroups;

    TextView mTitleText;
    TextView mEmptyView;
    ImageButton rightImgBtn;
    SwipeMenuListView mListView;
    SpecialMemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from a missing "extra_data" parcel, is routed
        // to AppUtil.screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_swiplistview_morebtn);

            applyThemeColorStatusBar();

            // Order matters: initExtras must fill type, gid and isGroupAdmin before findViews
            // decides button visibility and initData picks the query.
            initExtras();
            findViews();
            initData();
            initDataAsync();
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    private void initExtras() {
        // The intent must carry a Groups parcel under "extra_data"; its GID keys every local query
        // and API call here.
        type = getIntent().getIntExtra("extra_type", TYPE_ADMIN_MEMEBER);
        mGroups = getIntent().getParcelableExtra("extra_data");
        gid = mGroups.getGID();
        isGroupAdmin = ContactsBiz.isGroupManager(gid);
    }

    private void findViews() {
        findViewById(R.id.navBack).setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.navTitle);

        rightImgBtn = (ImageButton) findViewById(R.id.navMore);
        // Only group managers get the add button; for others it is removed from layout entirely.
        if (isGroupAdmin) {
            rightImgBtn.setVisibility(View.VISIBLE);
            rightImgBtn.setImageResource(R.drawable.ic_nav_add);
            rightImgBtn.setOnClickListener(this);
        } else {
            rightImgBtn.setVisibility(View.GONE);
        }

        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mListView.setMenuCreator(this);
        mListView.setOnMenuItemClickListener(this);
    }

    private void initData() {
        List<Member> list = null;
        // Reads local storage only. With an unknown type, list stays null (the adapter turns that
        // into an empty list) and the title is left as the layout set it.
        if (type == TYPE_GROUP_CAN_SEND_INFO_MEMEBER) {
            list = MemberBiz.getGroupCanSendInfoMemebers(gid);
            mTitleText.setText("通知发送权限");
        } else if (type == TYPE_ADMIN_MEMEBER) {
            list = MemberBiz.getGroupAdminMemebers(gid);
            mTitleText.setText("管理员");
        }
        // The first call creates and attaches the adapter; later calls, after a server refresh or
        // an edit, swap its data and notify the list.
        if (mAdapter == null) {
            mAdapter = new SpecialMemberAdapter(this, list);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.changeDatas(list);
        }
    }

    private void initDataAsync() {
        // Administrators are shown from local data alone; every other type is also refreshed from
        // the server.
        if (this.type != TYPE_ADMIN_MEMEBER) {
            initSubGroupMemberAsync();
        }
    }

    private void initSubGroupMemberAsync() {
        // Pages are requested 50 at a time starting from index 1; each member list the creator
        // emits is saved locally and the screen re-read from storage.
        Observable<List<Member>> creator = PageRequestCreator.create(new PageRequest<Member>() {
            @Override
            public Observable<PageViewModel<Member>> genApiRequest(int index, int size) {
                // The API takes size before index, the reverse of genApiRequest's parameters.
                return SnsApi.getSubGroupMemberPermissions(gid, "AllowSendInfo"
                        , size, index);
            }

            @Override
            public int getPageSize() {
                return 50;
            }

            @Override
            public int getOriginalIndex() {
                return 1;
            }
        });
        creator.compose(new ApiScheduler<List<Member>>())
                .subscribe(new ApiSubscriber<List<Member>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors get only ApiSubscriber's default handling; the locally loaded
                        // list stays on screen.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<Member> members) {
                        MemberBiz.saveMembersOneByOne(members);
                        initData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.navBack)
                finish();
            else if (id == R.id.navMore) {
                onRightClick();
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    private void onRightClick() {
        // Company or school groups pick from the organisation; class groups (type id 112) first
        // ask whether to add an administrator or a class master; other groups pick from inside the
        // group. The notice-permission list always picks inside the group.
        if (this.type == TYPE_ADMIN_MEMEBER) {
            if (GroupsBeanBiz.isCompanyOrSchool(mGroups)) {
                runSelectContact(ContactSceneDataType.AddInnerOrgan);
            } else if (mGroups.getGTypeID() == 112L) {
                onRightClickWhenAddClassAdmin();
            } else {
                runSelectContact(ContactSceneDataType.AddInnerGroup);
            }
        } else
            runSelectContact(ContactSceneDataType.AddInnerGroup);
    }

    /**
     * 选择添加管理员或班主任
     */
    private void onRightClickWhenAddClassAdmin() {
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")

                .setOtherButtonTitles("添加管理员", "添加班主任")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 (the first button, add administrator) gives false, and index 1
                        // (add class master) gives true; both continue to the same in-group
                        // picker.
                        isAddClassMaster = (index == 1);
                        runSelectContact(ContactSceneDataType.AddInnerGroup);
                    }
                }).show();
    }

    private void runSelectContact(ContactSceneDataType type) {
        ContactScene scene = new ContactScene();
        // The picker returns a single selection under this group, with earlier selections cleared;
        // the choice comes back through SelectManager in onActivityResult.
        scene.setActionType(ContactSceneActionType.Return);
        scene.setClearSelected(true);
        scene.setCloneSelected(false);
        scene.setMultiSelection(false);
        scene.setPGID(gid);
        scene.setSceneType(type);
        PBIntentUtl.runSelectContact(this, scene, REQUEST_CODE_ADD_MEMEBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_CODE_ADD_MEMEBER) {
            try {
                // Takes the first picked contact from the shared SelectManager and clears it
                // straight away. An empty selection makes get(0) throw, which lands in the catch
                // below. Only Member picks are acted on.
                IContactBook book = SelectManager.getInstance().getBooks().get(0);
                SelectManager.getInstance().clearAll();  //clear mem data
                if (book instanceof Member) {
                    long mid = ((Member) book).getMID();
                    if (this.type == TYPE_GROUP_CAN_SEND_INFO_MEMEBER) {
                        setMemberPermissionAsync(mid, true);
                    } else if (this.type == TYPE_ADMIN_MEMEBER) {
                        // Only class groups pass the action-sheet choice; for example, picking a
                        // member in a type-112 group after choosing "add class master" sends true,
                        // while any other group type always sends false.
                        if (mGroups.getGTypeID() == 112L)
                            addGroupAdminAsync(mid, isAddClassMaster);
                        else
                            addGroupAdminAsync(mid, false);
                    }
                }

            } catch (Exception e) {
                AppUtil.showExceptionMsg(this, e);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        try {
            // position indexes the adapter. The menu holds only the delete item, so index is not
            // checked: a swipe action removes the administrator, or on the notice list revokes the
            // permission.
            Member member = (Member) mAdapter.getItem(position);
            if (this.type == TYPE_ADMIN_MEMEBER)
                removeGroupAdminAsync(member.getMID());
            else
                setMemberPermissionAsync(member.getMID(), false);
        } catch (Exception e) {
        }
        return false;
    }

    private void removeGroupAdminAsync(long mid) {
        // onStart shows the loading dialog when the subscription begins, before any result, so
        // onNext and onError have a dialog to close. The returned Member is saved locally and the
        // list re-read.
        SnsApi.removeGroupAdm(gid, mid)
                .compose(new ApiScheduler<Member>())
                .subscribe(new DefaultSubscriber<Member>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        // The loading dialog is handed to AppUtil.toError together with the error.
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Member member) {

                        dialog.dismiss();
                        MemberBiz.saveMember(member);
                        initData();
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }
                });
    }

    private void addGroupAdminAsync(long mid, boolean isClassMaster) {
        // Follows the same pattern as removal; isClassMaster is passed on to the server with the
        // member id.
        SnsApi.addGroupAdm(gid, mid, isClassMaster)
                .compose(new ApiScheduler<Member>())
                .subscribe(new DefaultSubscriber<Member>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(Member member) {
                        DialogUtil.hideDialog(dialog);
                        MemberBiz.saveMember(member);
                        initData();
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }
                });
    }

    private void setMemberPermissionAsync(long mid, boolean enable) {
        // The API takes a list of member ids, so a one-element list is built. enable true grants
        // and false revokes the permission named by getPermissionKey.
        ArrayList<Long> ids = new ArrayList<>(1);
        ids.add(mid);
        SnsApi.setMemberPermission(gid, getPermissionKey(), enable, ids)
                .compose(new ApiScheduler<List<Member>>())
                .subscribe(new DefaultSubscriber<List<Member>>() {
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(List<Member> members) {
                        // Every returned member is saved before the re-read so the changed
                        // permission shows in the list.
                        MemberBiz.saveMembersOneByOne(members);
                        initData();
                        DialogUtil.hideDialog(dialog);
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "处理中，请稍后...");
                    }
                });
    }

    /**
     * Only the notice-permission type has a key, "AllowSendInfo", the same key the paged fetch
     * queries.
     */
    String getPermissionKey() {
        if (this.type == TYPE_GROUP_CAN_SEND_INFO_MEMEBER)
            return "AllowSendInfo";
        return "";
    }


    /**
     * Built on first request and then reused for every row.
     */
    SwipeMenu swipeMenu;

    @Override
    public SwipeMenu getSwipeMenu(Context context, int position) {
        // For non-managers the menu is created with no items; managers get a single red delete
        // item 90dp wide with id 1.
        if (swipeMenu == null) {
            swipeMenu = new SwipeMenu(this);
            if (isGroupAdmin) {
                SwipeMenuItem openItem = new SwipeMenuItem(this);
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                openItem.setWidth(Util_dimenKt.dip(this, 90));
                openItem.setTitle("删除");
                openItem.setId(1);
                openItem.setTitleSize(14);
                openItem.setTitleColor(Color.WHITE);
                swipeMenu.addMenuItem(openItem);
            }

        }
        return swipeMenu;
    }

    @Override
    public int getMenuItemViewType(int position) {
        // Every row uses one menu view type, matching the single shared menu.
        return 1;
    }

    @Override
    public int getMenuViewTypeCount() {
        return 1;
    }

    /**
     * Holds the rows of the member list; datas is never null because null input is replaced with
     * an empty list.
     */
    private class SpecialMemberAdapter extends BaseAdapter {

        protected Context context;
        protected List<Member> datas;

        public SpecialMemberAdapter(Context _c, List<Member> _datas) {
            this.context = _c;
            this.datas = _datas == null ? new ArrayList<Member>() : _datas;
        }

        public void changeDatas(List<Member> _datas) {
            this.datas = _datas == null ? new ArrayList<Member>() : _datas;
            this.notifyDataSetChanged();
        }

        public void addItem(Member item) {
            if (item == null)
                return;
            datas.add(item);
            this.notifyDataSetChanged();
        }

        /**
         * Matches by GID and MID rather than by reference and removes only the first match;
         * without a match the list and view are left untouched.
         */
        public void removeItem(Member item) {
            if (item == null)
                return;
            int delIndex = -1;
            Member mem;
            for (int i = 0; i < datas.size(); i++) {
                mem = datas.get(i);
                if (mem.getGID() == item.getGID() && mem.getMID() == item.getMID()) {
                    delIndex = i;
                    break;
                }
            }
            if (delIndex >= 0) {
                datas.remove(delIndex);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids shift whenever the data changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Member member = datas.get(i);
            ViewHolder holder;
            // A row is inflated only when no recycled view is given; its child views are cached in
            // a ViewHolder tag, and the arrow is hidden once there.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_img_2text_arrow, null);
                holder = new ViewHolder();
                holder.imageView = (ImageView) view.findViewById(R.id.head_img);
                holder.titleTv = (TextView) view.findViewById(R.id.tv_name);
                holder.descTv = (TextView) view.findViewById(R.id.tv_remark);
                holder.arrow = (ImageView) view.findViewById(R.id.arrow);
                holder.descTv.setSingleLine(true);
                holder.descTv.setEllipsize(TextUtils.TruncateAt.END);
                holder.arrow.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ImageLoader.load(member.getPic(), holder.imageView, member.getDefResId());
            holder.titleTv.setText(member.getMainName());
            // Visibility is reset on each bind because a recycled row may have hidden the
            // description before.
            holder.descTv.setVisibility(View.VISIBLE);
            // The description falls back from Title to GTitle to MTypeName. For example, an empty
            // Title with a non-empty GTitle shows GTitle; if all three are empty, the line is
            // cleared and hidden.
            if (TextUtils.isEmpty(member.getTitle())) {
                if (TextUtils.isEmpty(member.getGTitle())) {
                    if (TextUtils.isEmpty(member.getMTypeName())) {
                        holder.descTv.setVisibility(View.GONE);
                        holder.descTv.setText("");
                    } else
                        holder.descTv.setText(member.getMTypeName());
                } else {
                    holder.descTv.setText(member.getGTitle());
                }
            } else
                holder.descTv.setText(member.getTitle());
            return view;
        }

        private class ViewHolder {
            public ImageView imageView;
            public TextView titleTv;
            public TextView descTv;
            public ImageView arrow;
        }


    }

}
