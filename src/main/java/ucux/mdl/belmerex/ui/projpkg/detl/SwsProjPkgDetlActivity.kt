/*
 * Shows the detail page of one project package whose id arrives as the "id" query parameter of the
 * launching intent's URI. onCreate validates the id, inflates the layout and asks the presenter to
 * fetch the details. The presenter then calls the render methods, which switch the multi-state
 * view between loading, error with retry, empty and content. Binding content sets up the video
 * player and a two-page tab pager. Item and question callbacks read mData, and resolved play paths
 * are cached back onto its course items.
 */
package ucux.mdl.belmerex.ui.projpkg.detl

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.TextView

import com.fenrovio.integration.converter.toJson

import halo.common.util.orDefault

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.sws_activity_proj_pkg_detl.*

import ucux.core.friendlyMessage
import ucux.lib.UxException
import ucux.core.app.CoreApp
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.app.SwsRouter
import ucux.mdl.belmerex.ui.projpkg.question.share.SwsQuestionActionBaseActivity
import ucux.mdl.belmerex.ui.share.player.ResIdPlayHelper
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgDetlVM
import ucux.mdl.belmerex.viewmodel.projpkg.ProjPkgItemVM
import ucux.mdl.belmerex.viewmodel.projpkg.SpecialProjPkgItemQuestionVM

