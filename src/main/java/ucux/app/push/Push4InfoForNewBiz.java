package ucux.app.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import halo.android.integration.glide.GlideSupport;
import ucux.core.app.CoreApp;
import ucux.core.mgr.ThreadPoolManager;
import ucux.entity.content.ImageContent;
import ucux.entity.content.InfoContent;
import ucux.entity.session.sd.Info;
import ucux.frame.db.DaoMaster;

/**
 * 新资讯推送的后续处理：资讯拉取并保存后，把它的图片资源导出到本地（图片缓存），打开资讯时不必再下载。
 */
public class Push4InfoForNewBiz {

    private static final String TAG = "Push4InfoForNewBiz";

    /**
     * 异步导出资源文件
     *
     * @param infoId 推送所指资讯的ID（{@link ucux.entity.common.BasePushMsg#getRID()}）
     */
    public void exportAsyn(final long infoId) {
        if (infoId <= 0) return;
        ThreadPoolManager.getInstance().start(new Runnable() {
            @Override
            public void run() {
                export(infoId);
            }
        });
    }

    /**
     * An info that is not stored, or has no images, exports nothing; a failed image is logged and
     * the rest are still exported.
     */
    private void export(long infoId) {
        Info info;
        try {
            info = DaoMaster.INSTANCE.getInfoDao().getDao().load(infoId);
        } catch (Exception e) {
            Log.e(TAG, "资讯读取失败：" + infoId, e);
            return;
        }
        if (info == null) return;
        InfoContent content = info.getInfoContent();
        if (content == null) return;
        List<ImageContent> images = content.getImageList();
        if (images == null || images.isEmpty()) return;

        Context ctx = CoreApp.Companion.instance();
        for (ImageContent image : images) {
            if (image == null) continue;
            String url = image.getLUrl();
            if (TextUtils.isEmpty(url)) continue;
            try {
                GlideSupport.loadFile(ctx, url);
            } catch (Exception e) {
                Log.e(TAG, "资源导出失败：" + url, e);
            }
        }
    }
}
