/*
 * Holder for web page content whose item view is a WebPageContentView, sized full width by wrap
 * content on a light gray background. Binding hands any content type straight to that view.
 */
package ucux.app.dns.base.topic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import ucux.app.R
import ucux.core.widget.contentview.WebPageContentView
import ucux.entity.content.BaseContent

class WebPageLCVH : BaseContentVH {

    private val webpageContentView: WebPageContentView

    constructor(ctx: Context) : this(WebPageContentView(ctx))

    constructor(view: View) : super(view) {
        // The cast throws for any other kind of view.
        this.webpageContentView = view as WebPageContentView
        this.webpageContentView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.webpageContentView.setBackgroundResource(R.color.theme_light_gray_bg)
    }

    override fun bindContent(data: BaseContent) {
        webpageContentView.bindValue(data)
    }
}
