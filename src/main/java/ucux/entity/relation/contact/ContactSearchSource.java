package ucux.entity.relation.contact;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ContactSearchSource {
    /**
     * 普通用户
     */
    int USER = 0;
    /**
     * 群聊天室用户
     */
    int MEMBER = 1;
    /**
     * 好友
     */
    int FRIEND = 2;
}
