/*
 * ZX upload processor: it gets its OSS access token from the ZX API and uses "zx" as its module
 * path.
 */
package ucux.mdl.common.alioss.processor;

import rx.Observable;

import ucux.entity.common.fileshare.OSSConfig;
import ucux.frame.api.ZXApi;

public class AliOssZXShare extends AliOssProcessor {

    @Override
    protected Observable<OSSConfig> getOSSConfig() {
        return ZXApi.getOSSAccessToken();
    }

    @Override
    protected String getModulePath() {
        return "zx";
    }
}
