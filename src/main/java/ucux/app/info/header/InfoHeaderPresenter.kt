/*
 * Declares the steps a header presenter runs to fill each area of a group header, each keyed by
 * group id; the implementation decides per area whether to render or hide.
 */
package ucux.app.info.header

/**
 * 首页 headerView presenter
 */
interface InfoHeaderPresenter {

    fun init(gid: Long)
    /**
     * 初始化 HeaderSubAppView
     */
    fun initHeaderSubAppView(gid: Long)

    /**
     * 初始化相册信息view
     */
    fun initHeaderNewAlbumMsgView(gid: Long)

    /**
     * 初始化文件信息view
     */
    fun initHeaderNewFileMsgView(gid: Long)

    /**
     * 初始化草稿信息view
     */
    fun initHeaderDraftViews(gid: Long)

    /**
     * 初始化批注信息view
     */
    fun initHeaderCommentView(gid: Long)

    /**
     * 初始化群名片header卡片信息
     */
    fun initHeaderGroupCardInfo(gid: Long)
}
