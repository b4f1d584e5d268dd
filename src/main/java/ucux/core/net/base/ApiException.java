/*
 * Checked exception carrying an ApiResult, whose message becomes the exception message.
 */
package ucux.core.net.base;

import ucux.core.content.net.base.ApiResult;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public ApiException(ApiResult apiResult) {
        super(apiResult.getMsg());
        _apiResult = apiResult;
    }

    public ApiResult getApiResult() {
        return _apiResult;
    }

    public String getApiMessage() {
        // Returns an empty string instead of null when no result is held.
        return _apiResult == null ? "" : _apiResult.getMsg();
    }

    private ApiResult _apiResult;
}
