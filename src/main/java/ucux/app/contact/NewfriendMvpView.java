/*
 * Callbacks the presenter uses to push match data and the results of friend requests and
 * invitations into the screen.
 */
package ucux.app.contact;

import ucux.entity.relation.contact.UserFriend;
import ucux.entity.relation.user.UserMatchDisplay;
import ucux.frame.mvp.MvpView;

public interface NewfriendMvpView extends MvpView {

    void renderMatchResult(UserMatchDisplay result);

    void onAddUserFriendSuccess(long fuid, UserFriend friend);

    void onBatchInviteRegisterSuccess();

    void onInviteRegisterSuccess(String inviteTel);

}
