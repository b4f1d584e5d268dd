/*
 * Passes the received push unchanged to SessionBiz.updateSessionByAlbumPush and does nothing else.
 */
package ucux.app.push2.cmd;

import ucux.app.biz.SessionBiz;
import ucux.app.push2.SingleCommand;
import ucux.entity.common.BasePushMsg;

public class UploadAlbumPhotos extends SingleCommand {
    public UploadAlbumPhotos(BasePushMsg pushMsg){
        super(pushMsg);
    }

    @Override public void execute()throws Exception {

        //根据TITLE 更新会话对象，最后TITLE值，整个生活志图片  内容

        SessionBiz.updateSessionByAlbumPush(pushMsg);
    }
}
