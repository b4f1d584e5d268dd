package ucux.app.v4.activitys.entrance

/**
 * Shared login callbacks for progress, success and failure.
 */
interface LoginBaseView {
    fun showLoginStart()

    fun showLoginFailed(e: Throwable)

    fun showLoginSuccess()

    /**
     * @param process 当前进度
     * @param total   最大进度
     */
    fun showLoginProcess(process: Int, total: Int)
}
