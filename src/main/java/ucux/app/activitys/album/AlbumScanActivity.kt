/*
 * Shows a full-screen pager over the album photos passed in the intent, with an index label on top
 * and favorite, praise and comment actions at the bottom. AlbumScanPresenter holds each photo's
 * favorite and praise state as one of three values: unknown, true or false. Selecting a page asks
 * the presenter for any unknown value, and the presenter's result callbacks re-render the bar only
 * for the photo on screen. A bar button acts on the current value: true clears it, false sets it
 * and unknown queries again.
 */
package ucux.app.activitys.album

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import uk.co.senab.photoview.PhotoView

import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.album.AlbumPhoto
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil
import ucux.lib.config.UiConfig

/**
 * 浏览相册照片：左右滑动查看大图，底部可收藏、点赞、查看和发表评论
 */
class AlbumScanActivity : BaseActivityWithSkin(), AlbumScanPresenter.AlbumScanView {

    companion object {
        private const val EXTRA_POSITION = "extra_integer"

        /**
         * The photos travel as a parcelable list and the start page as an int, and onCreate falls
         * back to an empty list and page 0.
         */
        fun newIntent(ctx: Context, photos: ArrayList<AlbumPhoto>, position: Int): Intent {
            return Intent(ctx, AlbumScanActivity::class.java)
                    .putParcelableArrayListExtra("extra_data", photos)
                    .putExtra(EXTRA_POSITION, position)
        }
    }

    private val presenter = AlbumScanPresenter()
    private var photos: List<AlbumPhoto> = emptyList()

    private lateinit var viewPager: ViewPager
    private lateinit var tvIndex: TextView
    private lateinit var btnFavorite: TextView
    private lateinit var btnPraise: TextView
    private lateinit var btnComment: TextView
    private var loadingDialog: Dialog? = null

    /**
     * This is null when the list is empty or the pager points past it, so every action returns
     * early instead of indexing out of range.
     */
    private val currentPhoto: AlbumPhoto?
        get() = photos.getOrNull(viewPager.currentItem)

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            photos = intent.getParcelableArrayListExtra<AlbumPhoto>("extra_data") ?: emptyList()
            setContentView(createContentView())
            presenter.attachView(this)
            presenter.setScanPhotos(photos)

