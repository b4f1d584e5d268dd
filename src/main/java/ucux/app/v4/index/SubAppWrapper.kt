/*
 * Wraps a sub-app, a category, or a bare marker (edit button, web page, fold, forced line break)
 * as one list item with a fixed view type, and maps that type to a span size. All constructors are
 * private, so the companion's factory methods are the only way to build one. Each factory fixes
 * the view type; for a sub-app the type comes from its element size. Only the fields that fit the
 * factory are set: sub-app, category, or web URL and height, and the rest stay null or 0.
 */
package ucux.app.v4.index

import ucux.entity.common.SubApp
import ucux.entity.common.SubAppCategory

class SubAppWrapper {
    var subApp: SubApp? = null
    var subAppCategory: SubAppCategory? = null
    var itemViewType: Int = 0
        /**
         * Set only by the constructors, so a wrapper's type never changes after it is built.
         */
        private set
    //网页url
    var webPageUrl: String? = null
    //网页现实高度
    var webPageHeight: Int = 0

    /**
     * 证明传递过来的不是正常应用
     *
     * @return
     */
    val isCategoryTitle: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_TITLE

    val isEditView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_EDIT

    val isWebPage: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_WEB_PAGE

    val isFoldView: Boolean
        get() = itemViewType == VIEW_TYPE_LAYOUT_FOLD

    /**
     * For example, a sub-app with element size 24 gets VIEW_TYPE_LAYOUT_2X4 and so a span of 4.
     * Title, edit, web page and line-break markers share that largest span, fold gets 2, and any
     * unlisted type falls back to 1.
     */
    val spanSize: Int
        get() {
            if (itemViewType == VIEW_TYPE_LAYOUT_1X1) {
                return 1
            } else if (itemViewType == VIEW_TYPE_LAYOUT_1X2) {
                return 2
            } else if (itemViewType == VIEW_TYPE_LAYOUT_1X4
                    || itemViewType == VIEW_TYPE_LAYOUT_2X4
                    || itemViewType == VIEW_TYPE_LAYOUT_TITLE
                    || itemViewType == VIEW_TYPE_LAYOUT_EDIT
                    || itemViewType == VIEW_TYPE_LAYOUT_WEB_PAGE
                    || itemViewType == VIEW_TYPE_WRAP_LINE) {
                return 4
            } else if (itemViewType == VIEW_TYPE_LAYOUT_FOLD) {
                return 2
            }
            return 1
        }

    private constructor(subApp: SubApp) {
        this.subApp = subApp
        // Only element sizes 11, 12, 14 and 24 have their own layout; any other value, such as 13
        // or 0, is shown as 1X1 with span 1.
        when(subApp.getElemSize()) {
            11 -> itemViewType = VIEW_TYPE_LAYOUT_1X1
            12 -> itemViewType = VIEW_TYPE_LAYOUT_1X2
            14 -> itemViewType = VIEW_TYPE_LAYOUT_1X4
            24 -> itemViewType = VIEW_TYPE_LAYOUT_2X4
            //现在默认使用11
            else -> itemViewType = VIEW_TYPE_LAYOUT_1X1
        }
    }

    /**
     * Used for marker items that carry neither a sub-app nor a category, so both stay null.
     */
    private constructor(viewType: Int) {
        this.itemViewType = viewType
    }

    private constructor(subAppCategory: SubAppCategory, viewType: Int) {
        this.subAppCategory = subAppCategory
        this.itemViewType = viewType
    }



    companion object {
        /**
         * These codes are stored in itemViewType and compared by the is-checks and spanSize; each
         * trailing comment gives the matching element size or role.
         */
        val VIEW_TYPE_LAYOUT_1X1 = 0//11
        val VIEW_TYPE_LAYOUT_1X2 = 1//12
        val VIEW_TYPE_LAYOUT_1X4 = 2//14
        val VIEW_TYPE_LAYOUT_2X4 = 4//24
        val VIEW_TYPE_LAYOUT_TITLE = 5//标题栏目
        val VIEW_TYPE_LAYOUT_EDIT = 6//编辑栏目
        val VIEW_TYPE_LAYOUT_WEB_PAGE = 7//web界面
        val VIEW_TYPE_LAYOUT_FOLD = 8//收起
        val VIEW_TYPE_WRAP_LINE = 9//强制换行


        /**
         * 转换栏目为item
         *
         * @param subAppCategory
         * @return
         */
        @JvmStatic
        fun convertCategory(subAppCategory: SubAppCategory): SubAppWrapper {
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_TITLE)
        }


        /**
         * 转换栏目下的应用集合
         *
         * @param subAppList
         * @return
         */
        @JvmStatic
        fun convertSubAppList(subAppList: List<SubApp>?): List<SubAppWrapper> {
            // A null input yields an empty list, never null; otherwise there is one wrapper per
            // app, in the same order.
            val subAppList_result = ArrayList<SubAppWrapper>()
            if (subAppList != null) {
                for (i in subAppList.indices) {
                    subAppList_result.add(SubAppWrapper(subAppList[i]))
                }
            }
            return subAppList_result
        }

        /**
         * 转义添加编辑icon
         *
         * @return
         */
        @JvmStatic
        fun convertSubAppEdit(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_LAYOUT_EDIT)
        }

        @JvmStatic
        fun convertWebPage(url: String, height: Int): SubAppWrapper {
            // The URL and height are set only here; every other wrapper keeps null and 0.
            val webPageWrapper = SubAppWrapper(VIEW_TYPE_LAYOUT_WEB_PAGE)
            webPageWrapper.webPageUrl = url
            webPageWrapper.webPageHeight = height
            return webPageWrapper
        }

        /**
         * fold数据
         */
        @JvmStatic
        fun covertFoldSubApp(subAppCategory: SubAppCategory): SubAppWrapper {
            // Keeps the category like a title item does, but with the fold type, so spanSize gives
            // 2 instead of 4.
            return SubAppWrapper(subAppCategory, VIEW_TYPE_LAYOUT_FOLD)
        }

        /**
         * 强制换行
         */
        @JvmStatic
        fun covertWrapLine(): SubAppWrapper {
            return SubAppWrapper(VIEW_TYPE_WRAP_LINE)
        }
    }
}
