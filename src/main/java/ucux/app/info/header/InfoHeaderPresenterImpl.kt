/*
 * Fills the full group header. Each init method here reads one kind of data for the gid from a biz
 * helper or the group DAO. It either renders that data into the InfoHeaderView or hides the area
 * when nothing is there. The methods not overridden here come from the lite presenter it extends.
 */
package ucux.app.info.header

import ucux.app.biz.BasePushMsgBiz
import ucux.app.biz.SubAppBiz
import ucux.entity.common.BasePushMsg
import ucux.entity.common.SubApp
import ucux.frame.db.DaoMaster
import ucux.impl.view.LiteHeaderInfo

/**
 * 首页 headerView presenter 实现
 */
 open class InfoHeaderPresenterImpl(override val view: InfoHeaderView) : LiteInfoHeaderPresenterImpl(view as LiteInfoHeaderView) {

    // view is overridden with the full view type so subclasses can reach the album, file,
    // sub-app and card methods.

    override fun initHeaderNewAlbumMsgView(gid: Long) {
        // A null message hides the album bar; otherwise only the message title is passed to the
        // view.
        val msg: BasePushMsg? = BasePushMsgBiz.getGroupNewAlbumBasePushMsg(gid)
        if (msg == null) {
            view.hideNewAlbumMsgView()
        } else {
            view.renderNewAlbumMsgView(msg.title)
        }
    }

    override fun initHeaderNewFileMsgView(gid: Long) {
        val msg: BasePushMsg? = BasePushMsgBiz.getGroupNewFileBasePushMsg(gid)
        if (msg == null) {
            view.hideNewFileMsgView()
        } else {
            view.renderNewFileMsgView(msg.title)
        }
    }

    override fun initHeaderSubAppView(gid: Long) {
        val list: MutableList<SubApp>? = SubAppBiz.getGroupSubApps(gid)
        // Both a null and an empty list hide the sub-app row, so renderHeadSubAppView only
        // receives at least one entry.
        if(list==null||!list.any()){
            view.hideHeadSubAppView(gid)
        }else{
            view.renderHeadSubAppView(list, gid)
        }
    }

    override fun initHeaderGroupCardInfo(gid: Long) {
        var group = DaoMaster.groupDao.queryByGid(gid)
        // The card is hidden when no group is stored for the gid or its showHead flag is off.
        if (group == null||!group.showHead) {
            view.hideHeaderCardInfoView()
        } else {
            // The anonymous LiteHeaderInfo reads the group's fields each time the view asks, and
            // always requests the arrow.
            var liteHeaderInfo: LiteHeaderInfo = object : LiteHeaderInfo {
                override fun getLiteHeaderInfoDefImageRes(): Int {
                    return group.defResId
                }

                override fun getLiteHeaderInfoImage(): String {
                    return group.head
                }

                override fun getLiteHeaderInfoTitle(): String {
                    return group.name
                }

                override fun getLiteHeaderInfoDesc(): String {
                    return group.desc
                }

                override fun isShowLiteHeaderInfoArrow(): Boolean {
                    return true
                }
            }
            view.renderHeaderCardInfoView(liteHeaderInfo)
        }
    }




}
