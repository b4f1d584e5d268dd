/*
 * Builds the home index page from IndexViewModel in three regions (title, banner, pages), each
 * wired in initViews: it observes a LiveData of the view model, then asks the view model to start
 * loading. tabId is resolved once in onCreate and decides both the title fallback and which pages
 * exist. The event bus lives from onCreate to onDestroy, and the view model hears of detach in
 * onDetach.
 */
package ucux.app.v4.activitys.home.index

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator

import me.tablayout.StyleTabLayout

import org.simple.eventbus.Subscriber

import ucux.app.R
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.home.OnTabDoubleClickListener
import ucux.app.v4.activitys.home.TabBiz
import ucux.app.v4.activitys.home.tab.nativetab.NativeTab
import ucux.app.v4.index.BannerHolderView
import ucux.app.v4.index.MessageFragment
import ucux.app.v4.index.StyleBannerHelper
import ucux.app.v4.index.SubAppFragment
import ucux.core.mgr.buildActionSheet
import ucux.core.ui.base.BaseFragment
import ucux.entity.base.TabApiModel.TabActType
import ucux.entity.common.AD

/**
 * 首页Tab：群景标题、广告Banner，以及应用/消息两页。
 * Used by the local Home tab and by the server Home, Msg and SubApp tabs (NativeTab passes the tab
 * id under NativeTab.EXTRA_TAB_ID); a Msg tab shows only the messages page, a SubApp tab only the
 * apps page.
 */
class IndexFragment : BaseFragment(), OnTabDoubleClickListener {

    private lateinit var viewModel: IndexViewModel
    /**
     * -1 means no tab, either because the argument is missing or because bindTab failed; initPages
     * then treats the page as Home.
     */
    private var tabId: Long = -1L

    private lateinit var navTitle: TextView
    private lateinit var banner: ConvenientBanner<AD>
    private lateinit var tabLayout: StyleTabLayout
    private lateinit var viewPager: ViewPager

