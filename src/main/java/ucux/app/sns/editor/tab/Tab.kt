/*
 * Plain data for an editor tab: type, drawable resource, name and optional icon.
 */
package ucux.app.sns.editor.tab

open class Tab(var type: Int, var drawableId: Int, var name: String, var icon: String = "")
