package ucux.mdl.belmerex.ui.share.search

/**
 * Callbacks from SearchBarHelper for the search key and the cancel button.
 */
interface SearchBarInteraction {
    /**
     * 查询，在软键盘上按下搜索键时调用。
     * @param content 输入文字
     */
    fun onSearchBarSearchClick(content: String)

    /**
     * 按下结束查询按钮
     */
    fun onSearchBarCancelClick()
}
