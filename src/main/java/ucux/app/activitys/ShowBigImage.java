package ucux.app.activitys;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.ImageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ucux.app.hxchat.HXPhotoView;
import ucux.app.hxchat.ImageCache;
import ucux.app.hxchat.LoadLocalBigImgTask;
import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 查看聊天大图：本地有图（extra "uri"）时直接显示，否则按 "remotepath"（及 "secret"）下载后显示；点击图片关闭
 */
public class ShowBigImage extends BaseActivityWithSkin {

    private HXPhotoView image;
    private ProgressBar loadLocalPb;
    private Bitmap bitmap;
    private boolean isDownloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xff000000);
        image = new HXPhotoView(this);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        loadLocalPb = new ProgressBar(this);
        loadLocalPb.setVisibility(View.GONE);
        root.addView(loadLocalPb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Uri uri = getIntent().getParcelableExtra("uri");
        String remotePath = getIntent().getStringExtra("remotepath");
        String secret = getIntent().getStringExtra("secret");

        if (uri != null && new File(uri.getPath()).exists()) {
            showLocalImage(uri.getPath());
        } else if (!TextUtils.isEmpty(remotePath)) {
            Map<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(secret)) {
                headers.put("share-secret", secret);
            }
            downloadImage(remotePath, headers);
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showLocalImage(String path) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Bitmap cached = ImageCache.getInstance().get(path);
        if (cached == null) {
            new LoadLocalBigImgTask(this, path, image, loadLocalPb, width, height).execute();
        } else {
            image.setImageBitmap(cached);
        }
    }

    private void downloadImage(final String remoteFilePath, final Map<String, String> headers) {
        final String localFilePath = ImageUtils.getImagePath(remoteFilePath);
        loadLocalPb.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpFileManager httpFileMgr = new HttpFileManager(ShowBigImage.this, EMChatConfig.getInstance().storageUrl);
                httpFileMgr.downloadFile(remoteFilePath, localFilePath, headers, new CloudOperationCallback() {
                    @Override
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                isDownloaded = true;
                                loadLocalPb.setVisibility(View.GONE);
                                showLocalImage(localFilePath);
                            }
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        File file = new File(localFilePath);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) return;
                                loadLocalPb.setVisibility(View.GONE);
                                Toast.makeText(ShowBigImage.this, "图片下载失败：" + msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                });
            }
        }).start();
    }

    /**
     * Called by LoadLocalBigImgTask with the decoded picture.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void onBackPressed() {
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
