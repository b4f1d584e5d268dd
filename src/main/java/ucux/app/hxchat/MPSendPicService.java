/*
 * Uploads the images of a public-account message and then sends the message, starting from an
 * intent that carries the serialized message and an account id. A per-message task takes the
 * images from the parsed content and uploads each one that lacks a thumbnail, counting finished
 * images. When the count reaches the total, it writes the content back as JSON and calls the send
 * API. Either outcome sets the message status and posts a message on the event bus under the
 * NOTIFY_VIEW tag.
 */
package ucux.app.hxchat;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrovio.integration.converter.FastJsonKt;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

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

public class MPSendPicService extends IntentService {
    private long mpAccountID = -1;

    public MPSendPicService() {
        super(MPSendPicService.class.getName());
    }

    public MPSendPicService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // Intents without the extra_data key are ignored; any exception, such as a failed cast
            // of the message, is only printed.
            if (intent.getExtras() != null && intent.getExtras().containsKey("extra_data")) {
                MPMsg lmp = (MPMsg) intent.getExtras().getSerializable("extra_data");
                mpAccountID = intent.getLongExtra("mpAccountID", -1);
                // The send happens either from the upload callbacks or, when no upload is needed,
                // directly inside start().
                new MPSendTask(lmp).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Per-message state: total is the number of images, imageCurrentTaskIndex counts those
     * finished, and mListImc collects every image of the message in its original order.
     */
    public class MPSendTask {
        MPMsg lmp;
        AttachmentProcessInfo aMp;

        int imageCurrentTaskIndex = 0;
        int total = 0;
        private List<ImageContent> mListImc = new ArrayList<>();
        /**
         * Holds the parsed content that is serialized back into the message; it stays null for any
         * content type other than 101, 102 and 2.
         */
        BaseContent MpContent;
        /**
         * Snapshots the service's account id at construction, so the task keeps the id read from
         * the intent that created it.
         */
        private long mpAccountID = MPSendPicService.this.mpAccountID;

        public MPSendTask(MPMsg lmp) {
            this.lmp = lmp;

        }

        private void initAttachProcessInfo() {
            if (aMp == null) {
                aMp = AttachmentBiz.createPictureAttachInfo(Scence.MP);
            }

        }

        public void start() {
            try {
                //step 1 检查是否有图片要上传
                int ctype = lmp.getContType();
                //如果不为空的时候读出来对象出来读取数组
                List<ImageContent> list = null;
                if (lmp.getCont() != null) {
                    BaseContent content = BaseContent.toRealContent(lmp.getCont());
                    if (content != null) {
                        // Type 101 and 102 contents carry their own image list, while a type 2
                        // content is itself the single image, so it is wrapped in a new
                        // one-element list.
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
                    // total is fixed before any image is counted. With three images where only the
                    // first already has a thumbnail, the counter is 1 after the first pass of the
                    // loop, and the later of the two upload responses brings it to 3 and triggers
                    // the send.
                    total = list.size();
                    imageCurrentTaskIndex = 0;
                    for (final ImageContent ic : list) {
                        mListImc.add(ic);
                        // An empty thumbnail marks an image not yet uploaded; its local file is
                        // read into bitmap data and uploaded under the name a.jpg.
                        if (TextUtils.isEmpty(ic.getThumbImg())) {
                            AttachmentManager.instance().uploadAttacementAsync(aMp, "a.jpg", BitmapUtilKt.getBitmapData(ic.getLocalPath()), new AttachmentManager.ResultCallback() {
                                @Override
                                public void onError(Request paramRequest, Exception paramException) {

                                    sendFailed(lmp);

                                }

                                @Override
                                public void onResponse(ApiResult<AttachmentApi> paramResponse) {
                                    imageCurrentTaskIndex++;
                                    // The upload result writes the thumbnail URL, the large URL
                                    // and the size reported by the server into the same
                                    // ImageContent object that mListImc holds.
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
                    // With no images both counters are 0, so the check passes at once and the
                    // message goes straight to the send step.
                    checkImageTaskFinish(mpAccountID);
                }

            } catch (Exception e) {
                System.out.println(e);
                sendFailed(lmp);
            }
        }

        private void sendFailed(MPMsg lmp) {
            // Status 2 is set on failure and status 1 on success; the view learns of either one
            // through the NOTIFY_VIEW event.
            lmp.setStatus(2);
            EventBus.getDefault().post(lmp, "NOTIFY_VIEW");
        }

        private void sendSuccess(MPMsg result) {
            result.setStatus(1);
            // lmp and result are both passed to ChatUtilBiz.TransDataMPMsg with the account id,
            // and then result, not lmp, is posted to the view.
            ChatUtilBiz.TransDataMPMsg(lmp, result, mpAccountID);
            //update msgInfo
            EventBus.getDefault().post(result, "NOTIFY_VIEW");
        }


        private void checkImageTaskFinish(long mpAccountID) {
            // Called after each finished image and once for a message with no images; only the
            // call that makes the counter equal total goes on to send.
            if (imageCurrentTaskIndex == total) {
                //step 2 上传完成多张图片后，重新设置lmp对象属性
                if (mListImc != null && mListImc.size() > 0) {

                    // The collected list replaces the content's image list so the uploaded URLs
                    // reach the JSON; for type 2 the first and only image becomes the content
                    // itself.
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

    }



}
