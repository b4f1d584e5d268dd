/*
 * Shows the signed-in user's profile header above a list of app menus. The list is first filled
 * from a local query, then replaced by a network fetch started at the end of view setup. Header
 * and avatar sizes come from the screen width. When hosted by MineActivity the header is pushed
 * below the status bar, and when hosted by HomeActivity the back icon is hidden. Name, phone and
 * avatar are rebound from the cache on every resume, and tapping an AppMenu passes its action type
 * and URL to MenuActProcessor.
 */
package ucux.app.v4.activitys.user.mine

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import easy.skin.impl.ISkinDelegate

import halo.common.isUrl
import halo.common.android.util.dip

import ms.view.CircleImageView

import ucux.app.R
import ucux.app.v4.activitys.common.menudisplay.MenuActProcessor
import ucux.app.v4.activitys.common.menudisplay.MenuDisplayAdapter
import ucux.app.v4.activitys.common.menudisplay.MenuItemDecoration
import ucux.app.v4.activitys.home.HomeActivity
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.base.AppMenu
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.PublicApi
import ucux.frame.biz.UserBiz
import ucux.frame.manager.SkinRes
import ucux.frame.util.AppUtil
import ucux.impl.MenuDisplay
import ucux.mgr.cache.AppDataCache

class MineFragment : UxFragment() {

    companion object {
        private const val SCENE_MINE_CENTER = 0
        private const val SCENE_HOME_TAB = 1
        private const val SCENE_MINE_ONLY_MENU = 2
    }

    lateinit var recyclerView: RecyclerView
    //navbar上的返回图标
    lateinit var navBack: View

    /**
     * Set in initViews, so onRefresh and renderRefreshResult must only run after initViews.
     */
    lateinit var mAdapter: MenuDisplayAdapter

    private val menuProcessor: MenuActProcessor by lazy { MenuActProcessor() }
    //用户信息
    lateinit var nameText: TextView
    lateinit var telText: TextView
    lateinit var avatarView: CircleImageView

