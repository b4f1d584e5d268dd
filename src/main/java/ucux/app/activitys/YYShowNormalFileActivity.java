package ucux.app.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ucux.frame.activity.base.BaseActivityWithSkin;

/**
 * 下载聊天中的文件消息（extra "msgbody"），完成后打开文件并关闭页面。
 * 下载中的本地路径登记在 loadingHashMap（键与值都是本地路径），消息列表据此显示"下载中"。
 */
public class YYShowNormalFileActivity extends BaseActivityWithSkin {

    public static final ConcurrentHashMap<String, String> loadingHashMap = new ConcurrentHashMap<>();

    private ProgressBar progressBar;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, 0, padding, 0);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Object body = getIntent().getExtras() == null ? null : getIntent().getExtras().get("msgbody");
        if (!(body instanceof FileMessageBody)) {
            finish();
            return;
        }
        final FileMessageBody messageBody = (FileMessageBody) body;
        final String localUrl = messageBody.getLocalUrl();
        if (TextUtils.isEmpty(localUrl)) {
            finish();
            return;
        }
        file = new File(localUrl);

        final Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            headers.put("share-secret", messageBody.getSecret());
        }

        loadingHashMap.put(localUrl, localUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpFileManager fileManager = new HttpFileManager(YYShowNormalFileActivity.this,
                        EMChatConfig.getInstance().storageUrl);
                fileManager.downloadFile(messageBody.getRemoteUrl(), localUrl, headers, new CloudOperationCallback() {
                    @Override
                    public void onSuccess(String result) {
                        loadingHashMap.remove(localUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FileUtils.openFile(file, YYShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        loadingHashMap.remove(localUrl);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                Toast.makeText(YYShowNormalFileActivity.this, "文件下载失败：" + msg, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
