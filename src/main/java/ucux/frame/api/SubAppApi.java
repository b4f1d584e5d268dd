/*
 * Static facade over a lazily created SubAppService for sub-app, plugin and scene requests. Each
 * method runs checkService, calls the service with PATH "public" and VERSION "v3", and flatMaps
 * the response through an ApiCheckResultFunc built with ApiConfig.RET_DEF_HANDLER, so every method
 * here shares that handler. Nothing is stored locally; results go straight to subscribers.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.entity.common.SubAppDetail;
import ucux.entity.common.SubAppFullModel;
import ucux.entity.common.SubAppSaveUnion;
import ucux.frame.api.impl.SubAppService;

public class SubAppApi{
    static final String PATH="public";
    static final String VERSION="v3";

    /**
     * Shared by all methods and created once by checkService; being public, an instance assigned
     * from outside is kept.
     */
    public static SubAppService service;

    /**
     * Returns early when service exists, so the Retrofit create call runs only while the field is
     * null.
     */
    private static void checkService(){
        if(service!=null){
            return;
        }
        service=ApiClient.getRetrofit().create(SubAppService.class);
    }

    /**
     * Sends the full url to the isTrustHost endpoint and emits the server's Boolean; no host
     * parsing happens here.
     */
    public static Observable<Boolean> isTrustUrlAsync(String url){
        checkService();
        return service.isTrustHost(PATH,VERSION,url)
                .flatMap(new ApiCheckResultFunc<Boolean>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getUserForSelectedSubAppsAsync(){
        checkService();
        return service.getUserForSelectedSubApps(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getGroupForSelectedSubAppsAsync(long groupId){
        checkService();
        return service.getGroupForSelectedSubApps(PATH,VERSION,groupId)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Emits the list returned by the server rather than saList itself.
     */
    public static Observable<List<SubApp>> saveUserSubAppsAsync(List<SubApp> saList){
        checkService();
        return service.saveUserSubApps(PATH,VERSION,saList)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Sends the apps and their categories together in one SubAppSaveUnion request.
     */
    public static Observable<List<SubApp>> saveUserSubAppAndCatgsAsync(SubAppSaveUnion union){
        checkService();
        return service.saveUserSubAppAndCatgs(PATH,VERSION,union)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> saveGroupSubAppsAsync(long groupId, List<SubApp> saList){
        checkService();
        return service.saveGroupSubApps(PATH,VERSION,groupId,saList)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<ExtPlugin>> getExtPluginsAsync(){
        checkService();
        return service.getExtPlugins(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<List<ExtPlugin>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<PlugScense>> getAllScensesAsync(){
        checkService();
        return service.getAllScenses(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<List<PlugScense>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * savedCatgId is forwarded unchanged.
     */
    public static Observable<List<SubAppDetail>> getSubAppDetailAsync(long savedCatgId){
        checkService();
        return service.getSubAppDetail(PATH,VERSION,savedCatgId)
                .flatMap(new ApiCheckResultFunc<List<SubAppDetail>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * A single request returning both sub-apps and plugins in one SubAppFullModel.
     */
    public static Observable<SubAppFullModel> getAllSubAppAndExtPluginAsync(){
        checkService();
        return service.getAllSubAppAndExtPlugin(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<SubAppFullModel>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getUserSavedSubAppsAsync(){
        checkService();
        return service.getUserSavedSubApps(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    /**
     * Group-scoped counterpart of getUserSavedSubAppsAsync, with groupId forwarded unchanged.
     */
    public static Observable<List<SubApp>> getGrpSavedSubAppsAsync(long groupId){
        checkService();
        return service.getGrpSavedSubApps(PATH,VERSION,groupId)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<List<SubApp>> getFoundSubAppsAsync(){
        checkService();
        return service.getFoundSubApps(PATH,VERSION)
                .flatMap(new ApiCheckResultFunc<List<SubApp>>(ApiConfig.RET_DEF_HANDLER));
    }

}
