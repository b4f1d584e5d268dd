/*
 * Video upload processor: its OSS configuration comes from the video access-token call, its module
 * path is "video", and its upload maximum is Long.MAX_VALUE.
 */
package ucux.mdl.common.alioss.processor;

import rx.Observable;

import ucux.entity.common.fileshare.OSSConfig;
import ucux.frame.api.BaseApi;

public class AliOssVideoShare extends AliOssProcessor {


    @Override
    protected Observable<OSSConfig> getOSSConfig() {
        return BaseApi.getOSSVideoAccessToken();
    }

    @Override
    protected String getModulePath() {
        return "video";
    }

    @Override
    public long getUploadMaxSize() {
        return Long.MAX_VALUE;
    }
}
