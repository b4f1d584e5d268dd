/*
 * Shows a ScanEntity from the launching intent as a swipeable full-screen image pager, with a
 * "n/total" indicator that follows the selected page. ScanPagerAdapter builds a new PageHolder for
 * each page, and each holder downloads its image file through Glide into a
 * SubsamplingScaleImageView, falling back to a plain ImageView for placeholder and error
 * drawables. Tapping an image closes the activity. The delete button and the more button appear
 * only when the entity allows them. The more button, or a long press, opens a tagged list dialog
 * of the entity's actions and at the same time checks the current thumbnail for a QR code, adding
 * a recognise entry to that dialog when one is found.
 */
package ucux.app.activitys

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

import halo.android.permission.request.PermissionListener

import java.io.File

import ms.frame.imagescan.HackyViewPager
import ms.view.alert.ActionSheet

import org.simple.eventbus.EventBus

import rx.functions.Action1

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.app.permission.CorePerm
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.FileManager
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.core.ui.qrcode.ImageScanQrCodeHelper
import ucux.core.widget.ListDialog
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

/**
 * 简易图片查看
 */
class ImageScanActivity2 : BaseActivityWithSkin(), View.OnClickListener, ViewPager.OnPageChangeListener, ActionSheet.ActionSheetListener {

    /**
     * Owns one page view and one Glide target, so each page's loads, clears and view switching
     * stay in one place; thumbView carries placeholder and error drawables, while contentView
     * shows the downloaded file.
     */
    class PageHolder(val ctx: Context, val enableActions: Boolean, val itemLongClickListener: View.OnLongClickListener?) : View.OnClickListener {
        private val loadingView: View
        private val contentView: SubsamplingScaleImageView
        private val thumbView: ImageView
        val view: View
        /**
         * Kept for the holder's lifetime so bindData can clear the previous request on this same
         * target before starting a new one.
         */
        private val target: CustomViewTarget<SubsamplingScaleImageView, File>

        init {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated without a parent; ScanPagerAdapter.instantiateItem attaches it to the pager
            // container.
            view = inflater.inflate(R.layout.image_scan_item, null)

            loadingView = view.findViewById<View>(R.id.lot_loading)
            contentView = view.findViewById<View>(R.id.pv_content) as SubsamplingScaleImageView
            thumbView = view.findViewById<View>(R.id.thumbImage) as ImageView

            // Both views share the holder's onClick, so a tap anywhere on the image closes the
            // screen.
            contentView.setOnClickListener(this)
            thumbView.setOnClickListener(this)

            // Long press is wired only when the entity enables actions and a listener was
            // supplied; otherwise a long press does nothing.
            if (enableActions && itemLongClickListener != null) {
                contentView.setOnLongClickListener(itemLongClickListener)
                thumbView.setOnLongClickListener(itemLongClickListener)
            }

            target = object : CustomViewTarget<SubsamplingScaleImageView, File>(contentView) {

                override fun onStart() {
                    super.onStart()
                    // Shows the spinner only if the request is still running when the lifecycle
                    // start arrives, so a finished load does not bring the spinner back.
                    if (getRequest()?.isRunning == true)
                        loadingView!!.visibility = View.VISIBLE
                }

                // The subsampling view is recycled and hidden so the error drawable in thumbView
                // is the only thing visible.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    // 加载失败
                    thumbView!!.setImageDrawable(errorDrawable)
                    thumbView.visibility = View.VISIBLE
                    getView().recycle()
                    getView().visibility = View.GONE
                    loadingView!!.visibility = View.GONE
                }

                // Also reached when bindData calls Glide.clear on this target, which resets the
                // page to the thumbnail view before the next load.
                override fun onResourceCleared(placeholder: Drawable?) {
                    // 资源清除
                    thumbView!!.setImageDrawable(placeholder)
                    thumbView.visibility = View.VISIBLE
                    getView().recycle()
                    getView().visibility = View.GONE
                    loadingView!!.visibility = View.GONE
                }

                // With downloadOnly the resource is a file on disk, so it is handed to the
                // subsampling view as a file Uri; recycle runs first so the previous image is
                // released before the new source is set.
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {

                    // 切换图片资源
                    thumbView!!.setImageDrawable(null)
                    thumbView.visibility = View.GONE
                    getView().recycle()
                    getView().setImage(ImageSource.uri(Uri.fromFile(resource)))
                    getView().visibility = View.VISIBLE
                    loadingView!!.visibility = View.GONE
                }

                override fun onStop() {
                    super.onStop()
                    loadingView!!.visibility = View.GONE
                }

                override fun onDestroy() {
                    super.onDestroy()
                    loadingView!!.visibility = View.GONE
                }
            }
        }

