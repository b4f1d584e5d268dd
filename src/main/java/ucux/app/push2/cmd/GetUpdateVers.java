/*
 * Fetches the latest version info and caches it. It then compares the installed version name with
 * the current and minimum versions and posts either a force update event or a suggest update
 * event.
 */
package ucux.app.push2.cmd;

import halo.common.android.util.Util_apkKt;

import ucux.app.UXApp;
import ucux.app.biz.PushBiz;
import ucux.app.push2.SingleCommand;
import ucux.core.content.net.base.ApiScheduler;
import ucux.entity.base.VersionInfo;
import ucux.entity.common.BasePushMsg;
import ucux.frame.api.BaseApi;
import ucux.frame.manager.EventCenter;
import ucux.mgr.cache.AppDataCache;

/**
 * 检查版本更新
 */
public class GetUpdateVers extends SingleCommand {

    @SuppressWarnings("ConstantConditions")
    public GetUpdateVers(BasePushMsg pushMessageModel) {
        super(pushMessageModel);
    }

    @Override
    public void execute() throws Exception {

        // This blocks until the first value arrives, and first() throws if the stream completes
        // empty.
        VersionInfo versionInfo = BaseApi.getUpdateVersAsync().compose(new ApiScheduler<VersionInfo>()).toBlocking().first();
        // The info is cached before any comparison, even when no update is needed.
        AppDataCache.instance().setUpdateVer(versionInfo, true);
        String curVerStr = versionInfo.getCurAppVer();
        String minVerStr = versionInfo.getMinAppVer();
        String verName = Util_apkKt.getVersionName(UXApp.instance());

        // Versions are compared part by part, numerically where a part is a number, so for
        // example "1.9" is less than "1.10" here.
        if (PushBiz.compareVersion(verName, curVerStr) < 0) {

            // This is reached only when the installed version is below current: installed 1.2 with
            // minimum 1.5 forces the update, while installed 1.6 only gets a suggestion.
            if (PushBiz.compareVersion(verName, minVerStr) < 0) {
                EventCenter.OtherEvent.postForceVersion(versionInfo);

            } else {
                EventCenter.OtherEvent.postSuggestVersion(versionInfo);
            }
        }
    }
}
