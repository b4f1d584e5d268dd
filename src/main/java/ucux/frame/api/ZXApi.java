/*
 * Wraps the "zx" service's calls for ZiXun modules and an OSSConfig access token as RxJava
 * observables. The Retrofit service is created on first use and then reused. Both calls send PATH
 * and VERSION and flat-map the response through ApiCheckResultFunc with ApiConfig.RET_DEF_HANDLER.
 */
package ucux.frame.api;

import java.util.List;

import rx.Observable;

import ucux.frame.network.ApiConfig;
import ucux.core.content.net.client.ApiClient;
import ucux.core.content.net.func.ApiCheckResultFunc;
import ucux.entity.base.ZiXunModule;
import ucux.entity.common.fileshare.OSSConfig;
import ucux.frame.api.impl.ZXApiService;

public class ZXApi {
    protected static final String PATH = "zx";
    protected static final String VERSION = "v3";


    /**
     * Public, so another instance can be assigned; checkService only creates one while this is
     * null.
     */
    public static ZXApiService service;

    protected static void checkService() {
        if (service == null)
            service = ApiClient.getRetrofit().create(ZXApiService.class);
    }

    public static Observable<List<ZiXunModule>> getZiXunModules() {
        checkService();
        return service.getZiXunModules(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<List<ZiXunModule>>(ApiConfig.RET_DEF_HANDLER));
    }

    public static Observable<OSSConfig> getOSSAccessToken() {
        checkService();
        return service.getOSSAccessToken(PATH, VERSION)
                .flatMap(new ApiCheckResultFunc<OSSConfig>(ApiConfig.RET_DEF_HANDLER));
    }

}