            viewPager.adapter = PhotoPagerAdapter()
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    onPhotoSelected()
                }
            })
            val position = intent.getIntExtra(EXTRA_POSITION, 0)
            // An out-of-range start page falls back to the first page; for example, position 5
            // with three photos opens page 0.
            viewPager.currentItem = if (position in photos.indices) position else 0
            // Called directly so the first page shows its index and starts its status queries even
            // if setting the item dispatches no page change.
            onPhotoSelected()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    private fun dp(value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun createBarText(text: String, onClick: (View) -> Unit): TextView {
        val tv = TextView(this)
        tv.text = text
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER
        tv.setOnClickListener(onClick)
        return tv
    }

    private fun createContentView(): View {
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)

        viewPager = ViewPager(this)
        root.addView(viewPager, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        tvIndex = TextView(this)
        tvIndex.setTextColor(Color.WHITE)
        tvIndex.setPadding(dp(12), dp(12), dp(12), dp(12))
        root.addView(tvIndex, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.CENTER_HORIZONTAL))

        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        // This ARGB value has alpha 0x88, a partly transparent black, so the photo stays visible
        // behind the bar.
        bar.setBackgroundColor(0x88000000.toInt())
        btnFavorite = createBarText("收藏") { onFavoriteClick() }
        btnPraise = createBarText("赞") { onPraiseClick() }
        btnComment = createBarText("评论") { onCommentClick() }
        bar.addView(btnFavorite, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        bar.addView(btnPraise, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        bar.addView(btnComment, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        root.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48), Gravity.BOTTOM))
        return root
    }

    /**
     * Shows the index and asks for the favorite and praise state of the photo on screen when it is
     * not known yet.
     */
    private fun onPhotoSelected() {
        val photo = currentPhoto ?: return
        // The index is one-based, so the third of five photos shows 3/5.
        tvIndex.text = "${viewPager.currentItem + 1}/${photos.size}"
        // Only unknown values are queried, so paging back to a photo reuses the state the
        // presenter already holds.
        if (presenter.getFavoriteStatus(photo.PhotoID) == AlbumScanPresenter.BOOL_UNKOWN)
            presenter.isFavoriteAsync(photo.PhotoID)
        if (presenter.getPraiseStatus(photo.PhotoID) == AlbumScanPresenter.BOOL_UNKOWN)
            presenter.isPraiseAsync(photo.PhotoID)
        renderActionBar(photo)
    }

    private fun renderActionBar(photo: AlbumPhoto) {
        // Any value other than a confirmed true, including unknown, shows the plain label.
        btnFavorite.text = if (presenter.getFavoriteStatus(photo.PhotoID) == AlbumScanPresenter.BOOL_TRUE) "已收藏" else "收藏"
        btnPraise.text = if (presenter.getPraiseStatus(photo.PhotoID) == AlbumScanPresenter.BOOL_TRUE) "已赞" else "赞"
        val cmtNum = presenter.getCommentNumber(photo.PhotoID)
        // A count of zero or less shows the label without a number.
        btnComment.text = if (cmtNum > 0) "评论($cmtNum)" else "评论"
    }

    private fun onFavoriteClick() {
        val photo = currentPhoto ?: return
        // An unknown state triggers a fresh query instead of a toggle, because the direction of
        // the toggle is not yet known.
        when (presenter.getFavoriteStatus(photo.PhotoID)) {
            AlbumScanPresenter.BOOL_TRUE -> presenter.delFavorite(photo.PhotoID)
            AlbumScanPresenter.BOOL_FALSE -> presenter.addFavorite(photo)
            else -> presenter.isFavoriteAsync(photo.PhotoID)
        }
    }

    private fun onPraiseClick() {
        val photo = currentPhoto ?: return
        when (presenter.getPraiseStatus(photo.PhotoID)) {
            AlbumScanPresenter.BOOL_TRUE -> presenter.setPraiseAsync(photo.PhotoID, photo.UID, false)
            AlbumScanPresenter.BOOL_FALSE -> presenter.setPraiseAsync(photo.PhotoID, photo.UID, true)
            else -> presenter.isPraiseAsync(photo.PhotoID)
        }
    }

    private fun onCommentClick() {
        val photo = currentPhoto ?: return
        AlbumCmtDialog().setAlbumPhoto(photo).show(supportFragmentManager, "album_comment")
    }

    /**
     * Results may arrive after the user has paged away, so the bar is re-rendered only when the
     * result is for the photo now on screen.
     */
    private fun refreshIfCurrent(photoID: Long) {
        val photo = currentPhoto ?: return
        if (photo.PhotoID == photoID) renderActionBar(photo)
    }

    //<editor-fold desc="AlbumScanView">
    override fun onFavoriteResult(photoID: Long, isToFavorite: Boolean, isSuccess: Boolean) {
        // A failure shows no toast, but the bar is still re-rendered from the presenter's state.
        if (isSuccess) AppUtil.showToast(this, if (isToFavorite) "已收藏" else "已取消收藏")
        refreshIfCurrent(photoID)
    }

    override fun onPraiseResult(photoID: Long, isToPraise: Boolean, isSuccess: Boolean) {
        refreshIfCurrent(photoID)
    }

    override fun onFavoriteStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean) {
        refreshIfCurrent(photoID)
    }

    override fun onPraiseStatusResult(photoID: Long, result: Boolean?, isSuccess: Boolean) {
        refreshIfCurrent(photoID)
    }

    override fun onPhotoCmtNumberChanged(photoID: Long, num: Int) {
        refreshIfCurrent(photoID)
    }

    override fun showLoading(msg: String?) {
        // Dismisses any dialog already showing, so repeated calls never leave two loading dialogs
        // open.
        hideLoading()
        loadingDialog = AppUtil.showLoading(this, msg ?: "")
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = null
    }

    override fun showError(msg: String?) {
        AppUtil.showToast(this, msg ?: "")
    }

    override fun context(): Context = this
    //</editor-fold>

    private inner class PhotoPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = photos.size

        /**
         * instantiateItem returns the PhotoView itself as the page key, so pages are matched by
         * identity.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(container.context)
            // Each page loads the photo's large image, showing the shared placeholder until it
            // arrives.
            ImageLoader.load(photoView, UiConfig.imagePlaceHolder, photos[position].largeImageUrl)
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Page views are removed rather than cached, so a page that comes back is built and
            // loaded again.
            container.removeView(obj as View)
        }
    }
}
