/*
 * Reports how an OSS request ended: onFailure receives its client or service exception, while
 * onSuccess receives its result.
 */
package com.belmerex.api.upload.alios;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface Callback<Request, Result> {
    void onFailure(Request request, ClientException clientException, ServiceException serviceException);

    void onSuccess(Request request, Result result);
}
