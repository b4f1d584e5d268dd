/*
 * Lets a browser host be told that page loading has finished.
 */
package ucux.app.browser.v2

interface BrowserLoadingView {

    fun onBrowserLoadFinished()
}
