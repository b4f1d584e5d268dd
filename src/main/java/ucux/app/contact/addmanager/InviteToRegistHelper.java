/*
 * Sends a registration invitation to a phone number. invite shows an input dialog prefilled with a
 * greeting built from the current user's name. Confirming it posts the message through UserApi
 * together with the number and the inviteOnly flag. A loading dialog follows the request and turns
 * into a success or error state.
 */
package ucux.app.contact.addmanager;

import android.app.Activity;

import self.lucio.component.sweetdialog.InputAlertDialog;
import self.lucio.component.sweetdialog.SweetAlertDialog;

import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiScheduler;
import ucux.frame.api.UserApi;
import ucux.frame.mvp.DefaultSubscriber;
import ucux.mgr.cache.AppDataCache;

public class InviteToRegistHelper {
    String tel;
    Activity mActivity;
    boolean inviteOnly=false;

    int inviteType;

    /**
     * The activity hosts both dialogs; tel and inviteOnly are passed unchanged to the server call.
     */
    public InviteToRegistHelper(Activity ac, String tel, boolean inviteOnly){
        this.mActivity=ac;
        this.tel=tel;
        this.inviteOnly=inviteOnly;
    }
    public void invite() {
        try {
            InputAlertDialog inputDialog = new InputAlertDialog(mActivity);
            inputDialog.setTitleText("");
            inputDialog.setContentText("邀请语");
            inputDialog.setEditContentText("我是" + AppDataCache.instance().getUser().getName());
            inputDialog.setHintText("请输入邀请语");
            inputDialog.setConfirmText("确定").setCancelText("取消");
            inputDialog.setConfirmClickListener(new InputAlertDialog.OnInputClickListener() {
                @Override
                public void onClick(InputAlertDialog sweetAlertDialog) {
                    // The edited text is sent as it is, so an emptied field still sends an empty
                    // message.
                    String msg = sweetAlertDialog.getEditText();
                    sweetAlertDialog.dismiss();
                    inviteUserToFriendAsync(msg);
                }
            });
            inputDialog.setCancelable(true);
            inputDialog.setCanceledOnTouchOutside(true);
            inputDialog.show();
        } catch (Exception e) {
            AppUtil.showExceptionMsg(mActivity, e);
        }
    }
    private void inviteUserToFriendAsync(String inviteStr) {
        UserApi.inviteRegisterAsync(tel,inviteStr,inviteOnly)
                .compose(new ApiScheduler<>())
                .subscribe(new DefaultSubscriber() {
                    SweetAlertDialog dialog;
                    @Override
                    public void onStart() {
                        // Calls the base onStart first, then shows the loading dialog that onError
                        // and onNext later turn into an error or success state.
                        super.onStart();
                        dialog= AppUtil.showLoading(mActivity,"正在发送邀请...");
                    }
                    @Override
                    public void onError(Throwable e) {
                        AppUtil.toError(dialog,e);
                    }
                    @Override
                    public void onNext(Object o) {
                        AppUtil.toSuccess(dialog,"发送邀请成功。");
                    }
                });
    }
}
