/*
 * These are the callbacks EditorPresenter uses: two redirects when no publish target is set, a
 * success signal, and loading and error display; context() exposes the page's Context.
 */
package ucux.app.dns.editor

import android.content.Context
import ucux.entity.content.BaseContent

/**
 * What EditorPresenter asks of the editor page.
 */
interface EditorView {
    fun jumpToSelectGroupsPage(contentList: List<BaseContent>, multi: Boolean)

    fun jumpToEditSettingPage(contentList: List<BaseContent>)

    fun uploadSuccess()

    fun showLoading(message: String?)

    fun hideLoading()

    fun showError(message: String?)

    fun context(): Context
}
