/*
 * Callbacks given the ApiResult for an invalid token or server maintenance.
 */
package ucux.core.net.base;

import ucux.core.content.net.base.ApiResult;

public interface OnTokenInvalidListener {

    void onApiTokenInvalid(ApiResult apiResult);

    void onServerMaintain(ApiResult apiResult);
}
