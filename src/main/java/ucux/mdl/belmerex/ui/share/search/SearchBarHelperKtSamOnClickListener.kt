/*
 * Adapts a Kotlin function to View.OnClickListener, handing each clicked view, possibly null, to
 * it.
 */
package ucux.mdl.belmerex.ui.share.search

internal class SearchBarHelperKtSamOnClickListener(private val function: (android.view.View?) -> Unit) : android.view.View.OnClickListener {
    override fun onClick(arg0: android.view.View?) {
        return function.invoke(arg0)
    }
}
