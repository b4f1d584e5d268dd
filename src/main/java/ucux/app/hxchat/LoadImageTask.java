/*
 * Background loader that turns an image chat message into a scaled bitmap and sets up its
 * ImageView to open the full picture. doInBackground copies seven positional arguments into
 * fields. It then tries three sources in turn: the local thumbnail, the sender's own full-size
 * file, and a network download of the thumbnail. onPostExecute runs on the UI thread and reuses
 * those same fields to show the bitmap, cache it under the thumbnail path and attach a click
 * handler. The fields are the only shared state, so each task instance serves one message and one
 * execute call.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;

import java.io.File;

import ucux.app.activitys.ShowBigImage;

/**
 * 加载聊天图片消息的缩略图：本地有缩略图时直接解码；发出的消息用本地原图缩放；
 * 收到的消息缺少缩略图时从服务器下载。加载后放入 ImageCache，点击打开大图。
 * 参数：缩略图路径、本地原图路径、远程地址、会话类型、ImageView、Activity、消息。
 */
public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv = null;
    String localFullSizePath = null;
    String thumbnailPath = null;
    String remotePath = null;
    EMMessage message = null;
    EMMessage.ChatType chatType;
    Activity activity;

    @Override
    protected Bitmap doInBackground(Object... args) {
        // Arguments are cast by position, so execute must pass them in exactly this order; a
        // different order fails here with ClassCastException.
        thumbnailPath = (String) args[0];
        localFullSizePath = (String) args[1];
        remotePath = (String) args[2];
        chatType = (EMMessage.ChatType) args[3];
        iv = (ImageView) args[4];
        activity = (Activity) args[5];
        message = (EMMessage) args[6];
        // A thumbnail already on disk wins whatever the direction. Every path decodes with the
        // same 160, 160 arguments, so cached bitmaps come out alike.
        if (thumbnailPath != null && new File(thumbnailPath).exists()) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
        }
        // For sent messages the original picture is local, so it is scaled down instead of
        // downloaded; a null full-size path yields no image.
        if (message.direct == EMMessage.Direct.SEND) {
            return localFullSizePath == null ? null : ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
        }
        // A received image whose thumbnail is missing: fetch it from the server.
        if (!TextUtils.isEmpty(remotePath) && thumbnailPath != null && CommonUtils.isNetWorkConnected(activity)) {
            // A one-element array lets the anonymous callback set the flag. The flag is read right
            // after downloadFile returns, so only a success reported by then leads to decoding the
            // downloaded file.
            final boolean[] ok = {false};
            new HttpFileManager(activity, EMChatConfig.getInstance().storageUrl)
                    .downloadFile(remotePath, thumbnailPath, null, new CloudOperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            ok[0] = true;
                        }

                        @Override
                        public void onError(String msg) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
            if (ok[0]) {
                return ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
            }
        }
        // Null means nothing to show, and onPostExecute then leaves the view untouched.
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image == null) {
            return;
        }
        iv.setImageBitmap(image);
        // The bitmap is cached under the thumbnail path, the same value stored as the view's tag
        // just below.
        ImageCache.getInstance().put(thumbnailPath, image);
        iv.setClickable(true);
        iv.setTag(thumbnailPath);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ShowBigImage.class);
                // A full-size file that exists locally is passed as a file Uri; otherwise the
                // viewer gets the remote path to fetch from.
                File file = localFullSizePath == null ? null : new File(localFullSizePath);
                if (file != null && file.exists()) {
                    intent.putExtra("uri", Uri.fromFile(file));
                } else {
                    intent.putExtra("remotepath", remotePath);
                }
                // Opening the picture counts as reading it. Only an unacked received one-to-one
                // chat message sends a read ack, and the flag is set before the call, so later
                // clicks skip the ack even if the call throws.
                if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked()
                        && chatType == EMMessage.ChatType.Chat) {
                    message.setAcked(true);
                    try {
                        EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                activity.startActivity(intent);
            }
        });
    }
}
