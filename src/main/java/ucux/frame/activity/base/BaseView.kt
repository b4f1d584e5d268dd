package ucux.frame.activity.base

/**
 * What a screen shows while a request runs: a loading state, its end, and a failure.
 */
interface BaseView {
    fun showRequestLoading(msg: String)

    fun hideRequestLoading()

    fun showRequestError(e: Throwable?)
}
