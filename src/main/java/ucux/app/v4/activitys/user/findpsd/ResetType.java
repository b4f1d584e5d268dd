/*
 * Reset strategy: getTask sends the hashed password and getAccount picks the account to remember.
 * It is Serializable so it can travel in a Bundle.
 */
package ucux.app.v4.activitys.user.findpsd;

import java.io.Serializable;

import rx.Observable;

import ucux.entity.relation.user.User;

abstract class ResetType implements Serializable{

    private static final long serialVersionUID = -8059735116796919044L;

    abstract Observable<User> getTask(String pwd);

    abstract String getAccount(User user);
}
