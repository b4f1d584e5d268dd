/*
 * Adapts a Kotlin function to View.OnClickListener and passes each clicked view to it unchanged.
 */
package ucux.mdl.common.widget.refresh

import android.view.View
import kotlin.jvm.functions.Function1

internal class RefreshListActionButtonMgrOnClickListener(private val function: Function1<View?, Unit>):
    View.OnClickListener {

  override fun onClick(v: View?) {
    function.invoke(v)
  }

}
