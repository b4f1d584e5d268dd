/*
 * Wraps a sub-app, a sub-app category or a bare marker into one list item with a view type, so
 * list code can tell titles, fold rows, edit buttons, web pages, wrap lines and sized app tiles
 * apart. The constructors are private, so the companion's convert methods are the only way to
 * build a wrapper, and each sets itemViewType once. spanSize maps that type to a width from 1 to
 * 4, and the is* properties test it for the special rows.
 */
package ucux.app.v4.activitys.home.index

import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory

class SubAppWrapper {
    /**
     * Set only for app tiles built by convertSubAppList; null for every other type.
     */
    var subApp: SubApp? = null

    /**
     * Set only for category titles and fold rows.
     */
    var subAppCategory: SubAppCategory? = null

    /**
     * Filled in only by convertWebPage, after construction; otherwise null and 0.
     */
    var webPageUrl: String? = null
    var webPageHeight: Int = 0


    private constructor(itemViewType: Int) {
        this.itemViewType = itemViewType
    }

    private constructor(subApp: SubApp) {
        this.subApp = subApp
        // elemSize encodes rows and columns, e.g. 14 = 1x4, 24 = 2x4
        when (subApp.elemSize) {
            14 ->
                itemViewType = VIEW_TYPE_LAYOUT_1X4
            24 ->
                itemViewType = VIEW_TYPE_LAYOUT_2X4
            11 ->
                itemViewType = VIEW_TYPE_LAYOUT_1X1
            12 ->
                itemViewType = VIEW_TYPE_LAYOUT_1X2
            else ->
                itemViewType = VIEW_TYPE_LAYOUT_1X1
        }
    }

    private constructor(subAppCategory: SubAppCategory, type: Int) {
        this.subAppCategory = subAppCategory
        this.itemViewType = type
    }

    /**
     * The initializer runs before any constructor body, so the value each constructor assigns is
     * the one kept; the private setter stops later changes from outside.
     */
    var itemViewType: Int = 0
        private set


    val isCategoryTitle: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_TITLE

    val isEditView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_EDIT

    val isWebPage: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_WEB_PAGE

    val isFoldView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_FOLD

    /**
     * Full-width rows, including 2x4 tiles, take 4 spans; 1x2 tiles and fold rows take 2; anything
     * else takes 1. For example, elemSize 12 maps to 1X2 and returns 2.
     */
    val spanSize: Int
        get() {
            when (itemViewType) {
                VIEW_TYPE_LAYOUT_1X4, VIEW_TYPE_LAYOUT_TITLE, VIEW_TYPE_LAYOUT_EDIT, VIEW_TYPE_LAYOUT_WEB_PAGE, VIEW_TYPE_WRAP_LINE, VIEW_TYPE_LAYOUT_2X4 -> return 4
                VIEW_TYPE_LAYOUT_1X2, VIEW_TYPE_LAYOUT_FOLD -> return 2
                VIEW_TYPE_LAYOUT_1X1 -> return 1
                else -> return 1

            }
        }

    companion object {

        //布局类型
        val VIEW_TYPE_LAYOUT_1X1 = 0                //1x1 view
        var VIEW_TYPE_LAYOUT_1X2 = 1                //1x2 view
            private set
        var VIEW_TYPE_LAYOUT_1X4 = 2                //1x4 view
            private set
        var VIEW_TYPE_LAYOUT_2X4 = 4                //2x4 view
            private set
        var VIEW_TYPE_LAYOUT_TITLE = 5                //category view
            private set
        var VIEW_TYPE_LAYOUT_EDIT = 6                //编辑view
            private set
        var VIEW_TYPE_LAYOUT_WEB_PAGE = 7            //web view
            private set
        var VIEW_TYPE_LAYOUT_FOLD = 8            // 折叠
            private set
        var VIEW_TYPE_WRAP_LINE = 9            // wrap_line
            private set

        @JvmStatic fun convertCategory(subAppCategory: SubAppCategory): SubAppWrapper {
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_TITLE)
        }

        /**
         * A null list yields an empty list; items keep their input order and each takes its type
         * from elemSize.
         */
        @JvmStatic fun convertSubAppList(subAppList: List<SubApp>?): List<SubAppWrapper> {
            val wrapperList = ArrayList<SubAppWrapper>()
            if (subAppList != null) {
                for (i in subAppList.indices) {
                    wrapperList.add(SubAppWrapper(subAppList[i]))
                }
            }
            return wrapperList
        }

        @JvmStatic fun convertSubAppEdit(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_LAYOUT_EDIT)
        }

        @JvmStatic fun convertWebPage(url: String, height: Int): SubAppWrapper {
            val wrapper = SubAppWrapper(VIEW_TYPE_LAYOUT_WEB_PAGE)
            wrapper.webPageUrl = url
            wrapper.webPageHeight = height
            return wrapper
        }

        @JvmStatic fun covertFoldSubApp(subAppCategory: SubAppCategory): SubAppWrapper {
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_FOLD)
        }

        @JvmStatic fun covertWrapLine(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_WRAP_LINE)
        }
    }
}
