/*
 * Generic callback contract that receives a successful API response value.
 */
package ucux.frame.api.base

interface ApiResponseListener<T> {
    fun onApiResponse(response: T)
}
