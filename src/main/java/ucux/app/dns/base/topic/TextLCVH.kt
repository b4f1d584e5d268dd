/*
 * Shows a content item as plain text: ContentVHFactory supplies the TextView, and binding copies
 * data.desc into it.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import ucux.entity.content.BaseContent

open class TextLCVH(val view: TextView):BaseContentVH(view){


    constructor(ctx:Context,parent:ViewGroup?=null) : this(ContentVHFactory.createTextView(ctx,parent))

    override fun bindContent(data: BaseContent) {
        view.text = data.desc
    }

}
