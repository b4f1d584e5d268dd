/*
 * Lets a Kotlin function act as TextView.OnEditorActionListener by passing the view, action id and
 * key event through.
 */
package ucux.mdl.belmerex.ui.share.search

internal class SwsSearchFragmentKtSamOnEditorActionListener(private val function: (android.widget.TextView?, kotlin.Int, android.view.KeyEvent?) -> kotlin.Boolean) : android.widget.TextView.OnEditorActionListener {
    override fun onEditorAction(arg0: android.widget.TextView?, arg1: kotlin.Int, arg2: android.view.KeyEvent?): kotlin.Boolean {
        // Returning true from the function marks the editor action as consumed, so Android skips
        // its default handling.
        return function.invoke(arg0, arg1, arg2)
    }
}
