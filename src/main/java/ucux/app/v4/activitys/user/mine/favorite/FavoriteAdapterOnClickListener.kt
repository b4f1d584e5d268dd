/*
 * Wraps a lambda as a View.OnClickListener that hands each clicked view straight to it.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.view.View

internal class FavoriteAdapterOnClickListener(function: (View?) -> Unit) : View.OnClickListener
{
    private val function: (View?) -> Unit = function

    override fun onClick(view: View?)
    {
        function(view)
    }

}
