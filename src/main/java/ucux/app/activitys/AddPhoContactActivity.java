/*
 * Lists the user's phone-contact entries that match app users and lets the user send a friend
 * request to one of them. It only builds the list after the read-contacts permission is granted.
 * It then reads the local "IsMatchAddrBook" setting. When that is true, matched entries are loaded
 * on a pool thread and handed to the UI thread for the list; when false, an enable button is shown
 * instead. The button saves the setting on the server, uploads the contact book and reloads the
 * list, all under one loading dialog that passes through each step. Adding a friend goes through
 * an extra-input screen: the chosen entry's UID is held in a field until onActivityResult brings
 * back the remark and reason.
 */
package ucux.app.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import halo.android.permission.request.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.adapters.PhoneFriendAdapter;
import ucux.app.biz.ContactBookBiz;
import ucux.app.components.UserBookUploader;
import ucux.app.utils.AppUtil;
import ucux.app.utils.IntentUtil;
import ucux.app.v4.activitys.user.UserSettingBiz;
import ucux.core.ContentsKt;
import ucux.core.app.permission.CorePerm;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserBook;
import ucux.entity.relation.user.UserSetting;
import ucux.frame.activity.base.BaseActivityWithSkin;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

/**
 * 添加手机通讯录好友列表
 */
public class AddPhoContactActivity extends BaseActivityWithSkin implements View.OnClickListener {
    /**
     * 临时使用（用户请求跟本地匹配的某个用户的资料完善信息）
     */
    private static final int REQUEST_CODE_ADD_MATCHED_EXTRAS = 4;