        fun bindData(data: ScanItem) {

            //清除资源
            Glide.with(ctx).clear(target)

            //加载资源
            val thumbUrl = ImageLoader.iconSetUrl(data.smallData)
            // When largeData yields an empty URL, the small URL is the only request; otherwise the
            // small URL loads as a thumbnail request next to the large one.
            val hugeUrl = ImageLoader.iconSetUrl(data.largeData)
            // The same options go to both branches; the placeholder is passed through Glide to the
            // target callbacks such as onResourceCleared.
            val options = RequestOptions()
                    .placeholder(R.drawable.ph_img_loading)
                    .dontAnimate()
                    .dontTransform()
                    .skipMemoryCache(true)
                    .format(DecodeFormat.PREFER_RGB_565)

            if (hugeUrl.isNullOrEmpty()) {
                Glide.with(ctx)
                        .downloadOnly()
                        .load(thumbUrl)
                        .apply(options)
                        .into(target)
            } else {
                Glide.with(ctx)
                        .downloadOnly()
                        .thumbnail(Glide.with(ctx).downloadOnly().load(thumbUrl))
                        .load(hugeUrl)
                        .apply(options)
                        .into(target)
            }
        }

        /**
         * Closes the activity hosting the tapped view; any exception is shown through the app's
         * alert delegate rather than being thrown.
         */
        override fun onClick(v: View) {
            val ctx = v.context
            try {
                if (v.context is Activity)
                    (v.context as Activity).finish()
            } catch (e: Exception) {
                CoreApp.instance().funcDelegate.alertException(ctx, e)
            }

        }
    }


    /**
     * Same view switching as PageHolder's target, but it has no loading view to update and does
     * not recycle before setting a new image.
     */
    class HugeViewTarget(val thumbView: ImageView, view: SubsamplingScaleImageView) : CustomViewTarget<SubsamplingScaleImageView, File>(view) {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // 加载失败
            thumbView!!.setImageDrawable(errorDrawable)
            thumbView.visibility = View.VISIBLE
            getView().recycle()
            getView().visibility = View.GONE
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            // 资源清除
            thumbView!!.setImageDrawable(placeholder)
            thumbView.visibility = View.VISIBLE
            getView().recycle()
            getView().visibility = View.GONE
        }

        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            // 切换图片资源
            thumbView!!.setImageDrawable(null)
            thumbView.visibility = View.GONE
            getView().setImage(ImageSource.uri(Uri.fromFile(resource)))
            getView().visibility = View.VISIBLE
        }

    }

    /**
     * Works directly on scanEntity.items, so a deletion here also changes the entity the activity
     * holds.
     */
    class ScanPagerAdapter @JvmOverloads constructor(private val scanEntity: ScanEntity, var mItemLongClickListener: View.OnLongClickListener? = null) : PagerAdapter() {


        override fun getCount(): Int {
            return scanEntity.items.size
        }

        /**
         * Out-of-range positions are ignored; for 3 items, positions 0 to 2 are accepted and 3
         * does nothing. The removed item's smallData is posted under the "IMAGE_DELETE" tag before
         * the removal, so subscribers receive the URL of the deleted image.
         */
        fun delItem(position: Int) {
            if (position >= 0 && position <= scanEntity.items.size - 1) {
                EventBus.getDefault().post(scanEntity.items[position].smallData, "IMAGE_DELETE")
                scanEntity.items.removeAt(position)
                notifyDataSetChanged()
            }
        }

        fun getItem(position: Int): ScanItem {
            return scanEntity.items[position]
        }


        /**
         * Creates a fresh holder for every instantiation and returns its root view as the page
         * key, which isViewFromObject then compares by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val ctx = container.context
            val pageHolder = PageHolder(ctx, scanEntity.enableActions(), mItemLongClickListener)
            val data = scanEntity.getItems()[position]
            pageHolder.bindData(data)
            container.addView(pageHolder.view)
            return pageHolder.view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


        /**
         * POSITION_NONE makes the pager destroy and rebuild every page after notifyDataSetChanged,
         * so after delItem each page is rebound to the item that now sits at its position.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    internal val mHandler: Handler by lazy(ImageScanActivity2HandlerInitializer)

    internal lateinit var mPager: HackyViewPager
    internal lateinit var indiText: TextView

    internal lateinit var adapter: ScanPagerAdapter
    internal lateinit var entity: ScanEntity
    private val mQrHelper = ImageScanQrCodeHelper(this)

    /**
     * Returns the small URL of the page on screen; it is the URL used for both QR checks.
     */
    private fun getCurrentImageThrumUrl(): String {
        val itemData = adapter.getItem(mPager.currentItem)
        return itemData.smallData
    }

    /**
     * Prefers the large URL and falls back to the small one; for example, largeData "" with
     * smallData "a.jpg" returns "a.jpg".
     */
    private fun getCurrentImageLargeOrThumbUrl(): String {
        val itemData = adapter.getItem(mPager.currentItem)
        return if (itemData.largeData.isNullOrEmpty()) itemData.smallData else itemData.largeData
    }

    /**
     * Any exception during setup, including a missing "extra_data" extra, is handed to
     * AppUtil.onActivityLoadError.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_image_scaner)

            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun initViews() {
        mPager = findViewById(R.id.view_pager) as HackyViewPager

        mPager.addOnPageChangeListener(this)
        indiText = findViewById(R.id.indic_text) as TextView

        entity = intent.getParcelableExtra<ScanEntity>("extra_data")

        if (entity.isCanDel) {
            val delBtn = this.findViewById(R.id.del_btn) as ImageButton
            delBtn.setOnClickListener(this)
            delBtn.visibility = View.VISIBLE
        }

        if (entity.enableActions()) {
            val moreBtn = this.findViewById(R.id.more_btn) as ImageButton
            moreBtn.setOnClickListener(this)
            moreBtn.visibility = View.VISIBLE
        }


        // The long-press listener opens the same menu as the more button; it returns true to
        // consume the press, or false if onMoreClick throws.
        adapter = if (entity.enableActions()) ScanPagerAdapter(entity, object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                try {
                    this@ImageScanActivity2.onMoreClick()
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                    return false
                }

            }
        }) else ScanPagerAdapter(entity)
        mPager.adapter = adapter
        mPager.currentItem = entity.getFirstPosition()
        // ViewPager calls onPageSelected only when the item changes, so starting at page 0 gives
        // no callback and the indicator has to be set here.
        if (entity.getFirstPosition() == 0)
            setIndicatorText(entity.getFirstPosition())

    }

    internal fun setIndicatorText(positon: Int) {
        // Converts the zero-based position to one-based; position 0 of 5 items shows "1/5".
        indiText.text = String.format("%d/%d", positon + 1, adapter.count)
    }


    /**
     * Exceptions thrown by the delete or more handlers are shown through the alert delegate
     * instead of crashing the screen.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.del_btn -> onDelClick()
                R.id.more_btn -> onMoreClick()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }

    }

    /**
     * 尝试预解析当前图片
     */
    private fun preResolveQrCode() {

        mQrHelper.requestCheckIsQrCodeImage(this, getCurrentImageThrumUrl(), Int.MIN_VALUE, Int.MIN_VALUE)
                .apiScheduler()
                .subscribe(
                        Action1<String?> {
                            // A non-empty result means a QR code was decoded, so the recognise
                            // entry is added to the list dialog if that dialog is still showing.
                            if (!it.isNullOrEmpty()) {
                                //解析成功了
                                addResolveQrCodeMenu()
                            }
                        },
                        ImageScanActivity2QrResolveErrorHandler
                )
    }

    private fun onMoreClick() {

        val items = entity.actions.toTypedArray()
        // Dismisses any list dialog already shown under the tag so only one exists before the new
        // one is created.
        val dialog = supportFragmentManager.findFragmentByTag(LIST_DIALOG_TAG)
        if (dialog is ListDialog) {
            dialog.dismiss()
        }
        // The dialog is shown under LIST_DIALOG_TAG before the QR check starts, so
        // addResolveQrCodeMenu can find it by that tag when the result arrives.
        AlertBuilder.createListDialog(items) { s ->
            onItemClickImpl(s)
        }.show(supportFragmentManager, LIST_DIALOG_TAG)

        //预解析当前图片
        preResolveQrCode()
    }

    private fun addResolveQrCodeMenu() {
        val dialog = supportFragmentManager.findFragmentByTag(LIST_DIALOG_TAG)
        // The user may close the dialog before the check finishes, so the entry is added only
        // while the dialog is attached and not being removed.
        if (dialog is ListDialog && dialog.isAdded && !dialog.isRemoving) {
            dialog.addItemDynamic("识别图中二维码")
        }
    }

    private fun onItemClickImpl(item: String) {
        try {

            // Menu items are matched by their label text; the QR label must match the text added
            // in addResolveQrCodeMenu.
            if (item == "保存图片到本地") {
                //保存图片
                saveImageToFile()
            } else if (item == "识别图中二维码") {
                //解析图中的二维码
                val url = getCurrentImageThrumUrl()
                mQrHelper.tryResolveQrCodeImmediately(mActivity, url, Int.MIN_VALUE, Int.MIN_VALUE)
            }

        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }

    }

    /**
     * Shows a confirmation dialog; ImageScanActivity2DeleteConfirmListener receives the confirm
     * action.
     */
    private fun onDelClick() {

        val pdialog = SweetAlertDialog(this, 3)
        pdialog.setContentText("确定移除当前图片？")
                .setConfirmClickListener(ImageScanActivity2DeleteConfirmListener(this))
        pdialog.show()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Keeps the indicator in step with the page the user swipes to.
     */
    override fun onPageSelected(position: Int) {
        setIndicatorText(position)
    }

    override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {

    }

    /**
     * The index is read as a position in entity.actions, so the sheet's buttons must be in the
     * same order as that list.
     */
    override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) {
        try {
            if ("保存图片到本地" == entity.actions[index]) {
                saveImageToFile()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }

    }

    private fun saveImageToFile() {
        val hugeImageUrl = getCurrentImageLargeOrThumbUrl()

        // URLs starting with "http" are downloaded only after storage permission is granted, and a
        // denial does nothing; any other value is treated as already on the device, and its path
        // is shown in a toast.
        if (hugeImageUrl.startsWith("http")) {
            CorePerm.requestExternalStorage(this,object : PermissionListener {
                override fun onPermissionGrand(list: List<String>) {
                    FileManager.downloadImage(this@ImageScanActivity2, mActivity, hugeImageUrl)
                }

                override fun onPermissionDenied(list: List<String>) {
                }
            })

        } else {
            //下载到本地了
            ucux.app.utils.AppUtil.showTostMsg(this,String.format("图片保存在%s路径下", hugeImageUrl))
        }

    }

    companion object {

        /**
         * Shared by onMoreClick and addResolveQrCodeMenu so both look up the same dialog fragment.
         */
        private val LIST_DIALOG_TAG = "MoreListDialog"
    }
}
