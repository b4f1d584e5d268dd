/*
 * Callback contract that receives the throwable from a failed API response.
 */
package ucux.frame.api.base

interface ApiResponseErrorListener {
    fun onApiResponseError(e: Throwable)
}
