/*
 * Extends the lite header view with the full header's extra areas: the sub-app row, the new album
 * and file bars, and the group card. Each has a render and a hide call that the presenter picks
 * between.
 */
package ucux.app.info.header

import ucux.entity.common.SubApp
import ucux.impl.view.LiteHeaderInfo

/**
 * 首页 headerView 接口定义
 */
interface InfoHeaderView : LiteInfoHeaderView {


    /**
     * 显示HeadSubAppView
     */
    fun renderHeadSubAppView(datas: List<SubApp>?, gid: Long)

    /**
     * Takes the group id like its render counterpart, even though it only hides the row.
     */
    fun hideHeadSubAppView(gid: Long)

    /**
     * 显示相册信息view
     */
    fun renderNewAlbumMsgView(msg: String)

    /**
     * 显示文件信息view
     */
    fun renderNewFileMsgView(msg: String)

    /**
     * 隐藏相册信息view
     */
    fun hideNewAlbumMsgView()

    /**
     * 隐藏文件信息view
     */
    fun hideNewFileMsgView()
    /**
     * render 群名片卡片信息view
     */
    fun renderHeaderCardInfoView(liteHeaderInfo:LiteHeaderInfo)

    /**
     * 隐藏群名片卡片信息view
     */
    fun hideHeaderCardInfoView()
}