    //背景图
    lateinit var backdropView: ImageView

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine_dinymic, container, false)
    }

    override fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Uses the same argument 1 as the network call in onRefresh, so the list is filled before
        // the fetch returns; a null result becomes an empty list.
        val menus = UserBiz.queryAppMenusDB(1)
        mAdapter = MenuDisplayAdapter(recyclerView.context, this::onMenuClick, menus ?: mutableListOf())
        recyclerView.addItemDecoration(MenuItemDecoration.create(recyclerView.context, MenuItemDecoration.createCheck(mAdapter), true))
        recyclerView.adapter = mAdapter

        //头部背景
        val metrics = view.resources.displayMetrics
        // Header height is half the screen width, so a 1080 px wide screen gives 540 px before any
        // status bar height is added.
        val lp = metrics.widthPixels / 2
        var appBarHeight = lp
        if (isAttachToMineActivity()) {//需要处理状态栏
            val demin = view.context.resources
            // Looks up the platform's status bar height dimen; if no such resource exists, the
            // height is 0.
            val statusBarResId = demin.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarResId > 0) {
                demin.getDimensionPixelSize(statusBarResId)

            } else 0
            val lpAdd = view.findViewById<View>(R.id.r_lot_head).layoutParams as ConstraintLayout.LayoutParams
            // Keeps the head row at least 20dp from the top even when the status bar height is 0
            // or smaller than that.
            lpAdd.topMargin = Math.max(statusBarHeight, view.context.dip(20f))
            view.findViewById<View>(R.id.r_lot_head).layoutParams = lpAdd
            appBarHeight += statusBarHeight
        }
        val appBarLp = view.findViewById<View>(R.id.appBarLayout).layoutParams
        appBarLp.height = appBarHeight
        view.findViewById<View>(R.id.appBarLayout).layoutParams = appBarLp
        backdropView = view.findViewById(R.id.backdrop)
        // Matching the bar height lets the backdrop fill the bar, including the extra status bar
        // height.
        backdropView.setMinimumHeight(appBarHeight)
        SkinRes.applyUserTopBgSkinAttr(skinDelegate as ISkinDelegate, backdropView, true)
        backdropView.setImageDrawable(SkinRes.buildMineBgDrawable(view.context))

        //navbar上的返回图标
        navBack = view.findViewById<View>(R.id.navBack)
        // INVISIBLE hides the icon but keeps its space in the layout; in any other host it closes
        // the hosting activity.
        if (isAttachToHome()) {
            navBack.visibility = View.INVISIBLE
        } else {
            navBack.visibility = View.VISIBLE
            navBack.setOnClickListener { activity?.finish() }
        }

        //用户信息
        nameText = view.findViewById<TextView>(R.id.name_text)
        telText = view.findViewById<TextView>(R.id.mobile_text)
        avatarView = view.findViewById(R.id.head_image)
        // The avatar side is a fifth of the screen width, capped at 180 px: a 1080 px screen gives
        // 216, so 180 is used, while a 720 px screen gives 144.
        val space = view.resources.displayMetrics.widthPixels / 5
        val realWidthPixels = Math.min(space, 180)
        avatarView.layoutParams = (avatarView.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = realWidthPixels
            height = realWidthPixels
        }
        // Starts the menu fetch once the adapter exists; user data is bound later, in onResume.
        onRefresh()
    }

    private fun bindViewData() {
        val userInfo = AppDataCache.instance().getUser()
        // With no cached user, the texts and avatar keep whatever they last showed.
        if (userInfo != null) {
            nameText.text = userInfo.name
            telText.text = userInfo.tel
            loadHeadImg(userInfo.pic)
        }
    }


    override fun onResume() {
        super.onResume()
        try {
            // Any exception from binding is printed and swallowed so that resuming goes on.
            bindViewData()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun loadHeadImg(pic: String?) {
        // The tag holds the last URL that was loaded, or "" after the placeholder was set.
        val tag = avatarView.getTag(R.id.tag_data) as? String
        // Repeated resumes with the same non-empty URL skip reloading the image.
        if (!tag.isNullOrEmpty() && tag == pic) {
            return
        }
        if (!pic.isNullOrEmpty() && pic.isUrl()) {
            ImageLoader.loadProfile(pic, avatarView)
            avatarView.setTag(R.id.tag_data, pic)
        } else {
            // Cancels any pending load on the view, then clears the tag so a later valid URL is
            // loaded again.
            ImageLoader.cancel(avatarView)
            avatarView.setTag(R.id.tag_data, "")
            avatarView.setImageResource(R.drawable.skin_ph_avatar)
        }
    }

    private fun isAttachToMineActivity(): Boolean {
        // Compares the exact class, so a subclass does not match; a detached fragment gives false.
        return activity?.javaClass == MineActivity::class.java
    }

    private fun isAttachToHome(): Boolean {
        return activity?.javaClass == HomeActivity::class.java
    }

    fun onRefresh() {
        // Registers the subscription with subsDelegate; errors are shown through AppUtil instead
        // of changing the list.
        subsDelegate.addSubscription(
                PublicApi.getUserAppMenus(1)
                        .apiScheduler()
                        .subscribe(
                                { result ->
                                    renderRefreshResult(result, false)
                                },
                                {
                                    AppUtil.showExceptionMsg(context, it)
                                }
                        )
        )

    }

    fun renderRefreshResult(data: List<AppMenu>?, hasMore: Boolean) {
        // Replaces the whole list with the server result, which may be null.
        mAdapter.replaceAll(data)
    }

    private fun onMenuClick(data: MenuDisplay) {
        if (data !is AppMenu) return
        // activity!! throws if the fragment is no longer attached when the tap is handled.
        menuProcessor.process(activity!!, data.ActType, data.Url)
    }

}
