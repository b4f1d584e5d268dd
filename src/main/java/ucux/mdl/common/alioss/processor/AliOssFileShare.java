/*
 * File-share upload processor: it gets its OSS configuration from the file config API and uses
 * "fileshare" as its module path.
 */
package ucux.mdl.common.alioss.processor;

import rx.Observable;

import ucux.entity.common.fileshare.OSSConfig;
import ucux.frame.api.BaseApi;

public class AliOssFileShare extends AliOssProcessor {

    @Override
    protected Observable<OSSConfig> getOSSConfig() {
        return BaseApi.getOSSFileConfig();
    }

    @Override
    protected String getModulePath() {
        return "fileshare";
    }
}
