/*
 * Command for pushes that need no action; execute returns without doing anything.
 */
package ucux.app.push2.cmd;

import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class None extends SingleCommand {

    public None(BasePushMsg pushMsg){
      super(pushMsg);
    }
    @Override
    public void execute()throws Exception{

    }
}
