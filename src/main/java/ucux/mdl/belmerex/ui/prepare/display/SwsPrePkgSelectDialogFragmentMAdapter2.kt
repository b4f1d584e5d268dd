/*
 * Each call builds a new SwsPrePkgSelectDialogAdapter for the fragment, which must be attached to
 * a context.
 */
package ucux.mdl.belmerex.ui.prepare.display

private class SwsPrePkgSelectDialogFragmentMAdapter2(private val fragment: SwsPrePkgSelectDialogFragment) : () -> SwsPrePkgSelectDialogAdapter {
    override fun invoke(): SwsPrePkgSelectDialogAdapter {
        return SwsPrePkgSelectDialogAdapter(fragment, fragment.context!!)
    }
}
