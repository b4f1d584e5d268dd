/*
 * Shows the circle-joining screen: a column of category radio buttons, and a fragment listing
 * public rooms that match the checked category. initViews installs the fragment, then builds the
 * menu from cached tags and refreshes them from the network, showing a loading dialog only when no
 * cache exists. The network result replaces both caches and the rooms field, then rebuilds the
 * menu. Checking a button leads, through onCheckedChanged, to setFragmentDatas, which filters
 * rooms by that button's tag. The header's right button opens circle creation and the search box
 * opens circle search.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.CategoryBaseActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.session.blog.Room;
import ucux.entity.session.blog.RoomTag;
import ucux.entity.session.blog.Tag;
import ucux.entity.session.blog.TagAndRoom;
import ucux.frame.api.FBlogApi;
import ucux.frame.manager.mta.MtaManager;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.impl.ICategoryMenuView;
import ucux.mgr.cpt.Comparators;

public class CircleJoinActivity extends CategoryBaseActivity {

    SweetAlertDialog dialog;

    CircleCategoryFragment fragment;
    /**
     * All unfollowed public rooms, from cache or the latest network result; setFragmentDatas
     * filters this list for each category.
     */
    List<Room> rooms = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            MtaManager.trackBeginPage(this, getPageId());

        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MtaManager.trackEndPage(this, getPageId());
    }

    @Override
    protected void initViews() {

        titleText.setText("圈子");
        headRightText.setText("申请创建");

        fragment = new CircleCategoryFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is installed here because getFragment returns null.
        ft.replace(contentLayoutId, fragment);
        ft.commit();

        List<Tag> menus = FBlogBiz.getTags();
        if (menus == null || menus.size() == 0)  //无缓存菜单时显示加载框并从网络加载菜单组及数据
        {
            initMenusAsync(true);
        } else {
            rooms = FBlogBiz.getUnfollowedPBRooms();
            initMenuGroup2(menus);
            // Cached menus are shown at once and a silent refresh follows, so no loading dialog
            // appears.
            initMenusAsync(false);
        }

        mSearchView.setHint("输入圈号");
    }


    // 异步初始化顶部菜单组，并加载数据
    private void initMenusAsync(final boolean showDialog) {
        FBlogApi.getTagAndRooms(20)
        .compose(new ApiScheduler<TagAndRoom>())
                .subscribe(new DefaultSubscriber<TagAndRoom>() {
                    @Override
                    public void onError(Throwable e) {
                        // If reporting the error throws, the dialog reference is dropped so a
                        // later onNext does not try to dismiss it.
                        try {
                            if (dialog != null) {
                                AppUtil.toError(dialog, e);
                            } else {
                                AppUtil.showExceptionMsg(mActivity, e);
                            }
                        } catch (Exception ex) {
                            dialog = null;
                        }
                    }
                    @Override
                    public void onNext(TagAndRoom tagAndRoom) {
                        if(dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // Both caches are cleared and rewritten before the menu is rebuilt, so the
                        // next visit starts from this result.
                        FBlogBiz.saveTagsAfterClear(tagAndRoom.getTags());
                        FBlogBiz.saveAterClearUnFollowed(tagAndRoom.getRooms());
                        // rooms must be set before initMenuGroup2, because checking the first
                        // button immediately filters this list.
                        rooms = tagAndRoom.getRooms();
                        initMenuGroup2(tagAndRoom.getTags());
                    }

                    @Override
                    public void onStart() {
                        if(showDialog)
                            dialog = AppUtil.showLoading(mActivity, "正在加载，请稍后");
                    }
                });
    }


    // 初始化顶部菜单组，并加载数据
    protected void initMenuGroup2(List<Tag> menus) {
        menuGroup.setVisibility(View.VISIBLE);
        // Old buttons are removed so a network refresh replaces the cached menu rather than
        // appending to it.
        menuGroup.removeAllViews();
        if (null == menus) {
            return;
        }
        // Sorts the caller's list in place by the SNO_CPT_ASC comparator.
        Collections.sort(menus, Comparators.SNO_CPT_ASC);
        RadioGroup.LayoutParams rlp = new RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        CompoundButton b;
        Tag tp;
        for (int i = 0; i < menus.size(); i++) {
            tp = menus.get(i);
            b = (RadioButton) getLayoutInflater().inflate(R.layout.view_category_menu, menuGroup, false);
            b.setLayoutParams(rlp);
            // Button ids start at 1 and follow the sorted order.
            b.setId(i + 1);
            b.setText(tp.getMenuName());
            b.setOnCheckedChangeListener(this);
            b.setTag(tp);
            // Checking the first button fires onCheckedChanged, which loads that category's rooms
            // into the fragment.
            if (0 == i) {
                b.setChecked(true);
            }
            menuGroup.addView(b);
        }
    }

    private void setFragmentDatas(Tag tag)
    {
        if (rooms == null)
            rooms = new ArrayList<>();
        ArrayList<Room> roomsTemp = new ArrayList<>();
        // Rooms with no tags are skipped; a room is added once for each of its RoomTags whose tag
        // id equals the selected tag's id.
        for(Room room : rooms)
        {
            List<RoomTag> roomTags = room.getRoomTags();
            if(roomTags == null || roomTags.size() == 0)
            {
                continue;
            }
            for(RoomTag roomTag : roomTags)
            {
                if (roomTag.getTagID() == tag.getTagID())
                    roomsTemp.add(room);
            }
        }
        fragment.refreshData(this, roomsTemp);
    }
    @Override
    protected void onBackClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        startActivity(new Intent(this, CircleCreateActivity.class));
        AppUtil.startActivityAnim(this);
    }

    @Override
    protected void onSearchClick() {
        Intent intent = new Intent(this, CircleSearchActivity.class);
        intent.putExtra("extra_data", mSearchView.getText());
        startActivity(intent);
        AppUtil.startActivityAnim(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            try {
                // The Tag stored as the button's tag in initMenuGroup2 selects which rooms are
                // shown.
                setFragmentDatas((Tag)buttonView.getTag());
            } catch (Exception ex) {
                AppUtil.showExceptionMsg(this, ex);
            }
        }
    }

    @Override
    protected Fragment getFragment(ICategoryMenuView cmv) {
        return null;
    }

    public String getPageId() {
        return "3002";
    }
}
