/*
 * Drives the header at the top of a group's info screen. It routes clicks on header areas to
 * navigation, and it listens on the event bus for pushes about comments, albums, files and
 * sub-apps of its own group, asking the presenter to re-render the matching part. Subclasses
 * supply the view, the presenter and the failed-message and new-comment actions. onCreate must run
 * first, since it registers with the bus and initializes the presenter for gid, and onDestroy
 * unregisters.
 */
package ucux.app.info.header

import android.app.Activity
import android.view.View
import org.simple.eventbus.Subscriber
import ucux.app.R
import ucux.app.biz.BasePushMsgBiz
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.core.content.invokeOnUiThreadSafely
import ucux.core.content.rout.UxIntent
import ucux.entity.push.msg.AlbumMsg
import ucux.entity.push.msg.GroupFileMsg
import ucux.frame.app.showExceptionMsg
import ucux.frame.app.toast
import ucux.frame.db.DaoMaster
import ucux.frame.manager.uri.UriBiz
import ucux.mgr.cache.AppDataCache

/**
 * gid is the group that every handler filters incoming events by and passes to navigation and
 * push-message calls.
 */
abstract class BaseHeaderDelegate(val ctx: Activity, val gid: Long) : View.OnClickListener {

    abstract fun getHeaderView(): LiteInfoHeaderViewImpl

    abstract fun onHeaderFailedMsgClick()

    abstract fun onHeaderNewCommentClick()

    abstract fun getMPresenter(): InfoHeaderPresenter

    open fun onCreate() {
        AppUtil.registEventBus(this)
        getMPresenter().init(gid)
    }

    open fun onDestroy() {
        AppUtil.unregistEventBus(this)
    }

    override fun onClick(v: View?) {
        val ctx = this.ctx
        try {
            // A null view, or an id outside these five, matches no branch, so nothing happens.
            when (v?.id) {
                R.id.info_header_failed_msg ->
                    onHeaderFailedMsgClick()
                R.id.info_header_new_comment ->
                    onHeaderNewCommentClick()
                R.id.info_header_card_info ->
                    onHeaderCardInfoClick()
                R.id.info_header_new_album ->
                    onHeaderNewAlbumMsgClick()
                R.id.info_header_new_file ->
                    onHeaderNewFileMsgClick()
            }
        } catch (e: Exception) {
            // An exception from any click handler is logged and shown to the user instead of
            // leaving onClick.
            e.printStackTrace()
            e.showExceptionMsg(ctx)
        }

    }

    protected open fun onHeaderNewFileMsgClick() {
        val headerView = getHeaderView()
        // Acts only when the header is an InfoHeaderViewImpl; any other LiteInfoHeaderViewImpl
        // ignores this click.
        if (headerView is InfoHeaderViewImpl) {
            val uri = UriBiz.getGroupFileUri(gid)

            ctx.startActivity(UxIntent(uri))
            // After the group file screen starts, the main handler waits 300 ms, then hides the
            // new-file area and marks the group's new-file push messages handled; errors there are
            // only logged.
            uiDelay {
                val view = headerView as? InfoHeaderViewImpl?
                try {
                    view?.hideNewFileMsgView()
                    BasePushMsgBiz.setGroupNewFileBasePushMsgSuccess(gid)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    protected open fun onHeaderNewAlbumMsgClick() {
        val headerView = getHeaderView()
        if (headerView is InfoHeaderViewImpl) {
            PBIntentUtl.runAlbumActivity(ctx, gid)
            // Same sequence as the file click: open the album screen, then after 300 ms hide the
            // album area and mark its push messages handled.
            uiDelay {
                val view = headerView as? InfoHeaderViewImpl?
                try {
                    view?.hideNewAlbumMsgView()
                    BasePushMsgBiz.setGroupNewAlbumBasePushMsgSuccess(gid)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }

    protected open fun onHeaderCardInfoClick() {
        val headerView = getHeaderView()
        if (headerView is InfoHeaderViewImpl) {

            // Queries the group with full details for the current user id; null means no stored
            // group matched this gid and uid.
            val entity = DaoMaster.groupDao.queryByGidFull(gid, AppDataCache.instance().uid)
            if (entity != null) {
                ContactDetailMgr.runGroupUnknowDetailActy(ctx, entity)
            } else {
                // With nothing to open, the card area is hidden so the same click is not offered
                // again, and a toast reports the missing info.
                headerView.hideHeaderCardInfoView()
                ctx.toast("信息不存在。")
            }
        }
    }

    @Subscriber(tag = "NEW_INFO_COMMENT")
    private fun onNewCommentEvent(gid: Long?) {
        try {
            // The elvis returns when the event has no gid; otherwise events for other groups are
            // dropped, which is why gid!! below cannot fail.
            if (this.gid != gid ?: return)
                return
            // Presenter updates change views, so they are posted to the activity's UI thread.
            ctx.invokeOnUiThreadSafely {
                getMPresenter().initHeaderCommentView(gid!!)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_NEW_ALBUM_MSG")
    private fun onNewAlbumMsgEvent(albumMsg: AlbumMsg) {
        try {
            if (albumMsg.GID != gid) return
            ctx.invokeOnUiThreadSafely {
                getMPresenter().initHeaderNewAlbumMsgView(gid)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_NEW_FILE_MSG")
    private fun onNewFileMsgEvent(fileMsg: GroupFileMsg) {
        try {
            if (fileMsg.GID != gid) return
            ctx.invokeOnUiThreadSafely {
                getMPresenter().initHeaderNewFileMsgView(gid)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    @Subscriber(tag = "EVENT_UPDATE_GROUP_SUB_APP")
    private fun onReloadGroupSubApps(gid: Long?) {
        try {
            // Same filter as the comment handler, written as an explicit null check.
            if (gid == null || gid != this.gid) return
            ctx.invokeOnUiThreadSafely {
                getMPresenter().initHeaderSubAppView(gid)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
