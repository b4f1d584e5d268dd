package ucux.app.activitys.contact

import android.view.View

typealias ViewClickHandler = (v:View?) -> Unit
/**
 * Adapts a Kotlin function to View.OnClickListener and passes the view through unchanged.
 */
class ContactPersonNoCachedFragmentSamIAndroidViewViewOnClickListenerClosure0(private val function: ViewClickHandler) : View.OnClickListener{

    override fun onClick(v: View?) {
        function(v);
    }

}
