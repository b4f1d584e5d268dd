/*
 * Adapts a Kotlin function to TextView.OnEditorActionListener, forwarding the view, action id and
 * key event unchanged.
 */
package ucux.mdl.belmerex.ui.share.search

internal class SearchBarHelperKtSamOnEditorActionListener(private val function: (android.widget.TextView?, kotlin.Int, android.view.KeyEvent?) -> kotlin.Boolean) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(arg0: android.widget.TextView?, arg1: kotlin.Int, arg2: android.view.KeyEvent?): kotlin.Boolean {
        // The function's Boolean is returned as is; true tells Android the action was handled.
        return function.invoke(arg0, arg1, arg2)
    }
}
