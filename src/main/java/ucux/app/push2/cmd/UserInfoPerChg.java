/*
 * Responds to a user permission change push by calling OtherBiz.getGroupPermissionSync directly
 * from execute; the payload is not read.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.OtherBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

/**
 * 用户信息权限变更
 */
public class UserInfoPerChg extends SingleCommand {
    public UserInfoPerChg(BasePushMsg pushMsg){
        super(pushMsg);
    }


    @Override public void execute() throws Exception{
        //同步获取个人权限在所有班级下的权限
        OtherBiz.getGroupPermissionSync();

    }
}