    /**
     * Child pages in pager order; the pager adapter and onTabDoubleClick both index into this
     * list.
     */
    private val pages: MutableList<Fragment> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = getFragmentViewModel(IndexViewModel::class.java)
        // arguments may be null, hence the second -1 fallback.
        tabId = arguments?.getLong(NativeTab.EXTRA_TAB_ID, -1L) ?: -1L
        // The local tab mode passes no tab, so there is no tab model to bind; banner and tab type
        // then fall back to their defaults.
        if (tabId != -1L) {
            try {
                viewModel.bindTab(tabId)
            } catch (e: Exception) {
                // A failed bind resets tabId so the rest of the screen takes the no-tab path
                // instead of using a half-bound tab.
                e.printStackTrace()
                tabId = -1L
            }
        }
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.onDetach()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home_index, container, false)
    }

    override fun initViews(view: View) {
        navTitle = view.findViewById(R.id.index_nav_title)
        @Suppress("UNCHECKED_CAST")
        banner = view.findViewById<View>(R.id.index_banner) as ConvenientBanner<AD>
        tabLayout = view.findViewById(R.id.index_tab_layout)
        viewPager = view.findViewById(R.id.index_view_pager)
        // The spacer under HomeActivity's translucent status bar; NativeTabActivity's is not translucent.
        view.findViewById<View>(R.id.fake_status_bar).visibility = if (TabBiz.isAttachToHomeActivity(this)) View.VISIBLE else View.GONE

        // The lookups above must come first, since all three regions use those views.
        initTitle()
        initBanner()
        initPages()
    }

    //region 标题(群景)
    private fun initTitle() {
        // The tab name shows at once; the observer below replaces it when a group title arrives.
        navTitle.text = viewModel.getTabDisplayName(tabId)
        navTitle.setOnClickListener {
            // No choice is offered when the view model has no organs; the second part of the pair
            // holds the names to list.
            val organs = viewModel.getSelectOrgans() ?: return@setOnClickListener
            showMultiGroupSceneChoiceDialog(organs.second)
        }
        viewModel.onTitleValueEvent.observe(this, Observer { pair ->
            setHeaderTitleAndFlagValue(pair?.first, pair?.second ?: false)
        })
        viewModel.initGroupScene()
    }

    /**
     * Without a group the tab's own name is shown; the down arrow marks a title that opens the
     * group choice.
     */
    private fun setHeaderTitleAndFlagValue(title: String?, flagValue: Boolean) {
        navTitle.text = if (title.isNullOrEmpty()) viewModel.getTabDisplayName(tabId) else title
        navTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (flagValue) R.drawable.down_arrow_white else 0, 0)
        // Clickable only with the arrow shown, so a plain title ignores taps.
        navTitle.isClickable = flagValue
    }

    private fun showMultiGroupSceneChoiceDialog(nameWrappers: List<IndexViewModel.OrganNameWrapper>) {
        val act = activity ?: return
        val titles = nameWrappers.map { it.title }.toTypedArray()
        // An index outside nameWrappers is ignored; a valid one picks that entry's target, passed
        // to setGroupScene with true.
        buildActionSheet(act, *titles) { _, index ->
            if (index in nameWrappers.indices) {
                viewModel.setGroupScene(nameWrappers[index].target, true)
            }
        }
    }
    //endregion

    //region Banner
    private fun initBanner() {
        // Banner height is 0.4 of the screen width.
        banner.layoutParams.height = (resources.displayMetrics.widthPixels * 0.4f).toInt()
        // With a 1080 px wide screen the height set above is 432 px.
        StyleBannerHelper(banner).updateView()
        // A null visibility hides the banner.
        viewModel.onBannerContainerVisibleEvent.observe(this, Observer { visibility ->
            banner.visibility = visibility ?: View.GONE
        })
        // Each new ad list rebuilds the pages and a null list gives an empty banner; turning every
        // 3000 ms starts only when the banner is not already turning.
        viewModel.onBannerValueEvent.observe(this, Observer { ads ->
            banner.setPages(CBViewHolderCreator<BannerHolderView> { BannerHolderView() }, ads ?: emptyList())
            if (!banner.isTurning) banner.startTurning(3000)
        })
        // The banner's ViewPager is handed over before the first update is asked for.
        viewModel.initBanner(banner.viewPager)
        viewModel.invokeBannerUpdateIfEnabled()
    }

    @Subscriber(tag = "EVENT_UPDATE_ADS")
    fun updateAdListEvent(adType: Int) {
        // Exceptions are printed here, so they never reach the event bus.
        try {
            viewModel.invokeBannerUpdateIfEnabled(adType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    //endregion

    //region 应用/消息
    private fun initPages() {
        // Without a tab the page counts as Home and shows both pages; Msg or SubApp shows one, and
        // any other actType also shows both.
        val actType = if (tabId == -1L) TabActType.Home else viewModel.getTabActType()
        pages.clear()
        when (actType) {
            TabActType.SubApp -> pages.add(SubAppFragment.newInstance())
            TabActType.Msg -> pages.add(MessageFragment.newInstance())
            else -> {
                pages.add(SubAppFragment.newInstance())
                pages.add(MessageFragment.newInstance())
            }
        }
        // Pages are created in advance, so getItem hands out the same instance for a position each
        // time.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = pages[position]
            override fun getCount(): Int = pages.size
        }

        // The tab bar is only needed when both pages are shown.
        if (pages.size > 1) {
            tabLayout.visibility = View.VISIBLE
            for (i in pages.indices) {
                tabLayout.addTab(tabLayout.newTab())
            }
            StyleTabHelper(tabLayout).updateView()
            tabLayout.setOnTabSelectedListener(object : StyleTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: StyleTabLayout.Tab) {
                    viewPager.currentItem = tab.position
                }

                override fun onTabUnselected(tab: StyleTabLayout.Tab) {
                }

                override fun onTabReselected(tab: StyleTabLayout.Tab) {
                }
            })
            viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    tabLayout.getTabAt(position)?.select()
                }
            })
        } else {
            tabLayout.visibility = View.GONE
        }
    }

    /**
     * Passes the double tap on to the page on show, e.g. the messages page scrolls to its next
     * unread session.
     */
    override fun onTabDoubleClick() {
        // getOrNull guards against a pager position without a page; a page that is not an
        // OnTabDoubleClickListener ignores the tap.
        val current = pages.getOrNull(viewPager.currentItem)
        if (current is OnTabDoubleClickListener) {
            current.onTabDoubleClick()
        }
    }
    //endregion
}
