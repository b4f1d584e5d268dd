/*
 * Forwards each click to the wrapped function with the view as received, so the function must cope
 * with a null view.
 */
package ucux.bl.ext.view

import android.view.View

/**
 * Adapts a Kotlin function to View.OnClickListener; the view passed on may be null.
 */
internal class DisplayTemplateTitleBarClickListener(function: (View?) -> Unit) : View.OnClickListener
{
    private val function: (View?) -> Unit = function

    override fun onClick(view: View?)
    {
        function(view)
    }

}
