/*
 * Base RecyclerView holder whose subclasses fill their views from a BaseContent item through
 * bindContent.
 */
package ucux.app.dns.base.topic

import android.support.v7.widget.RecyclerView
import android.view.View

import ucux.entity.content.BaseContent

abstract class BaseContentVH(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bindContent(data: BaseContent);
}