class SwsProjPkgDetlActivity : BaseActivityWithSkin(), View.OnClickListener, SwsProjPkgDetlView {

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // A non-numeric id makes toLong throw, which the catch below handles; an id that
            // yields 0 is rejected just after.
            mProjPkgID = intent?.data?.getQueryParameter("id")?.toLong().orDefault()
            if (mProjPkgID == 0L)
                throw UxException("数据错误")
            // The layout must be set before initCommonView and the request, because the render
            // callbacks use the synthetic views it provides.
            setContentView(R.layout.sws_activity_proj_pkg_detl)
            applyThemeColorStatusBar()
            initCommonView()
            startRequestData()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure during setup, including the rejected id, is handed to
            // onActivityLoadError instead of leaving a half-built screen.
            AppUtil.onActivityLoadError(this, e)
        }
    }

    //fields init

    private var mProjPkgID: Long = 0

    /**
     * Stays null until renderDetlInfo runs, so every reader uses safe calls or checks it first.
     */
    private var mData: ProjPkgDetlVM? = null

    //view init

    private fun initCommonView() {
        findViewById<View>(R.id.navBack).setOnClickListener(this)
        (findViewById(R.id.navTitle) as TextView).text = "课题包"
    }

    private fun startRequestData() {
        // Each call starts a new request, and the error text reuses it as a retry.
        mPresenter.getCourseDetl(mProjPkgID)
    }

    override fun renderRequestDetlInfoLoading() {
        multiStateView.showMultiStateLoading()
    }

    override fun renderRequestDetlInfoError(e: Throwable?) {
        // Tapping the message runs the request again, which shows loading once more through the
        // subscriber's onStart.
        multiStateView.showMultiStateText("获取数据失败：${e.friendlyMessage}\n点击重新加载") {
            startRequestData()
        }
    }

    override fun renderDetlInfo(data: ProjPkgDetlVM?) {
        mData = data
        // A null result is treated as a missing course: the content is hidden and the message has
        // no click action.
        if (data == null) {
            multiStateView.showMultiStateText("课程信息不存在～", null)
            contentLayout.visibility = View.GONE
        } else {
            contentLayout.visibility = View.VISIBLE
            multiStateView.hideMultiState()
            initContentViews()
            bindContentViewValues(data)
        }
    }

    /**
     * Makes the body of initContentViews run once, even when renderDetlInfo is called again after
     * a retry.
     */
    private var isContentViewInit: Boolean = false
    private fun initContentViews() {
        if (isContentViewInit)
            return
        else
            isContentViewInit = true
    }

    // Stores the resolved play path on the matching course item so later plays can reuse it
    private val playerHelper: ResIdPlayHelper by lazy {
        // Created lazily, so playerView is only touched after setContentView has run.
        ResIdPlayHelper(playerView, { resType, resID, path ->
            try {
                // Matches on both ResType and ResID, and only the first matching item stores the
                // path.
                mData?.CourseItems?.find { it.ResType == resType && it.ResID == resID }?.playPath = path
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    private fun playItem(data: ProjPkgItemVM) {
        // The first play of an item resolves its resource through the helper, whose callback
        // stores playPath; later plays of the same item start straight from that path.
        if (data.playPath.isNullOrEmpty()) {
            playerHelper.onStartPlayVideoRes(data.ResType, data.ResID)
        } else {
            playerHelper.startPlay(data.ResType, data.playPath!!)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            playerHelper.onPause()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            playerHelper.onDestroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun bindContentViewValues(data: ProjPkgDetlVM) {
        //player
        playerView.showCoverImage(data.Pic)
        playerView.setLandscapeParentGroup(landscapeGroup, true)
        // Without course items, the play button is hidden; otherwise start plays the first item.
        if (data.CourseItems.isNullOrEmpty()) {
            playerView.hidePlayButton()
        } else {
            playerView.setStartButtonClick {
                try {
                    data.CourseItems.firstOrNull()?.let { playItem(it) }
                } catch (e: Exception) {
                    // A failure while playing is shown as an alert rather than crashing the
                    // screen.
                    CoreApp.instance().funcDelegate.alertException(this, e)
                }
            }
        }

        // Position 0 is the catalog and position 1 is the description, which receives the whole
        // data object; getCount keeps it to these two pages.
        contentPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                when (position) {
                    0 -> return SwsProjPkgCatalogFragment.newInstance()
                    else -> return newSwsProjPkgDescFragment(data)
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                when (position) {
                    0 -> return "目录"
                    else -> return "详情"
                }
            }

            override fun getCount(): Int {
                return 2
            }
        }
        // Clears old tabs before linking the pager, so rebinding starts from an empty tab row.
        subjectTab.removeAllTabs()
        subjectTab.setupWithViewPager(contentPager)
    }

    //Interaction
    override fun getProjPkgItemList(): List<ProjPkgItemVM>? {
        // Works on a copy so that adding the question entry never changes mData's list. For
        // example, 3 course items and QuestionCnt 2 give 4 entries, the last being the question
        // entry with count 2.
        val result = mData?.CourseItems?.toMutableList() ?: mutableListOf()
        if ((mData?.QuestionCnt).orDefault() > 0) {
            result.add(SpecialProjPkgItemQuestionVM(isTeacher(), mData!!.QuestionCnt))
        }
        return result
    }

    override fun onQuestionBottomLayoutClick() {
        try {
            // Passes the package id, the question count (0 when there is no data) and the user's
            // role.
            startActivity(SwsQuestionActionBaseActivity.newIntent(this, mProjPkgID, (mData?.QuestionCnt).orDefault(0), isTeacher()))
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    override fun onClick(v: View?) {
        try {
            if (v?.id == R.id.navBack) {
                finish()
            }
        } catch (e: Exception) {
            CoreApp.instance().funcDelegate.alertException(this, e)
        }
    }

    override fun onProjPkgItemClick(data: ProjPkgItemVM) {
        playItem(data)
    }

    private val mPresenter: SwsProjPkgDetlPresenter by lazy { SwsProjPkgDetlPresenter(this) }
    private fun isTeacher(): Boolean {
        return MdlBelmerex.defaultUserMember?.isTeacher.orDefault()
    }

    companion object {
        /**
         * The description fragment gets the data serialized as JSON under "extra_data".
         */
        @JvmStatic fun newSwsProjPkgDescFragment(data: ProjPkgDetlVM): SwsProjPkgDescFragment {
            return SwsProjPkgDescFragment().apply {
                arguments = Bundle().apply {
                    data.toJson().let { putString("extra_data", it) }
                }
            }
        }

        @JvmStatic fun newIntent(projPkgID: Long): Intent {
            // The "id" parameter set here is the one onCreate reads back from intent.data.
            return SwsRouter.createSwsIntent("/ktbdetail", "id" to "$projPkgID")
        }
    }

}
