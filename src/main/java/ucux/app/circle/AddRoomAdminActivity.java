/*
 * Lets the user search for one user by phone number or user code and make that user an
 * administrator of the room whose id arrives in the launching intent. A search shows the single
 * match, if any, in the inherited list. Tapping the match sends the add-admin request. On success
 * the updated Room is saved locally, returned to the caller as the activity result, and the screen
 * finishes.
 */
package ucux.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import halo.common.android.util.Util_deviceKt;
import halo.common.util.Util_stringKt;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.activitys.SearchListActivity;
import ucux.app.biz.FBlogBiz;
import ucux.app.contact.ContactAdapter;
import ucux.app.utils.AppUtil;
import ucux.lib.UxException;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.relation.user.User;
import ucux.entity.session.blog.Room;
import ucux.frame.api.FBlogApi;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.envir.AppConfigs;

public class AddRoomAdminActivity extends SearchListActivity
        implements AdapterView.OnItemClickListener {
    ContactAdapter mAdapter;
    long roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // A missing "extra_data" extra yields the -1 default, which is treated as invalid. The
            // exception is caught below and reported through screenLoadError, as is any failure in
            // super.onCreate.
            roomId = getIntent().getLongExtra("extra_data", -1);
            if (roomId == -1) throw new UxException("数据异常。");
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTvTitle.setText("添加管理员");
        mSearchView.setHint("请输入用户手机号/" + AppConfigs.appUserCode);
        mAdapter = new ContactAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onSearchClick() {
        try {
            // Checking connectivity first gives the user an immediate message instead of a failed
            // request.
            if (!Util_deviceKt.isNetworkConnected(this)) {
                AppUtil.showTostMsg(this, "当前无网络连接，请检查您的网络设置。");
                return;
            }

            String keyword = mSearchView.getText();
            // An empty keyword sends no request and leaves the current list as it is.
            if (Util_stringKt.isNullOrEmpty(keyword)) return;

            UserApi.getUserByKeyword(keyword)
                    .compose(new ApiScheduler<User>())
                    .subscribe(new DefaultSubscriber<User>() {
                        @Override
                        public void onStart() {
                            // While the request runs, the empty view shows the searching text.
                            // onNext then swaps in the not-found text, so a null user leaves that
                            // message over the cleared list.
                            mLoading.setVisibility(View.VISIBLE);
                            mListView.setEmptyView(mEmptyView);
                            mEmptyView.setText("正在搜索...");
                        }

                        @Override
                        public void onNext(User user) {
                            mEmptyView.setText("未搜索到相关联系人。");
                            mLoading.setVisibility(View.GONE);
                            // The keyword lookup returns at most one user, so a hit is wrapped
                            // into a one-item list.
                            if (user != null) {
                                List<User> users = new ArrayList<>();
                                users.add(user);
                                mAdapter.setDatas(users);
                            } else mAdapter.clear();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mLoading.setVisibility(View.GONE);
                            // Detaching the empty view on error hides both the searching and the
                            // not-found text.
                            mListView.setEmptyView(null);
                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The list's header views occupy the first positions, so they are subtracted to get
            // the adapter index. For example, with one header, list position 1 is adapter item 0.
            int currPosition = position - mListView.getHeaderViewsCount();
            User user = (User) mAdapter.getItem(currPosition);
            FBlogApi.addRoomAdmin(roomId, user.getUID())
                    .compose(new ApiScheduler<Room>())
                    .subscribe(new DefaultSubscriber<Room>() {
                        // The dialog is kept per subscription so that onNext and onError can close
                        // the same loading dialog that onStart opened.
                        SweetAlertDialog dialog;

                        @Override
                        public void onStart() {
                            dialog = AppUtil.showLoading(mActivity, "正在设为管理员");
                        }

                        @Override
                        public void onNext(Room room) {
                            Intent intent = new Intent();
                            // The caller receives the updated room, with its new admin, under the
                            // same "extra_data" key that carried the room id in.
                            intent.putExtra("extra_data", room);
                            setResult(RESULT_OK, intent);

                            // The room is persisted locally before the success message is shown
                            // and the screen finishes.
                            FBlogBiz.saveRoom(room);
                            AppUtil.toSuccessAndFinish(AddRoomAdminActivity.this, dialog, "添加管理员成功");
                        }

                        @Override
                        public void onError(Throwable e) {
                            AppUtil.toError(dialog, e);
                        }
                    });
        } catch (Exception e) {
            AppUtil.showExceptionMsg(this, e);
        }
    }
}
