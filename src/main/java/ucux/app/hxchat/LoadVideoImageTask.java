/*
 * Background loader for a video message's thumbnail bitmap. doInBackground copies six positional
 * arguments into fields. When the file is absent, the URL starts with http and the network is up,
 * it downloads the thumbnail; it then decodes whatever file exists. onPostExecute caches and shows
 * the bitmap, and refreshes the list only when this run downloaded the file.
 */
package ucux.app.hxchat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMMessage;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;

import java.io.File;

/**
 * 加载聊天视频消息的缩略图；本地没有时从服务器下载，下载后刷新列表。
 * 参数：本地缩略图路径、远程缩略图地址、ImageView、Activity、消息、列表适配器。
 */
public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {
    private ImageView iv = null;
    String thumbnailPath = null;
    String thumbnailUrl = null;
    Activity activity;
    EMMessage message;
    BaseAdapter adapter;
    private boolean downloaded = false;

    @Override
    protected Bitmap doInBackground(Object... params) {
        // Arguments are cast by position; a different order fails here with ClassCastException.
        thumbnailPath = (String) params[0];
        thumbnailUrl = (String) params[1];
        iv = (ImageView) params[2];
        activity = (Activity) params[3];
        message = (EMMessage) params[4];
        adapter = (BaseAdapter) params[5];
        // Without a target path there is nowhere to store or read a thumbnail.
        if (thumbnailPath == null) {
            return null;
        }
        // A download only fills a missing file; a thumbnail already on disk is never fetched
        // again.
        if (!new File(thumbnailPath).exists()
                && !TextUtils.isEmpty(thumbnailUrl) && thumbnailUrl.startsWith("http")
                && CommonUtils.isNetWorkConnected(activity)) {
            new HttpFileManager(activity, EMChatConfig.getInstance().storageUrl)
                    .downloadFile(thumbnailUrl, thumbnailPath, null, new CloudOperationCallback() {
                        @Override
                        public void onSuccess(String result) {
                            downloaded = true;
                        }

                        @Override
                        public void onError(String msg) {
                        }

                        @Override
                        public void onProgress(int progress) {
                        }
                    });
        }
        // The file is checked again rather than trusting downloaded, which covers both a file that
        // was already present and one the download wrote.
        if (new File(thumbnailPath).exists()) {
            return ImageUtils.decodeScaleImage(thumbnailPath, 120, 120);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            ImageCache.getInstance().put(thumbnailPath, result);
            iv.setImageBitmap(result);
            // Only a fresh download triggers notifyDataSetChanged, so a thumbnail already on disk
            // causes no extra list redraw.
            if (downloaded && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
