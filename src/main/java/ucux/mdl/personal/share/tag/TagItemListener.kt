/*
 * Callbacks a tag chip uses for taps, plus its two text colors.
 */
package ucux.mdl.personal.share.tag

interface TagItemListener {
    fun onTagItemSelected(label: String?)
    fun onTagItemUnSelected(label: String?)
    val tagItemFocusedTextColor: Int
    val tagItemTextColor: Int
}
