/*
 * Gates subclass work in execute behind login and network checks; a failed check returns silently,
 * and any exception from execute is printed, not propagated.
 */
package ucux.app.push2;

import halo.common.android.util.Util_deviceKt;

import ucux.app.UXApp;
import ucux.mgr.cache.AppDataCache;

public abstract class BatchCommand implements PushCommand {
    @Override
    public void executeCmd() {
        if (!AppDataCache.instance().isLogin())
            return;
        if(!Util_deviceKt.isNetworkConnected(UXApp.instance()))
            return;
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public abstract void execute() throws Exception;
}
