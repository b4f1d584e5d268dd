/*
 * Handles a push that clears image caches in two places: the image loader's cache and the image
 * cache directory on storage.
 */
package ucux.app.push2.cmd;

import halo.android.pig.content.PigStorage;
import halo.common.util.Util_fileKt;

import ucux.app.UXApp;
import ucux.app.push2.SingleCommand;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.BasePushMsg;

/**
 * 清除图片Cache
 */
public class ClearImg extends SingleCommand {

    public ClearImg(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {
        ImageLoader.clearAllCache(UXApp.instance());
        // This runs only after the loader cache is cleared; an exception there skips the directory
        // deletion.
        Util_fileKt.deleteAll(PigStorage.getImageCacheDirectory());
    }
}
