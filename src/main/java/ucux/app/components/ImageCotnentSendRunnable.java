/*
 * Uploads a message's local images as attachments through AttachmentManager and reports the
 * outcome to a listener. run counts the images and starts an async upload for each one that still
 * has a local file. Each upload response rewrites its ImageContent with server URLs and sizes. A
 * shared counter, advanced by skipped images and by responses, triggers success when it reaches
 * the image count; any error triggers failure.
 */
package ucux.app.components;

import android.text.TextUtils;

import java.util.List;

import okhttp3.Request;

import ucux.app.managers.AttachmentManager;
import ucux.core.content.net.base.ApiResult;
import ucux.core.util.BitmapUtilKt;
import ucux.entity.base.AttachmentApi;
import ucux.entity.base.AttachmentProcessInfo;
import ucux.entity.content.ImageContent;
import ucux.enums.Scence;
import ucux.frame.biz.AttachmentBiz;

public class ImageCotnentSendRunnable implements Runnable {

    public interface OnImageSendListener{
        void onImageSendSuccess(List<ImageContent> imageContents);
        void onImageSendFailed(Exception ex, List<ImageContent> imageContents);
    }

    AttachmentProcessInfo aInfo;
    int imageCurrentTaskIndex = 0;
    int total = 0;
    boolean isRunning = false;
    List<ImageContent> ics;

    Scence scence;
    public ImageCotnentSendRunnable(List<ImageContent> ics, Scence scence){
        this.ics = ics;
        this.scence = scence;
    }

    /**
     * Built once from the scene on first use and reused by later runs of the same instance.
     */
    private void initAttachProcessInfo(){
        if (aInfo == null)
            aInfo = AttachmentBiz.createPictureAttachInfo(scence);
    }

    OnImageSendListener onImageSendListener;
    public void setOnImageSendListener(OnImageSendListener imageSendListener){
        this.onImageSendListener = imageSendListener;
    }

    @Override
    public void run() {
        try {

            isRunning = true;
            if (ics != null && ics.size() > 0) {
                initAttachProcessInfo();

                total = ics.size();
                // A lone image gets a thumbnail max width of 300 and resize mode 1; these settings
                // stay on the reused info object.
                if (total == 1) {
                    aInfo.setSImgMaxWidth(300);
                    aInfo.setSImgResizeMode(1);
                }

                imageCurrentTaskIndex = 0;
                for (final ImageContent ic : ics) {
                    // An image with no local file but a thumbnail URL counts as already uploaded
                    // and is marked done without a request. Responses below clear the local path,
                    // so a resend of the same list skips images uploaded earlier.
                    if(TextUtils.isEmpty(ic.getLocalPath())
                            && !TextUtils.isEmpty(ic.getThumbImg())){
                        imageCurrentTaskIndex ++;
                        checkImageTaskFinish();
                        continue;
                    }

                    // sendFailed clears this flag, so a failure reported before the loop reaches
                    // the next image stops any further uploads.
                    if(!isRunning) break;
                    // Every upload reads the bytes from the image's local path and sends them
                    // under the same file name.
                    AttachmentManager.instance().uploadAttacementAsync(aInfo,
                            "a.jpg", BitmapUtilKt.getBitmapData(ic.getLocalPath()), new AttachmentManager.ResultCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    sendFailed(e);
                                }

                                @Override
                                public void onResponse(ApiResult<AttachmentApi> response) {

                                    imageCurrentTaskIndex++;

                                    ic.setThumbImg(response.getData().getThumbUrl());
                                    ic.setLUrl(response.getData().getUrl());
                                    ic.setLocalPath("");
                                    ic.setSchemaPath("");
                                    ic.setWidth(response.getData().getSWidth());
                                    ic.setHeight(response.getData().getSHeight());

                                    checkImageTaskFinish();
                                }

                            });
                }
            } else
                checkImageTaskFinish();

        } catch (Exception e) {
           sendFailed(e);
        }
    }

    /**
     * Success needs the counter to equal total exactly. For example, with three images of which
     * one is already uploaded, the counter goes 1 on the skip, then 2 and 3 on the responses, and
     * only the third call reports success. With an empty list on a fresh instance both start at
     * zero, so success fires at once.
     */
    private void checkImageTaskFinish() {
        if (imageCurrentTaskIndex != total) return;
        isRunning = false;
        sendSuccess();
    }

    private void sendFailed(Exception e) {
        isRunning = false;
        if(onImageSendListener != null)
            onImageSendListener.onImageSendFailed(e, ics);
    }

    private void sendSuccess() {
        isRunning = false;
        if(onImageSendListener != null)
            onImageSendListener.onImageSendSuccess(ics);
    }
}