    Button activeMatchBtn;
    ListView mListView;
    PhoneFriendAdapter mAdapter;
    TextView mEmptyView;
    //用户设置信息
    UserSetting matchSetting;
    /**
     * Lets the anonymous Runnable and subscriber classes below reach the activity, where a bare
     * this would mean the inner object.
     */
    AddPhoContactActivity mActivity = this;
    //用来保存临时请求加好友
    long userBookFuid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate and the layout calls sit inside the try too, so any failure while
        // building the screen is reported through screenLoadError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_phone_contact_list);
            applyThemeColorStatusBar();
            //找组件
            findViews();
            //验证权限
            CorePerm.requestReadContacts(this,new PermissionListener() {
                @Override
                public void onPermissionGrand(@NotNull List<String> list) {
                    // initViews, and with it matchSetting, only runs after the grant, so nothing
                    // reads the setting before permission exists.
                    initViews();
                }

                @Override
                public void onPermissionDenied(@NotNull List<String> list) {
                    finish();//没有权限直接退出当前页面
                }
            });
        } catch (Exception e) {
            AppUtil.screenLoadError(this, e);
        }
    }

    @Override
    public void onSkinChanged() {
        applyThemeColorStatusBar();
    }

    /*组件初始化*/
    private void findViews() {
        findViewById(ucux.bl.R.id.navBack).setOnClickListener(this);
        ((TextView) findViewById(ucux.bl.R.id.navTitle)).setText("手机通讯录");
        activeMatchBtn = (Button) findViewById(R.id.btn_active_phone_match);
        activeMatchBtn.setOnClickListener(this);
        mEmptyView = (TextView) findViewById(R.id.empty_view);
        mListView = (ListView) findViewById(R.id.list_view);
        // The empty view also serves as the status line: its text is swapped between loading,
        // failure and "no contacts" messages while the list has no rows.
        mListView.setEmptyView(mEmptyView);
    }

    /*其他控件初始化*/
    private void initViews() {
        //读取通讯录匹配配置项
        matchSetting = UserSettingBiz.getUserSettingDB("IsMatchAddrBook", String.valueOf(true));
        //判断是否已启用通讯录匹配，并进行显示
        boolean setBoolean = matchSetting.getBooleanValue();
        showViewByIsMatchOpen(setBoolean);//根据是否已经启用来显示不同的界面信息（true）显示好友列表；false显示匹配按钮)
        if (setBoolean) {
            // No dialog is passed here, so a load failure is shown with showExceptionMsg instead
            // of turning a dialog into an error.
            refreshLocalData(null);
        }
    }

    /**
     * 获取本地通讯录匹配好友
     */
    private void refreshLocalData(@Nullable final SweetAlertDialog dialog) {
        if (dialog != null)
            dialog.setContentText("正在获取通讯录数据...");

        // Set before the background work starts, so the empty view reads "loading" until the
        // result or an error replaces it.
        mEmptyView.setText("正在获取通讯录数据...");
        // The lookup runs on the shared pool thread rather than the UI thread; every view change
        // from it is posted back with runOnUiThread.
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                try {
                    // Still on the pool thread here; showtLoaclUserMatchedBooks does its own
                    // posting to the UI thread.
                    List<UserBook> addrBook = ContactBookBiz.getMatchedUserBooks();
                    showtLoaclUserMatchedBooks(addrBook,dialog);
                } catch (final Exception e) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because TextView and dialog updates must
                            // happen there.
                            mEmptyView.setText("获取通讯录联系人失败，原因："+ContentsKt.getFriendlyMessage(e));
                            if(dialog != null){
                                AppUtil.toError(dialog,e);
                            }else{
                                AppUtil.showExceptionMsg(mActivity, e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Safe to call from any thread, since all its work is posted to the UI thread. The first call
     * creates the adapter and attaches interactionListener; later calls refresh that same adapter
     * in place. The finally block always dismisses a passed dialog and sets the "no contacts"
     * text, which is only visible when the list ends up empty.
     */
    private void showtLoaclUserMatchedBooks(final List<UserBook> lstUserAddressBook, final SweetAlertDialog dialog) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdapter == null) {
                        mAdapter = new PhoneFriendAdapter(mActivity, lstUserAddressBook, false);
                        mAdapter.setInteractionListener(interactionListener);
                        mListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.freshData(lstUserAddressBook);
                    }
                } catch (Exception e) {
                    AppUtil.showExceptionMsg(mActivity, e);
                } finally {
                    if (dialog != null)
                        dialog.dismiss();
                    mEmptyView.setText("未获取到手机通讯录联系人。");
                }
            }
        });
    }

    /**
     * onStart runs before the request emits, so the loading dialog is created first and stored in
     * the subscriber's field. onError or onNext then turn that same dialog into an error or a
     * success message.
     */
    private void addUserFriendAsync(long userFuid, String remark, String reason) {
        UserApi.addUserFriendAsync(userFuid, remark, reason)
                .compose(new ApiScheduler<UserFriend>())
                .subscribe(new DefaultSubscriber<UserFriend>() {
                    // Per-request state shared by the three callbacks; it is null until onStart
                    // assigns it.
                    SweetAlertDialog dialog;

                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog, e);
                    }

                    @Override
                    public void onNext(UserFriend userFriend) {
                        AppUtil.toSuccess(dialog, "已发送好友请求，等待对方确认。");
                    }

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在发送请求，请稍后...");
                    }
                });
    }

    /**
     * 设置选择调整通讯录配置
     * @param setBoolean  true显示好友列表  false显示匹配按钮
     */
    private void showViewByIsMatchOpen(boolean setBoolean){
        //不匹配通讯录显示按钮匹配信息
        if(!setBoolean) {
            // Clears any earlier status text so no stale message sits beside the enable button.
            mEmptyView.setText("");
            activeMatchBtn.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            activeMatchBtn.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing animation applies to this finish; the back button
        // reaches it through the same method.
        AppUtil.finishActivityAnim(this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == ucux.bl.R.id.navBack) {
                finish();
            } else if (v.getId() == R.id.btn_active_phone_match) {
                //检查读取通讯录权限，已经有授权的直接启用通讯录匹配
                CorePerm.requestReadContacts(this,new PermissionListener() {
                    @Override
                    public void onPermissionGrand(@NotNull List<String> list) {
                        // Matching is only enabled once permission is granted; a denial leaves the
                        // page as it is.
                        activePhoneMatch();
                    }

                    @Override
                    public void onPermissionDenied(@NotNull List<String> list) {
                    }
                });
            }
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input screen returns a non-OK code and sends no request.
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == REQUEST_CODE_ADD_MATCHED_EXTRAS) {
            try {
                String Remarks_text = data.getStringExtra("extra_string");
                String Reason_text = data.getStringExtra("extra_string2");
                // userBookFuid was set by interactionListener just before the input screen opened,
                // because the result intent carries only the two text extras.
                addUserFriendAsync(userBookFuid, Remarks_text, Reason_text);
            } catch (Exception e) {
                AppUtil.showTostMsg(this, e);
            }
        }

    }

    /**
     * 启用匹配
     */
    private void activePhoneMatch() {
        try {
            // This dialog passes through the server call, the upload and the list reload.
            // Whichever step fails turns it into an error, and the final reload dismisses it.
            final SweetAlertDialog dialog = AppUtil.showLoading(mActivity, "正在启用通讯录匹配...");
            mEmptyView.setText("");
            //直接修改匹配配置信息
            final UserSetting uSetting = UserSettingBiz.getUserSettingDB("IsMatchAddrBook", String.valueOf(true));
            uSetting.setVal(String.valueOf(true));
            List<UserSetting> settings = new ArrayList<>();
            settings.add(uSetting);
            // Subscribes on the io scheduler and observes on the main thread, so both callbacks
            // can touch views and the dialog directly.
            addSubscription(UserApi.setUserSettingAsync(settings).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<Object>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppUtil.toError(dialog, e);
                }

                @Override
                public void onNext(Object o) { //匹配设置成功后上传通讯录，上传成功后再获取并显示本地通讯录
                    super.onNext(o);
                    //设置为开启匹配
                    dialog.setContentText("正在上传通讯录");
                    // The upload is not awaited: the list view is shown and the setting saved at
                    // once, and the upload's own callback reloads the data later.
                    uploadPhoneBook(dialog);          //不等待返回结果直接刷新
                    showViewByIsMatchOpen(true);
                    // The local copy is written only after the server has accepted the change, so
                    // a failed request leaves the stored setting untouched.
                    UserSettingBiz.saveUserSettingDB(uSetting);
                }
            }));
        } catch (Exception e) {
            // Reached only when something throws while the request is being set up; it puts the
            // enable button back.
            showViewByIsMatchOpen(false);
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * 上传通信录
     */
    private void uploadPhoneBook(final SweetAlertDialog dialog2) {
        // On success the uploader reloads the matched entries into the same dialog, which the
        // reload dismisses at the end; on failure the dialog shows the error.
        try {
            //上传通讯录，成功后更新本地数据显示通讯录匹配结果
            UserBookUploader userBookUploader = new UserBookUploader(() -> refreshLocalData(dialog2),
                    throwable -> AppUtil.toError(dialog2, throwable));
            userBookUploader.upload(false);
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }

    /**
     * Given to the adapter when it is created. A tap stores the entry's UID, then opens the input
     * screen with request code 4, titled "add friend". The entry's name and a greeting built from
     * the current user's name are passed along with it.
     */
    private PhoneFriendAdapter.OnPhoneFriendClickListener interactionListener = new PhoneFriendAdapter.OnPhoneFriendClickListener() {
        @Override
        public void onAddUserBookFriend(UserBook uBook) {
            try {
                // Must be stored before the screen opens; onActivityResult reads it back to know
                // whom to add.
                userBookFuid = uBook.getUID();
                IntentUtil.runRequestExtraActivity(
                        AddPhoContactActivity.this,
                        REQUEST_CODE_ADD_MATCHED_EXTRAS,
                        "添加好友",
                        "请输入好友备注名和备注信息",
                        uBook.getName(),
                        "我是" + AppDataCache.instance().getUser().getName());
            } catch (Exception e) {
                AppUtil.showExceptionMsg(AddPhoContactActivity.this, e);
            }
        }
    };

}
