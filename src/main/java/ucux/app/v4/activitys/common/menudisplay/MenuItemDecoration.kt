/*
 * Builds the divider decoration for menu lists: items are grouped into blocks by runs of equal
 * GSno values, each block gets edge lines and inset dividers between its items, and groups are
 * separated by a gap in the light theme background colour. The checker reads the adapter's items
 * each time it is asked about a position, so block boundaries come from the adapter's data at that
 * moment.
 */
package ucux.app.v4.activitys.common.menudisplay

import android.content.Context

import halo.common.android.widget.ItemDecorationLinearBlock

import ucux.app.R

class MenuItemDecoration{
    companion object{
        /**
         * Colours and sizes come from app resources, and the last group divider is left out unless
         * showLastGroupDivider is true.
         */
        fun create(ctx:Context, checker: ItemDecorationLinearBlock.BlockAttrChecker, showLastGroupDivider : Boolean = false): ItemDecorationLinearBlock {
            val gridColor = ctx.resources.getColor(R.color.divider_gray)
            val leftPadding = ctx.resources.getDimensionPixelSize(R.dimen.line_left_padding_15)
            val groupDividerSize = ctx.resources.getDimensionPixelSize(R.dimen.margin_view_big)
            return ItemDecorationLinearBlock.Builder(checker)
                    .setBlockEdgeColor(gridColor)
                    .setBlockDividerColor(gridColor)
                    .setBlockDividerLeftMargin(leftPadding)
                    .setBlockDividerMarginColor(ctx.resources.getColor(R.color.white))
                    .setGroupDividerColor(ctx.resources.getColor(R.color.theme_light_gray_bg))
                    .setGroupDividerSize(groupDividerSize)
                    .isShowLastGroupDivider(showLastGroupDivider)
                    .build()
        }

        /**
         * Convenience overload that uses the GSno-based checker and keeps the default of no last
         * group divider.
         */
        fun create(ctx:Context, adapter: MenuDisplayAdapter): ItemDecorationLinearBlock {
            return create(ctx, createCheck(adapter))
        }

        // Items with the same GSno form one block; a change of GSno starts a new block
        fun createCheck(adapter: MenuDisplayAdapter) = object : ItemDecorationLinearBlock.BlockAttrChecker{
            override fun isLastItem(positon: Int): Boolean {
                return positon == adapter.itemCount - 1
            }

            // Position 0 always starts a block; otherwise an item starts one when its GSno differs
            // from the previous item's, e.g. GSno values 1,1,2 give top edges at positions 0 and
            // 2. A failed lookup is printed and counted as no edge.
            override fun isTopEdge(positon: Int): Boolean {
                if(positon == 0){
                    return true
                }
                try {
                    val parentData = adapter.getItem(positon - 1)
                    val data = adapter.getItem(positon)
                    if(parentData.menuDisplayGSno != data.menuDisplayGSno){
                        return true
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                return false
            }

            // Mirror of isTopEdge: the last position, or a GSno change to the next item, ends a
            // block, so 1,1,2 gives bottom edges at positions 1 and 2.
            override fun isBottomEdge(positon: Int): Boolean {
                try {
                    if(positon == adapter.itemCount - 1){
                        return true
                    } else {
                        val nextData = adapter.getItem(positon + 1)
                        val data = adapter.getItem(positon)
                        if(nextData.menuDisplayGSno != data.menuDisplayGSno){
                            return true
                        }
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                return false
            }

            // A divider goes below an item only when the next item shares its GSno, so for 1,1,2
            // only position 0 gets one, and the last item never does.
            override fun isBlockDivider(positon: Int): Boolean {
                try {
                    if(positon == adapter.itemCount - 1){
                        return false
                    } else {
                        val data = adapter.getItem(positon)
                        val nextData = adapter.getItem(positon + 1)
                        if(nextData.menuDisplayGSno == data.menuDisplayGSno){
                            return true
                        }
                    }
                }catch (ex:Exception){
                    ex.printStackTrace()
                }
                return false
            }
        }
    }
}
