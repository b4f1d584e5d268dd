/*
 * Turns a Kotlin function into a View.OnClickListener that forwards each click's view, possibly
 * null, to it.
 */
package ucux.mdl.belmerex.ui.share.usermember

internal class UserMemberSelectDialogKtSamOnClickListener(private val function: (android.view.View?) -> Unit) : android.view.View.OnClickListener {
    override fun onClick(arg0: android.view.View?) {
        return function.invoke(arg0)
    }
}
