/*
 * Searches the server for one user by keyword, either the app's user code or a phone number, and
 * shows the match in a list that holds at most one row. The mode comes from the "extra_type"
 * intent extra. In add-friend mode a found or tapped user opens that user's detail screen, and an
 * unknown but valid phone number turns into an offer to invite that number to register. In the
 * other mode the tapped user, or an unknown valid phone number, goes back to the caller as a
 * JSON-encoded UserBook in the "extra_data" result extra, and the screen closes. The loading
 * dialog made when a search starts is reused by the result handlers, which either dismiss it or
 * turn it into the invitation prompt.
 */
package ucux.app.contact.addmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovio.integration.converter.FastJsonKt;

import halo.common.android.util.Util_deviceKt;

import java.util.ArrayList;
import java.util.List;

import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.R;
import ucux.app.activitys.SearchListActivity;
import ucux.app.managers.InputChecker;
import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;
import ucux.core.content.net.base.ApiScheduler;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserBook;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.lib.envir.AppConfigs;

public class AddBySearchActivity extends SearchListActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the activity itself so the anonymous subscriber and the adapter below can use it as a
     * context.
     */
    AddBySearchActivity mActivity = this;
    TempAdapter adapter;
    /**
     * The two modes stored in type; TYPE_GET_USER is the default when the launching intent carries
     * no "extra_type".
     */
    public static final int TYPE_ADD_FRIEND=1;
    public static final int TYPE_GET_USER=2;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while the base screen is created is routed to AppUtil.screenLoadError.
        try {
            super.onCreate(savedInstanceState);
        }
        catch (Exception ex){
            AppUtil.screenLoadError(this, ex);
        }
    }

    @Override
    protected void initViews() {
        String title=this.getIntent().getStringExtra("extra_title");
        type=this.getIntent().getIntExtra("extra_type", TYPE_GET_USER);
        // A missing or empty "extra_title" falls back to the default search title.
        if(TextUtils.isEmpty(title))
            this.mTvTitle.setText("搜索");
        else
            this.mTvTitle.setText(title);
        String data=this.getIntent().getStringExtra("EXTRA_EXTRA");
        // A preset keyword is put into the search box, with the cursor placed after its last
        // character.
        if(!TextUtils.isEmpty(data)){
            this.mSearchView.setText(data);
            this.mSearchView.getEditText().setSelection(data.length());
        }
        // The hint names the app's user-code label, taken from AppConfigs, alongside phone number
        // as the accepted search terms.
        this.mSearchView.setHint(String.format("请输入%s/手机号进行搜索", AppConfigs.appUserCode));
        adapter=new TempAdapter();
        this.mListView.setAdapter(adapter);
        this.mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // List positions count header views, so they are subtracted. With one header, position
            // 1 becomes index 0, and a tap on the header itself gives -1 and is ignored.
            int index=position-this.mListView.getHeaderViewsCount();
            if (index < 0 || index > adapter.getCount() - 1) return;
            User user=(User) adapter.getItem(index);
            if(type==TYPE_ADD_FRIEND) {
                ContactDetailMgr.runUserDetailActy(this.mActivity, user);
            }
            else {
                // In get-user mode the found user's name and phone number are returned to the
                // caller.
                inviteUserToGroupBack(user.getName(), user.getTel());
            }
        }catch (Exception ex){
            AppUtil.showExceptionMsg(this, ex);
        }
    }

    @Override
    public void onSearchClick() {
        // Stops before any request is made when the device has no network, and tells the user with
        // a toast.
        if (!Util_deviceKt.isNetworkConnected(this)) {
            AppUtil.showTostMsg(this,
                    "\u5f53\u524d\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8bbe\u7f6e\u3002");
            return;
        }

        // The keyword is trimmed, so input made only of spaces counts as empty and is rejected.
        final String keyWord = this.mSearchView.getText().toString().trim();
        if (keyWord.isEmpty()) {
            AppUtil.showTostMsg(this, "请输入查询内容");
            return;
        }
        UserApi.getUserByKeyword(keyWord)
                .compose(new ApiScheduler<User>())
                .subscribe(new DefaultSubscriber<User>() {

                    // Created in onStart and shared with onError and onNext, which dismiss it,
                    // reuse it or pass it on; they rely on onStart having run first.
                    SweetAlertDialog dialog;

                    @Override
                    public void onStart() {
                        dialog = AppUtil.showLoading(mActivity, "正在查找联系人...");
                        mLoading.setVisibility(View.VISIBLE);
                        // The empty view is detached while the request runs, so the not-found text
                        // does not show during loading.
                        mListView.setEmptyView(null);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // On failure the empty view comes back with a not-found message, and
                        // AppUtil.toError shows the error through the loading dialog.
                        mListView.setEmptyView(mEmptyView);
                        mEmptyView.setText("未查找到用户信息");
                        mLoading.setVisibility(View.GONE);
                        AppUtil.toError(dialog, ex);
                    }

                    @Override
                    public void onNext(User user) {
                        try {
                            // The list is replaced before any branching; a null user empties it,
                            // so the empty view set next becomes visible.
                            adapter.changeData(user);
                            mListView.setEmptyView(mEmptyView);
                            mEmptyView.setText("\u5c0f\u4f18\u6ca1\u6709\u641c\u7d22\u5230\u8be5\u7528\u6237\u5594\uff01");
                            mLoading.setVisibility(View.GONE);
                            // No account matched. If the keyword is a valid phone number, the
                            // still-open dialog becomes an invitation prompt; otherwise it is
                            // simply dismissed. For example, an unregistered valid number in
                            // add-friend mode leads to inviteUserToFriend.
                            if(user==null){
                                if(InputChecker.isValidTelNumber(keyWord)) {
                                    if (type == TYPE_ADD_FRIEND) {
                                        inviteUserToFriend(dialog, keyWord);
                                    }
                                    else {
                                        inviteUserToGroup(dialog, keyWord);
                                    }
                                }
                                else{
                                    dialog.dismiss();
                                }
                            }
                            else{
                                // A user was found. In get-user mode nothing more happens here;
                                // the user stays in the list until the row is tapped.
                                dialog.dismiss();
                                if(type==TYPE_ADD_FRIEND) {
                                    ContactDetailMgr.runUserDetailActy(mActivity, user);
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception in the handling above still dismisses the loading
                            // dialog.
                            dialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Turns the loading dialog into a warning prompt. On confirm, the typed phone number is
     * returned as both the name and the phone number of the result.
     */
    private void inviteUserToGroup(SweetAlertDialog sDialog, final String phoNumber) {
        sDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sDialog.setContentText("未查到此用户，是否直接邀请？");
        sDialog
                .setConfirmText("邀请")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        inviteUserToGroupBack(phoNumber, phoNumber);
                    }
                })
                .setCancelText("取消")
                .setCancelable(true);
        sDialog.setCanceledOnTouchOutside(true);
        sDialog.show();
    }

    /**
     * Packs the name and phone number into a UserBook, sends it as JSON under "extra_data" with
     * RESULT_OK, and closes the screen.
     */
    private  void inviteUserToGroupBack(String name, String tel){
        UserBook book=new UserBook();
        book.setTel(tel);
        book.setName(name);
        Intent data=new Intent();
        data.putExtra("extra_data", FastJsonKt.toJson(book));
        setResult(RESULT_OK, data);
        finish();
    }

    private void inviteUserToFriend(SweetAlertDialog sDialog, final String phoNumber) {
        // The outer dialog is captured under its own name because the click listener's parameter
        // shadows sDialog.
        final SweetAlertDialog sFinalDialog=sDialog;
        sDialog.changeAlertType(SweetAlertDialog.WARNING_TYPE);
        sDialog.setContentText("未查到此用户，是否邀请并添加为好友");
        sDialog
                .setConfirmText("邀请注册")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sFinalDialog.dismiss();
                        // Confirming hands the phone number to InviteToRegistHelper, which sends
                        // the invitation.
                        new InviteToRegistHelper(mActivity, phoNumber, false).invite();
                    }
                })
                .setCancelText("取消")
                .setCancelable(true);
        sDialog.setCanceledOnTouchOutside(true);
        sDialog.show();
    }

    /**
     * Backs the list with a single search result. changeData clears it first, so it never holds
     * more than one user.
     */
    private class TempAdapter extends BaseAdapter {
        List<User> users;

        public TempAdapter() {
            this.users = new ArrayList<User>();
        }

        public void changeData(User data) {
            users.clear();
            if (data != null) {
                users.add(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return this.users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The row layout is inflated only when no recycled view is passed in; otherwise
                // the recycled view is reused.
                convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_img_2text_arrow, null);
            }
            ImageView head = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.head_img);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            ImageView arrow = (ImageView) convertView.findViewById(com.coinsight.hxw.R.id.arrow);
            // The arrow in the row layout is hidden for search results.
            arrow.setVisibility(View.GONE);
            User userBook = users.get(position);
            ImageLoader.loadProfile(userBook.getPic(), head);
            tvName.setText(userBook.getName());
            // The remark view is shown only when the user has a non-empty remark name.
            if (TextUtils.isEmpty(userBook.getRemarkName())) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

}
