/*
 * Runs the same upload-then-send flow for a public-account message as a Runnable, reporting
 * through an IFollowMPMsgCallBack instead of the event bus. run() first rejects a non-positive
 * account id, then parses the content and uploads each image that has no thumbnail. Once the
 * finished count equals the image total, it stores the content back as JSON and calls the send
 * API. Failure sets status 2 and calls onResultError; success sets status 1 and calls onSuccess
 * with the local message.
 */
package ucux.app.hxchat;

import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import ucux.app.biz.MPBiz;
import ucux.app.managers.AttachmentManager;
import ucux.core.content.net.base.ApiResult;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.BaseContent;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoCmtContent;
import ucux.entity.content.InfoContent;
import ucux.entity.session.mp.MPMsg;
import ucux.enums.Scence;
import ucux.frame.biz.AttachmentBiz;

public class MPSendPicThread implements Runnable {

    @Override
    public void run() {
        start();
    }

    private MPMsg lmp;
    private long mpAccountID = -1;
    private MPSendPicThread.IFollowMPMsgCallBack mCallBack;

    public MPSendPicThread(long mpAccountID, MPMsg lmp, MPSendPicThread.IFollowMPMsgCallBack callBack) {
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
     * Counts finished images, meaning those that already carry a thumbnail or have been answered
     * by an upload; checkImageTaskFinish compares it against total.
     */
    int imageCurrentTaskIndex = 0;
    int total = 0;
    private List<ImageContent> mListImc = new ArrayList<>();
    /**
     * Set only for content types 101, 102 and 2; it is what gets serialized into the message
     * before sending.
     */
    BaseContent MpContent;

    public void start() {
        try {
            // A non-positive id passed to the constructor leaves this at -1, so the message is
            // reported as failed without any upload.
            if (mpAccountID <= 0) {
                sendFailed(lmp);
                return;
            }
            //step 1 检查是否有图片要上传

            //如果不为空的时候读出来对象出来读取数组
            List<ImageContent> list = null;
            if (lmp.getCont() != null) {
                BaseContent content = BaseContent.toRealContent(lmp.getCont());
                if (content != null) {
                    // Type 2 content is one image, so it is wrapped in a new list and goes through
                    // the same upload loop as the image lists of types 101 and 102.
                    switch (content.getType()) {
                        case 101:
                            InfoContent obj = (InfoContent) content;
                            MpContent = content;
                            if (obj != null) {
                                list = obj.getImageList();
                            }
                            break;
                        case 102:
                            InfoCmtContent objCmt = (InfoCmtContent) content;
                            MpContent = content;
                            if (objCmt != null) {
                                list = objCmt.getImageList();
                            }
                            break;
                        case 2:
                            list = new ArrayList<>();
                            list.add((ImageContent) (MpContent = content));
                            break;
                        default:
                            break;
                    }
                }
            }

            //step2 上传多张图片的情况
            if (list != null && list.size() > 0) {
                initAttachProcessInfo();
                // total is set before the loop, so the send waits for every image. With one image
                // already uploaded and two needing upload, the counter reaches 1 in the loop, and
                // the later of the two upload responses brings it to 3.
                total = list.size();
                imageCurrentTaskIndex = 0;
                for (final ImageContent ic : list) {
                    mListImc.add(ic);
                    // Only images with an empty thumbnail are uploaded; each local file is read as
                    // bitmap data and sent under the name a.jpg.
                    if (TextUtils.isEmpty(ic.getThumbImg())) {
                        AttachmentManager.instance().uploadAttacementAsync(aMp, "a.jpg", BitmapUtilKt.getBitmapData(ic.getLocalPath()), new AttachmentManager.ResultCallback() {
                            @Override
                            public void onError(Request paramRequest, Exception paramException) {

                                sendFailed(lmp);

                            }

                            @Override
                            public void onResponse(ApiResult<AttachmentApi> paramResponse) {
                                imageCurrentTaskIndex++;
                                // The response writes the thumbnail URL, the large URL and the
                                // server size into the same ImageContent object that mListImc
                                // holds.
                                ic.setThumbImg(paramResponse.getData().getThumbUrl());
                                ic.setLUrl(paramResponse.getData().getUrl());
                                ic.setWidth(paramResponse.getData().getSWidth());
                                ic.setHeight(paramResponse.getData().getSHeight());
                                checkImageTaskFinish(mpAccountID);
                            }
                        });
                    } else {
                        imageCurrentTaskIndex++;
                        checkImageTaskFinish(mpAccountID);
                    }
                }
            } else {
                // Without images both counters are 0, so the check passes straight through to the
                // send.
                checkImageTaskFinish(mpAccountID);
            }

        } catch (Exception e) {
            System.out.println(e);
            sendFailed(lmp);
        }
    }

    private void initAttachProcessInfo() {
        if (aMp == null) {
            aMp = AttachmentBiz.createPictureAttachInfo(Scence.MP);
            // Unlike the service version, this also sets SImgMaxWidth to 300 on the attachment
            // info.
            aMp.setSImgMaxWidth(300);
        }

    }

    private void sendFailed(MPMsg lmp) {
        lmp.setStatus(2);
        mCallBack.onResultError(lmp);
    }

    private void sendSuccess(MPMsg result) {
        // The status is set on lmp, and lmp, not result, is handed to the callback after
        // TransDataMPMsg has received both messages.
        lmp.setStatus(1);
        ChatUtilBiz.TransDataMPMsg(lmp, result, mpAccountID);
        mCallBack.onSuccess(lmp, true);
    }


    private void checkImageTaskFinish(long mpAccountID) {
        if (imageCurrentTaskIndex == total) {
            //step 2 上传完成多张图片后，重新设置lmp对象属性
            if (mListImc != null && mListImc.size() > 0) {

                // The collected list is written back so the uploaded URLs end up in the JSON; for
                // type 2 the single image becomes the content itself.
                switch (MpContent.getType()) {
                    case 101:
                        InfoContent obj = (InfoContent) MpContent;
                        obj.setImageList(mListImc);
                        break;
                    case 102:
                        InfoCmtContent objCmt = (InfoCmtContent) MpContent;
                        objCmt.setImageList(mListImc);
                        break;

                    case 2:
                        //multi-->single set
                        MpContent = mListImc.get(0);
                        break;
                    default:
                        break;
                }
            }
            //message 内容更新json
            lmp.setCont(FastJsonKt.toJson(MpContent));
            //step3 - 发送到webservice接口
            MPBiz.sendMPMessage(mpAccountID, lmp, new MPBiz.ISendMPMsgApiCallBack() {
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

    public interface IFollowMPMsgCallBack {
        /**
         * onResultError and onSuccess receive the MPMsg itself; neither this class nor
         * MPSendVoiceThread ever calls onError.
         */
        void onResultError(Object ex);

        void onError(Object msg);

        void onSuccess(Object msg, boolean isSendFollow);

    }

}
