/*
 * Wraps miscellaneous "ext" endpoints at version "v3" through a lazily created OtherService. The
 * result check differs between methods. Group, float-setting and user-detail calls pass
 * RET_DEF_HANDLER, and the custom app list and home page use the no-argument check. The system
 * command returns the raw ApiResult. getHomeWebPage also writes each page it emits into the user
 * cache.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

import ucux.core.content.net.base.ApiResult;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.base.FloatSetting;
import ucux.entity.common.HomeWebPage;
import ucux.entity.common.diplaytmp.UserExtraDetail;
import ucux.entity.relation.contact.GroupDetail;
import ucux.entity.session.sd.AppSD;
import ucux.frame.api.impl.OtherService;
import ucux.mgr.cache.AppDataCache;
import ucux.mgr.cache.UserCache;

import static ucux.frame.network.ApiConfig.RET_DEF_HANDLER;

public class OtherApi {
    private static final String PATH = "ext";
    private static final String VERSION = "v3";
    public static OtherService service;

    private static void checkService(){
        if(service==null){
            service = ApiClient.getRetrofit().create(OtherService.class);
        }
    }

    public static Observable<List<AppSD>> getCustomAppSdListAsync() {
        checkService();
        return service.getCustomSds(PATH, VERSION).flatMap(new ApiCheckResultFunc<List<AppSD>>());
    }

    public static Observable<ApiResult<Object>> doSystemCommandAsync(String nick, String param) {
        checkService();
        // No check function is applied, so callers receive the ApiResult wrapper and must inspect
        // its outcome themselves.
        return service.doSystemCommand(PATH, VERSION, nick, param);

    }

    public static Observable<HomeWebPage> getHomeWebPage() {
        checkService();
        return service.getHomeWebPage(PATH, VERSION).flatMap(new ApiCheckResultFunc<HomeWebPage>())
                .doOnNext(new Action1<HomeWebPage>() {
                    @Override
                    public void call(HomeWebPage hp) {
                        //hp缓存
                        UserCache.saveHomeWebPage(AppDataCache.instance().getUID(), hp);

                    }
                });
    }

    public static Observable<GroupDetail> getGroupInfo(long groupId){
        checkService();
        return service.getGroupInfo(PATH,VERSION,groupId).flatMap(new ApiCheckResultFunc<GroupDetail>( RET_DEF_HANDLER));
    }

    public static Observable<FloatSetting> getSysFloatSetting(int type){
        checkService();
        return service.getSysFloatSetting(PATH,VERSION,type).flatMap(new ApiCheckResultFunc<FloatSetting>( RET_DEF_HANDLER));
    }

    public static Observable<List<UserExtraDetail>> getUserExtraDetail(long userId){
        checkService();
        return service.getUserExtraDetail(PATH,VERSION,userId).flatMap(new ApiCheckResultFunc<List<UserExtraDetail>>( RET_DEF_HANDLER));

    }
}
