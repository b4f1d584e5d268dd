/*
 * Sends a public-account voice message from an intent whose extras carry the serialized message
 * and an account id. The task parses the type 3 voice content and uploads its local file. After
 * the upload responds, it stores the content back as JSON and calls the send API. Outcomes are
 * shown only as toast messages; the message status is not changed and nothing is posted to other
 * components.
 */
package ucux.app.hxchat;

import android.app.IntentService;
import android.content.Intent;

import com.fenrovio.integration.converter.FastJsonKt;

import java.io.File;

import okhttp3.Request;

import ucux.app.UXApp;
import ucux.app.biz.MPBiz;
import ucux.app.managers.AttachmentManager;
import ucux.app.utils.AppUtil;
import ucux.core.content.net.base.ApiResult;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.BaseContent;
import ucux.entity.content.VoiceContent;
import ucux.entity.session.mp.MPMsg;
import ucux.enums.Scence;
import ucux.frame.biz.AttachmentBiz;

public class MPSendVoiceService extends IntentService {

    /**
     * Set from each handled intent, -1 when the mpAccountID extra is absent, and read by the task
     * when its upload responds.
     */
    private long mpAccountID;

    public MPSendVoiceService() {
        super(MPSendVoiceService.class.getName());
    }

    public MPSendVoiceService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Intents without extra_data are skipped, and any exception here is swallowed without
            // output.
            if (intent.getExtras() != null && intent.getExtras().containsKey("extra_data")) {
                MPMsg lmp = (MPMsg) intent.getExtras().getSerializable("extra_data");
                mpAccountID = intent.getLongExtra("mpAccountID", -1);
                new MPSendTask(lmp).start();
            }
        } catch (Exception e) {
        }
    }


    public class MPSendTask {
        MPMsg lmp;
        AttachmentProcessInfo aMp;

        /**
         * These counters are never changed in this class, so both stay 0.
         */
        int imageCurrentTaskIndex = 0;
        int total = 0;
        VoiceContent MpContent;

        public MPSendTask(MPMsg lmp) {
            this.lmp = lmp;

        }

        private void initAttachProcessInfo() {
            if (aMp == null) {
                aMp = AttachmentBiz.createVoiceAttachInfo(Scence.MP, MpContent.LocalPath);
            }

        }

        public void start() {
            try {
                //如果不为空则解析出语音内容
                if (lmp.getCont() != null) {
                    BaseContent content = BaseContent.toRealContent(lmp.getCont());
                    if (content != null) {
                        switch (content.getType()) {
                            case 3:
                                // Only type 3 content sets MpContent; for any other type it stays
                                // null, the dereferences below throw, and the catch turns that
                                // into a failure toast.
                                MpContent = (VoiceContent) content;
                                break;
                        }
                    }
                }

                //上传语音文件
                initAttachProcessInfo();
                // The file is opened from LocalPath, the same path the attachment info is built
                // from.
                File voiceFile = new File(MpContent.LocalPath);
                AttachmentManager.instance().uploadAttacementAsync(aMp, MpContent.FileName, voiceFile, new AttachmentManager.ResultCallback() {
                    @Override
                    public void onError(Request paramRequest, Exception paramException) {

                        sendFailed(paramException);

                    }

                    @Override
                    public void onResponse(ApiResult<AttachmentApi> paramResponse) {
                        // The upload response itself is not read; the content is sent as it was
                        // parsed.
                        checkVoiceTaskFinish(mpAccountID);
                    }
                });

            } catch (Exception e) {
                sendFailed(e);
            }
        }

        private void sendFailed(Throwable ex) {
            // The exception is not used; only a fixed failure toast is shown.
            AppUtil.showTostMsg(UXApp.mInstance, "发送失败");
        }

        private void sendSuccess(MPMsg result) {
            AppUtil.showTostMsg(UXApp.mInstance, "发送成功");

        }


        private void checkVoiceTaskFinish(long userID) {
            // Because both counters stay 0, the first operand is always true, so the send goes
            // ahead after any successful upload whatever userID is.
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
                        sendFailed(ex);
                    }

                    @Override
                    public void onError(Throwable error) {
                        sendFailed(error);
                    }

                });
            }


        }
    }


}
