/*
 * Reports when a refresh ends and whether it succeeded.
 */
package ucux.mdl.common.widget.refresh

interface RefreshView {
    fun finishRefresh(success: Boolean)
}
