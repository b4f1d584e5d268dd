/*
 * Row data extended with arrow visibility and right-side text, which default to a hidden arrow and
 * no text.
 */
package ucux.mdl.common.widget.listtitle

import android.view.View

interface ListTitleData : ListTitleBaseData {

    /**
     * 是否显示详情箭头
     * View.GONE，View.VISIBLE
     */
    val listTitleArrowVisibility: Int
        get() = View.GONE

    /**
     * 返回null，如果没有值
     */
    val listTitleRightDesc: String?
        get() = null

}
