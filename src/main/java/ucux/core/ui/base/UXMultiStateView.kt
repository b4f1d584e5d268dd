/*
 * Declares a concrete multi-state view. @JvmOverloads generates the one-, two- and three-argument
 * constructors that layout inflation and code need.
 */
package ucux.core.ui.base

import android.content.Context
import android.util.AttributeSet
import halo.android.pig.ui.multistate.PigMultiStateView

class UXMultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PigMultiStateView(context, attrs, defStyleAttr) {
}
