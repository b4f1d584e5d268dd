/*
 * A refresh fragment whose content view is a layout with an empty-state view. After the base class
 * sets up its views, it keeps that view as a TextView for subclasses.
 */
package ucux.mdl.common.widget.refresh

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ucux.mdl.common.R

abstract class RefreshFragment2 : RefreshFragment() {

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.share_layout_smart_refresh_empty, container, false)
    }

    protected var emptyTextView: TextView? = null

    override fun initViews(view: View) {
        super.initViews(view)
        // The as? cast gives null when the view is missing or is not a TextView, so subclasses
        // must check for null before use.
        emptyTextView = view.findViewById<View>(R.id.empty_view) as? TextView
    }

}
