/*
 * Runnable form of the voice send flow, reporting through MPSendPicThread.IFollowMPMsgCallBack.
 * run() rejects a non-positive account id, parses the type 3 voice content and uploads its local
 * file. After a successful upload it stores the content back as JSON and calls the send API.
 * Failures set status 2 and pass the local message to onResultError; success sets status 1 on the
 * server result and passes that result to onSuccess.
 */
package ucux.app.hxchat;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;

import okhttp3.Request;

import ucux.app.biz.MPBiz;
import ucux.app.managers.AttachmentManager;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.mp.MPMsg;
import ucux.enums.Scence;
import ucux.frame.biz.AttachmentBiz;

public class MPSendVoiceThread implements Runnable {
    MPMsg lmp;
    private long mpAccountID;

    @Override
    public void run() {
        start();
    }

    public MPSendVoiceThread(long mpAccountID, MPMsg lmp, MPSendPicThread.IFollowMPMsgCallBack callBack) {
        // The message and callback are always kept so a failure can be reported; without a
        // positive account id run() reports the message as failed.
        this.lmp = lmp;
        this.mCallBack = callBack;
        if (lmp != null && mpAccountID > 0) {
            this.mpAccountID = mpAccountID;
        }
    }


    AttachmentProcessInfo aMp;

    /**
     * Never changed here, so both stay 0 and the check in checkVoiceTaskFinish always passes.
     */
    int imageCurrentTaskIndex = 0;
    int total = 0;
    VoiceContent MpContent;
    private MPSendPicThread.IFollowMPMsgCallBack mCallBack;


    public void start() {
        try {
            // A non-positive id leaves the field at 0, so the message is reported as failed before
            // any parsing or upload.
            if (mpAccountID <= 0) {
                sendFailed(lmp);
                return;
            }
            //如果不为空则解析出语音内容
            if (lmp.getCont() != null) {
                BaseContent content = BaseContent.toRealContent(lmp.getCont());
                if (content != null) {
                    switch (content.getType()) {
                        case 3:
                            // Other content types leave MpContent null, so the file access below
                            // throws and the catch reports the failure.
                            MpContent = (VoiceContent) content;
                            break;
                    }
                }
            }

            //上传语音文件
            initAttachProcessInfo();
            File voiceFile = new File(MpContent.LocalPath);
            AttachmentManager.instance().uploadAttacementAsync(aMp, MpContent.FileName, voiceFile, new AttachmentManager.ResultCallback() {
                @Override
                public void onError(Request paramRequest, Exception paramException) {

                    sendFailed(lmp);

                }

                @Override
                public void onResponse(ApiResult<AttachmentApi> paramResponse) {
                    checkVoiceTaskFinish(mpAccountID);
                }
            });

        } catch (Exception e) {
            sendFailed(lmp);
        }
    }

    private void initAttachProcessInfo() {
        if (aMp == null) {
            // Unlike the service version, the attachment info is built from FileName, while the
            // upload still reads the file at LocalPath.
            aMp = AttachmentBiz.createVoiceAttachInfo(Scence.MP, MpContent.FileName);
        }

    }

    private void sendFailed(MPMsg lmp) {
        lmp.setStatus(2);
        mCallBack.onResultError(lmp);
    }

    private void sendSuccess(MPMsg result) {
        // The status goes on result, which TransDataMPMsg receives together with lmp, and result
        // is then passed to onSuccess.
        result.setStatus(1);
        ChatUtilBiz.TransDataMPMsg(lmp, result, mpAccountID);
        mCallBack.onSuccess(result, true);
    }


    private void checkVoiceTaskFinish(long userID) {
        if (imageCurrentTaskIndex == total || userID > 0) {
            //message 内容更新json
            lmp.setCont(FastJsonKt.toJson(MpContent));
            //step3 - 发送到webservice接口
            MPBiz.sendMPMessage(userID, lmp, new MPBiz.ISendMPMsgApiCallBack() {
                @Override
                public void onSuccess(MPMsg result, boolean isSendFollow) {
                    sendSuccess(result);
                }

                @Override
                public void onResultError(Exception ex) {
                    sendFailed(lmp);
                }

                @Override
                public void onError(Throwable error) {
                    sendFailed(lmp);
                }

            });
        }


    }
}
