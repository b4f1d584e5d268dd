/*
 * Adapts a Kotlin lambda into a View.OnClickListener, forwarding each clicked view, possibly null,
 * unchanged.
 */
package ucux.app.v4.activitys.session

import android.view.View

internal class BaseSystemMessageActivityOnClickListener(function: (View?) -> Unit) : View.OnClickListener
{
    private val function: (View?) -> Unit = function

    override fun onClick(view: View?)
    {
        function(view)
    }

}
