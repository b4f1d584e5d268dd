/*
 * Int codes for why a login happens: token denial, forced update or relogin.
 */
package ucux.mdl.personal.ui.entrance;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于表示登录的行为
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginActionType {
    int TOKEN_DENY = 1;   //Token失效
    int FORCE_UPDATE = 2; //强制更新
    int RELOGIN = 3;      //重登录
}
