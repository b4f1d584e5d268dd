/*
 * Holds a file content item by wrapping a FileContentView on a light gray background and binding
 * FileContent to it.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View

import ucux.app.R
import ucux.app.views.widgets.FileContentView
import ucux.entity.content.BaseContent
import ucux.entity.content.FileContent

class FileLCVH(view: View) : BaseContentVH(view) {

    constructor(ctx: Context) : this(FileContentView(ctx))

    private val fileContentView = (view as FileContentView).apply {
        setBackgroundResource(R.color.theme_light_gray_bg)
    }

    override fun bindContent(data: BaseContent) {
        // The cast is unchecked, so binding any BaseContent that is not a FileContent throws
        // ClassCastException.
        fileContentView.bindValue(data as FileContent)
    }

}
