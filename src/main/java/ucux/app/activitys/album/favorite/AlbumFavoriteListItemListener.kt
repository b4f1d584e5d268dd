/*
 * Handles taps on a favorite row and on its delete button. A tap opens the detail activity for a
 * result. Delete only shows a confirm dialog, and the presenter deletes when the user confirms.
 * Every error in either handler is caught here, printed and never passed on to the list.
 */
package ucux.app.activitys.album.favorite

import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.v4.activitys.user.mine.favorite.OnFavoriteItemListener
import ucux.core.mgr.buildAlert
import ucux.entity.common.Favorite
import ucux.frame.util.AppUtil

/**
 * Routes favorite item clicks from the list to the fragment; any failure is printed and, if the
 * host activity is still alive, shown to the user.
 */
class AlbumFavoriteListItemListener internal constructor(private val fragment: AlbumFavoriteListFragment) : OnFavoriteItemListener {

    override fun onFavoriteItemClick(data: Favorite) {

        try {
            val intent = AlbumFavoriteDetailActivity.newIntent(fragment.context!!, data)
            // Request code 1000 lets the fragment recognise the detail screen's result in
            // onActivityResult.
            fragment.startActivityForResult(intent, 1000)
        } catch (e: Throwable) {
            arrayOf(e).forEach { it.printStackTrace();val activity = fragment.activity;  if (activity != null && !activity.isFinishing) AppUtil.showExceptionMsg(activity, it) }
        }
    }

    /**
     * Builds the dialog from the fragment's context, so a detached fragment throws at the !! and
     * lands in the catch below.
     */
    override fun onFavoriteItemDeleteClick(data: Favorite) {
        try {
            // The delete only runs from the confirm button; the presenter receives the dialog so
            // it can show loading and error states in place.
            buildAlert(fragment.context!!,
                    "确定删除此收藏?",
                    null,
                    Pair<String, (SweetAlertDialog) -> Unit>("确定", { dialog -> fragment.presenter.deleteFavorite(data, dialog) }),
                    null,
                    false,
                    false,
                    true
            )
        } catch (e: Throwable) {
            arrayOf(e).forEach { it.printStackTrace();val activity = fragment.activity;  if (activity != null && !activity.isFinishing) AppUtil.showExceptionMsg(activity, it) }
        }
    }
}
