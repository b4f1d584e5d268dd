/*
 * A BasePushMsg subtype that adds a single public GID field.
 */
package ucux.entity.push.msg;

import ucux.entity.common.BasePushMsg;

public class GrpSubAppMsg extends BasePushMsg {
    public long GID;
}
