/*
 * Value holder that pairs a local file path with an Alibaba OSS client-side exception and
 * service-side exception, and exposes a constant tag string that names this kind of event.
 */
package ucux.mdl.common.alioss.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public class UpErrorEvent {
    public static final String TAG_UPERROR_EVENT = "tag_uperror_event";

    public String localPath;
    public ClientException clientExcepion;
    public ServiceException serviceException;

    public UpErrorEvent(String localPath, ClientException clientExcepion, ServiceException serviceException){
        this.localPath = localPath;
        this.clientExcepion = clientExcepion;
        this.serviceException = serviceException;
    }
}
