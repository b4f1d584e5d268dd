/*
 * Describes a tag-editing screen: initial tags, nav-more action, title, button text and tag length
 * limit.
 */
package ucux.mdl.personal.share.tag

import android.app.Activity

abstract class TagEditScene {
    abstract val tagData: Array<String>?
    abstract fun onNavMoreClick(activity: Activity, values: Array<String>)
    open val title: String = "添加标签"
    open val navMoreText: String = "确定"
    open val maxTagContentLength: Int = 10
}
