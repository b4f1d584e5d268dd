/*
 * View.OnClickListener adapter whose onClick calls the stored lambda with the clicked, nullable
 * view.
 */
package ucux.bl.ext.view

import android.view.View

internal class TagDisplayTemplateViewOnClickListener(function: (View?) -> Unit) : View.OnClickListener
{
    private val function: (View?) -> Unit = function

    override fun onClick(view: View?)
    {
        function(view)
    }

}
