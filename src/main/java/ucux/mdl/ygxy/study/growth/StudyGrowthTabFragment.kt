/*
 * Shows the growth study tab, made of a fixed five-step ViewPager with its GrowthPagerIndicator, a
 * header and pull-to-refresh. initViews wires the refresh layout, builds the pager and starts the
 * first request. requestImpl subscribes to the enterprise-growth call and routes the outcome to
 * showEmptyText or showContentLayout. Each of those two ends any running refresh. Only the first
 * request shows the loading state of multiStateView; pull-to-refresh requests rely on the refresh
 * header.
 */
package ucux.mdl.ygxy.study.growth

import android.os.Bundle
import android.support.annotation.Keep
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import halo.common.android.listener.LiteOnPageChangeListener

import ucux.app.R
import ucux.app.v4.index.ScaleTransformer
import ucux.core.getFriendlyMessage
import ucux.core.app.getScreenWidth
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.core.ui.base.BaseFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.common.widget.MultiStateView
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.model.EnterpriseGrow

@Keep
class StudyGrowthTabFragment : BaseFragment() {

  /**
   * Passes each selected page to the adapter; mAdapter is assigned in initViewPager before this
   * listener is attached to the pager.
   */
  private val onPagerChangedListener = object : LiteOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
      mAdapter.onCurrentItemChanged(position)
    }
  }
  private lateinit var mAdapter: GrowthPagerAdapter
  private lateinit var emptyTextView: TextView
  private lateinit var multiStateView: MultiStateView
  private lateinit var contentLayout: View

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.ygxy_home_tab_study_growth_fragment, container, false)
  }

  override fun initViews(view: View) {
    emptyTextView = view.findViewById<TextView>(R.id.empty_text)
    multiStateView = view.findViewById<MultiStateView>(R.id.multiStateView)
    contentLayout = view.findViewById<LinearLayout>(R.id.contentLayout)
    // Pulling down calls onRefresh, which requests again without the loading state; load-more is
    // turned off.
    view.findViewById<SmartRefreshLayout>(R.id.shareRefreshLayout).apply {
      setEnableRefresh(true)
      setEnableLoadMore(false)
      setOnRefreshListener(this@StudyGrowthTabFragment::onRefresh)
    }
    initViewPager(view)
    // The view fields above must already be assigned here, because onStart of the first request
    // calls multiStateView straight away.
    execInitRequest()
  }

  private fun initViewPager(view: View) {
    // Local, fixed page list: the second entry uses the colour image and blue and green markers,
    // while the other four are grey.
    val list = listOf(
            GrowthPageData("电子银行业务开通", R.drawable.growth_lv_1_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
            GrowthPageData("工商注册", R.drawable.growth_lv_2_color, R.drawable.indicator_circle_stroke_blue, R.drawable.indicator_circle_overlapping_green),
            GrowthPageData("商业计划书撰写", R.drawable.growth_lv_3_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
            GrowthPageData("银行开户", R.drawable.growth_lv_4_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray),
            GrowthPageData("税务登记", R.drawable.growth_lv_5_gray, R.drawable.indicator_circle_stroke_gray, R.drawable.indicator_circle_overlapping_gray))
    // context!! throws if the fragment has no context at this point.
    mAdapter = GrowthPagerAdapter(context!!, list)
    view.findViewById<ViewPager>(R.id.viewPager).apply {
      adapter = mAdapter
      // A quarter of the screen is padded on each side, for example 270px on a 1080px screen,
      // which leaves the middle half for the current page; with clipToPadding off, the
      // neighbouring pages show in the padding.
      val padding = getScreenWidth() / 2 / 2
      ViewCompat.setPaddingRelative(this, padding, paddingTop, padding, paddingBottom)
      clipChildren = false
      clipToPadding = false
      // Passing true reverses the drawing order, so pages are drawn from last to first.
      setPageTransformer(true, ScaleTransformer(this))
      addOnPageChangeListener(onPagerChangedListener)
      // Must come after the adapter is assigned above, since setup casts the pager's adapter and
      // throws if the cast fails.
      view.findViewById<GrowthPagerIndicator>(R.id.indicatorLayout).setup(this)
    }

  }


  private fun finishRefresh(success: Boolean) {
    // view is null once the fragment's view is gone, so a late result then skips finishing the
    // refresh.
    view?.findViewById<SmartRefreshLayout>(R.id.shareRefreshLayout)?.finishRefresh(success)
  }

  private fun onRefresh(refreshLayout: RefreshLayout) {
    requestImpl(false)
  }

  private fun execInitRequest() {
    requestImpl(true)
  }

  /**
   * isInitRequest only decides whether onStart shows the loading state; results and errors are
   * handled the same either way.
   */
  private fun requestImpl(isInitRequest: Boolean = false) {
    val subscription = GtaApi.getEnterpriseGrowth()
            .apiScheduler()
            .subscribe(object : ApiSubscriber<EnterpriseGrow?>() {
              override fun onError(e: Throwable?) {
                // An error replaces the content with a message that ends in the exception's
                // friendly text, and the refresh is finished as failed.
                showEmptyText("获取数据失败，下拉重新加载\n${e?.getFriendlyMessage()}")
              }

              override fun onNext(t: EnterpriseGrow?) {
                renderDataResult(t)
              }

              override fun onStart() {
                if (isInitRequest) {
                  multiStateView.showMultiStateLoading()
                }
              }
            })
    addSubscription(subscription)

  }

  /**
   * The empty and content states exclude each other: each hides the other view, hides the
   * multi-state overlay and finishes the refresh with the matching success flag.
   */
  private fun showEmptyText(str: String) {
    emptyTextView.text = str
    emptyTextView.visibility = View.VISIBLE
    contentLayout.visibility = View.GONE
    multiStateView.hideMultiState()
    finishRefresh(false)
  }

  private fun showContentLayout() {
    contentLayout.visibility = View.VISIBLE
    emptyTextView.visibility = View.GONE
    multiStateView.hideMultiState()
    finishRefresh(true)
  }

  private fun renderDataResult(data: EnterpriseGrow?) {
    // A null result counts as no data, not as an error, but showEmptyText still finishes the
    // refresh as failed.
    if (data == null) {
      showEmptyText("暂无数据，下拉刷新重试")
    } else {
      showContentLayout()
      setHeaderValue(data)
    }
  }

  /**
   * Only data.Thumb is read from the result; the title, progress text and progress bar value are
   * set to fixed values here.
   */
  private fun setHeaderValue(data: EnterpriseGrow) {
    (view)?.apply {
      findViewById<TextView>(R.id.headerTitle).text = "创业准备系列"
      findViewById<TextView>(R.id.headerProcess).text = "15"
      findViewById<ImageView>(R.id.headerBgImage).apply {
        loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
      }
      findViewById<ProgressBar>(R.id.progressBar).progress = 15
    }
  }
}
