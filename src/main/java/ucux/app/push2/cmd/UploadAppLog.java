/*
 * Starts an upload of application logs unless LogManager reports that one is already running. The
 * upload uses the log directory derived from the EMChatConfig app key and is tagged "system".
 */
package ucux.app.push2.cmd;

import com.easemob.chat.EMChatConfig;

import ucux.app.push2.SingleCommand;
import ucux.core.content.file.LogManager;
import ucux.entity.common.BasePushMsg;
import ucux.frame.manager.LogFileUploader;

/**
 * 推送讯息 当前没有日志在上传时，上传应用日志
 */
public class UploadAppLog extends SingleCommand {

    public UploadAppLog(BasePushMsg pushMsg){
        super(pushMsg);
    }
    @Override public void execute() throws Exception {

        if(LogManager.isLogUploading!=true){

            String hxPath = LogManager.getHxRelateDirPath(EMChatConfig.getInstance().APPKEY);

            LogFileUploader uploader=new LogFileUploader(hxPath,null,null,null,"system");

            // The result of uploadAll is handed straight to startUploadAndRequest on the same
            // uploader.
            uploader.startUploadAndRequest(uploader.uploadAll());
        }
    }
}
