/*
 * A BasePushMsg subtype that identifies an item by its GID and InfoID.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class InfoPushMsg extends BasePushMsg {
    public long GID;
    public long InfoID;

}
