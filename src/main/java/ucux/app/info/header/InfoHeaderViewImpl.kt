/*
 * Builds a header view that, on top of what LiteInfoHeaderViewImpl provides, adds two hidden
 * notice rows for new photos and new files, a group card info block, and a paged strip of SubApp
 * entries with an indicator row. The init block creates the two notice rows. addSubAppWidget
 * creates the card block, the ViewPager, its indicator and a SubAppPagerManager that drives both.
 * The render and hide methods only change visibility and push text or data into these children;
 * SubApp data goes through the manager together with a group id.
 */
package ucux.app.info.header

import android.content.Context
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import halo.common.android.util.dip

import ucux.app.R
import ucux.app.views.delegate.LiteHeaderInfoViewDelegate
import ucux.entity.common.SubApp
import ucux.impl.view.LiteHeaderInfo

class InfoHeaderViewImpl(ctx: Context, val showAddButton:Boolean, val itemClick: View.OnClickListener) : LiteInfoHeaderViewImpl(ctx, itemClick), InfoHeaderView {
    /**
     * Set only in addSubAppWidget, like the other lateinit fields; reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    lateinit var cardInfoDelegate: LiteHeaderInfoViewDelegate
    lateinit var subAppViewPager: ViewPager
    lateinit var subAppPagerIndicator: LinearLayout
    lateinit var mSubAppPagerManager: SubAppPagerManager
    val newAlbumMsgView: InfoNewMsgView
    val newFileMsgView: InfoNewMsgView


    init {//相册新信息提示视图
        // Both notice rows start GONE and share itemClick with the card view, so the ids set here
        // are what tell them apart in the View the listener receives.
        newAlbumMsgView = InfoNewMsgView(ctx)
        newAlbumMsgView.id = R.id.info_header_new_album
        // Placeholder text; renderNewAlbumMsgView replaces it with the caller's message each time
        // it shows the row.
        newAlbumMsgView.setText("有新的照片")
        newAlbumMsgView.showCirclePointBadge()
        newAlbumMsgView.visibility = View.GONE
        newAlbumMsgView.setOnClickListener(itemClick)
        addView(newAlbumMsgView)
        //文件新信息提示视图
        newFileMsgView = InfoNewMsgView(ctx)
        newFileMsgView.id = R.id.info_header_new_file
        newFileMsgView.setText("有新的文件")
        newFileMsgView.showCirclePointBadge()
        newFileMsgView.visibility = View.GONE
        newFileMsgView.setOnClickListener(itemClick)
        addView(newFileMsgView)
    }

    override fun addSubAppWidget(ctx: Context) {
        //班级信息视图
        cardInfoDelegate = LiteHeaderInfoViewDelegate(ctx, this)
        cardInfoDelegate.view.id =  R.id.info_header_card_info
        cardInfoDelegate.view.visibility = View.GONE
        addView(cardInfoDelegate.view)
        cardInfoDelegate.view.setOnClickListener(itemClick)

        //班级应用ViewPager
        subAppViewPager = ViewPager(ctx)
        subAppViewPager.id = R.id.info_header_sub_app
        // The pager gets a fixed height from ctx.dip(160f), while the indicator added below it
        // wraps its content instead.
        val infoPagerHeight = ctx.dip(160f)
        subAppViewPager.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, infoPagerHeight)
        subAppViewPager.setBackgroundResource(R.drawable.bg_border_bottom_solid_white)
        addView(subAppViewPager)
        //班级应用ViewPager指示器
        subAppPagerIndicator = LinearLayout(ctx)
        subAppPagerIndicator.id = R.id.info_header_sub_app_indicator
        subAppPagerIndicator.gravity = Gravity.CENTER
        subAppPagerIndicator.orientation = LinearLayout.HORIZONTAL
        subAppPagerIndicator.setBackgroundResource(R.drawable.bg_border_bottom_theme_dark_gray)
        subAppPagerIndicator.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(subAppPagerIndicator)

        //班级应用ViewPager Manager
        mSubAppPagerManager = SubAppPagerManager(ctx, subAppViewPager, subAppPagerIndicator, showAddButton)
    }

    override fun hideHeadSubAppView(gid: Long) {
        // Hiding works by handing the manager a null list for this gid, not by removing the pager
        // views from the layout.
        mSubAppPagerManager.updateDataList(null, gid)
    }

    override fun renderHeadSubAppView(datas: List<SubApp>?, gid: Long) {
        mSubAppPagerManager.updateDataList(datas, gid)
    }

    override fun renderHeaderCardInfoView(liteHeaderInfo: LiteHeaderInfo) {
        // Visibility goes through the delegate, not through cardInfoDelegate.view directly;
        // addSubAppWidget started that view as GONE.
        cardInfoDelegate.setVisibility(View.VISIBLE)
        cardInfoDelegate.setUiValues(liteHeaderInfo)
    }

    override fun hideHeaderCardInfoView() {
        cardInfoDelegate.setVisibility(View.GONE)
    }

    override fun hideNewAlbumMsgView() {
        newAlbumMsgView.visibility = View.GONE
    }

    override fun renderNewAlbumMsgView(msg: String) {
        newAlbumMsgView.visibility = View.VISIBLE
        newAlbumMsgView.setText(msg)
    }

    override fun hideNewFileMsgView() {
        newFileMsgView.visibility = View.GONE
    }

    override fun renderNewFileMsgView(msg: String) {
        newFileMsgView.visibility = View.VISIBLE
        newFileMsgView.setText(msg)
    }

}
