/*
 * Lets the user pick a PDF courseware file and returns its local path to the calling screen. Two
 * pager pages hold the prep package list and the material library, and a third tab opens the
 * system file picker instead of a page. A remote item is confirmed, its download URL is fetched,
 * and the file is downloaded into the cache directory. A local file comes back through
 * onActivityResult. Both paths end in setReturnResult. A date filter fragment is laid over the
 * whole screen, and its result is passed to the prep package page found through the tags recorded
 * in fragmentTags.
 */
package ucux.mdl.belmerex.ui.share.courseware

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.android.pig.content.PigStorage
import halo.common.android.util.getReallyPath
import halo.common.android.util.intentForGetContent
import halo.common.android.util.toMd5

import java.io.File
import java.util.Date

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toLoading
import ucux.core.mgr.toSuccess
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.common.downloader.CommonDownloadManager
import ucux.mdl.common.downloader.DownloadListener
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsCommonApi
import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSearchFilterFragment
import ucux.mdl.belmerex.ui.share.datefilter.SwsDateFilterFragment

class SwsSourcewareSelectActivity : BaseActivityWithSkin(), View.OnClickListener, SwsSourcewarePrePkgInteraction {

    companion object {

        /**
         * @param isMultiSelect 是否为多选模式
         */
        @JvmStatic
        internal fun newMaterialInstance(isMultiSelect: Boolean): SwsCoursewareMaterialFragment {
            val materialFragment = SwsCoursewareMaterialFragment()

            var args = SwsMaterialListSearchFilterFragment.newArgs(0, isMultiSelect)
            materialFragment.arguments = args
            return materialFragment
        }

    }

    /**
     * Request code passed to startActivityForResult in startGetPdfFile; onActivityResult only
     * handles results that carry this code.
     */
    private val REQUEST_CODE_FOR_GET_CONTENT by lazy { 0x0011 }
    // 备课包日期过滤
    private val _FRAGMENT_TAG_DATE_FILTER by lazy { "custom_date_filter" }

    /**
     * Any exception from layout inflation or view setup goes to AppUtil.onActivityLoadError
     * instead of crashing the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sws_source_select)
            initViews()

        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun initViews() {

        val backView: View = findViewById(R.id.navBack)
        backView.setOnClickListener(this)

        val titleView: TextView = findViewById(R.id.navTitle)
        titleView.text = "选择课件"

        val adapter = object : FragmentPagerAdapter(supportFragmentManager) {


            override fun getItem(position: Int): Fragment {
                if (position == 0) {
                    return SwsSourcewarePrePkgListFragment()
                } else {
                    return newMaterialInstance(false)
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                if (position == 0) {
                    return "备课包"
                } else {
                    return "素材库"
                }
            }

            override fun getCount(): Int {
                return 2
            }

            // The pager may hand back a fragment restored by the FragmentManager instead of a new
            // one from getItem. Recording its tag here by position is how
            // findSourcewarePrePkgFragment later reaches the live page 0.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position)
                if (fragment is Fragment) {
                    fragmentTags[position] = fragment.tag
                }
                return fragment
            }
        }
        findViewById<ViewPager>(R.id.contentPager).adapter = adapter
        // Clears any existing tabs before setupWithViewPager builds one tab per adapter page, here
        // two.
        findViewById<TabLayout>(R.id.tabLayout).removeAllTabs()
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.contentPager))

        // Swaps each generated tab's view for a centred TextView; with getCount of 2 the loop
        // covers indices 0 and 1.
        for (i in 0..findViewById<TabLayout>(R.id.tabLayout).tabCount - 1) {
            findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)?.customView = createTabView(adapter.getPageTitle(i).toString())
        }

        // The third tab is added after the pager tabs, so it has no matching page in the adapter.
        val localTabView: TabLayout.Tab = findViewById<TabLayout>(R.id.tabLayout).newTab().setCustomView(createTabView("手机本地"))
        findViewById<TabLayout>(R.id.tabLayout).addTab(localTabView)
        // The listener goes on the tab's own view, the parent of the custom TextView, so it covers
        // the whole tab area.
        val parent = localTabView.customView?.parent
        (parent as? View)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                startGetPdfFile()
            }
            // Returning true consumes every touch event. The tab is never selected by touch and
            // the pager stays on its current page, while ACTION_UP still launches the picker.
            return@setOnTouchListener true
        }
    }

    private fun startGetPdfFile() {
        try {
            val title: String = "选择课件"
            val accept = intentForGetContent("application/pdf")
            // Wraps the PDF content request in a chooser. The result arrives in onActivityResult
            // under REQUEST_CODE_FOR_GET_CONTENT.
            val intent = Intent.createChooser(accept, title)
            startActivityForResult(intent, REQUEST_CODE_FOR_GET_CONTENT)
        } catch (browzerEx: ActivityNotFoundException) {
            AppUtil.showExceptionMsg(this, "未找到对应的文件管理器应用。")
        }
    }

    private fun createTabView(title: String): View {
        val textView = TextView(this)
        textView.text = title
        // MATCH_PARENT, so the text fills the tab and centres within it.
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView.gravity = Gravity.CENTER
        return textView
    }

    override fun onClick(v: View?) {
        try {
            when (v?.id) {
                R.id.navBack -> {
                    finish()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }
    }

    /**
     * 分页 Fragment Tag 集合
     */
    private val fragmentTags by lazy { arrayOfNulls<String>(2) }


    /**
     * The filter fragment is added once and then only shown or hidden. If it already exists and is
     * visible, nothing is done.
     */
    override fun showCustomDateFilter() {

        val tag = _FRAGMENT_TAG_DATE_FILTER
        val args: Bundle? = null

        val existFragment = supportFragmentManager.findFragmentByTag(tag)
        if (existFragment != null && existFragment is SwsDateFilterFragment) {
            if (existFragment.isHidden) {
                var ft = supportFragmentManager.beginTransaction()
                if (!existFragment.isAdded) {
                    // commitNow ends this transaction, so a fresh one is started before the show
                    // step.
                    ft.add(android.R.id.content, existFragment, tag).commitNow()
                    ft = supportFragmentManager.beginTransaction()
                }
                ft.show(existFragment)
                ft.addToBackStack(tag)
                ft.commit()
            }
        } else {
            // The add is committed synchronously and kept off the back stack, so findFragmentByTag
            // on the next statement finds it. Only the show is placed on the back stack under the
            // tag. Popping that entry therefore hides the fragment but leaves it added, which is
            // the isHidden case above.
            supportFragmentManager
                    .beginTransaction()
                    .add(android.R.id.content,
                            Fragment.instantiate(this, SwsDateFilterFragment::class.java.name, args),
                            tag)
                    .commitNow()

            supportFragmentManager.beginTransaction().show(
                    supportFragmentManager.findFragmentByTag(tag)!!)
                    .addToBackStack(tag)
                    .commit()
        }
    }

    override fun onSwsDateFilterFragmentConfirm(sDate: Date, eDate: Date) {
        val startTime = sDate
        val endTime = eDate
        // Rejects only a start after the end; equal dates pass through.
        if (startTime.after(endTime)) {
            toast("开始时间需要小于结束时间")
            return
        }
        // 时间过滤
        this.findSourcewarePrePkgFragment()?.onDateFilterSelect(startTime, endTime)

        val tag = this._FRAGMENT_TAG_DATE_FILTER
        // Pops the show entry inclusively, which hides the filter overlay.
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** 查找备课包列表 Fragment */
    private fun findSourcewarePrePkgFragment(): SwsSourcewarePrePkgListFragment? {
        val fragmentTag = fragmentTags[0]
        // Returns null while page 0 has not been instantiated, so a date selection then has no
        // effect.
        if (fragmentTag == null || fragmentTag.isEmpty())
            return null
        return supportFragmentManager.findFragmentByTag(fragmentTag) as? SwsSourcewarePrePkgListFragment
    }


    override fun onSwsDateFilterFragmentBackClick() {
        val tag = _FRAGMENT_TAG_DATE_FILTER
        // Same pop as after confirm: the overlay is hidden but its fragment stays added.
        supportFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onSwsSourcewareItemSelect(format: String, resID: Long, resType: Int) {
        // Exact, case-sensitive match: a format of "PDF" is rejected.
        if (format != "pdf") {
            AppUtil.showAlertMsg(this, "资源类型不匹配，请选择pdf类型的文件。")
            return
        }

        // Asks for confirmation first; only the 继续 button starts the URL request, and it passes
        // along the same dialog.
        AlertBuilder.buildAlert(this, "资源要先进行下载，是否继续?", null, "继续" to { alert ->
            getDownloadUrl(alert, resID, resType)
        }, autoShow = true)
    }

    /**
     * The same dialog moves through loading, error and download progress. The subscription is
     * registered through addSubscription on the base activity.
     */
    private fun getDownloadUrl(alert: SweetAlertDialog, resID: Long, resType: Int) {
        addSubscription(SwsCommonApi.getResDownUrl(resType, resID)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<String?>() {

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        alert.toError(e)
                    }

                    override fun onNext(result: String?) {
                        super.onNext(result)
                        // A null or empty URL becomes an error in the dialog and no download is
                        // started.
                        if (result == null || result.isEmpty())
                            alert.toError("下载地址为空")
                        else
                            downloadRes(alert, resID, resType, result)
                    }

                    override fun onStart() {
                        super.onStart()
                        alert.toLoading(msg = "正在处理,请稍后...")
                    }
                }))
    }

    private fun downloadRes(alert: SweetAlertDialog, resID: Long, resType: Int, url: String) {

        //文件位置
        val fileName = resID.toString()
        val targetDirectory = PigStorage.getDownloadCacheDirectory()
        // The name is the MD5 of the decimal resID plus ".pdf", so downloading the same resource
        // again targets the same file.
        val path = "${targetDirectory.absolutePath}${File.separator}${fileName.toMd5()}.pdf"

        CommonDownloadManager.getInstance().start(url, path, object : DownloadListener {
            override fun onProgress(url: String?, progress: Double) {
                // Treats progress as a fraction: 0.456 becomes 45, because toInt truncates.
                alert.contentText = "正在下载..." + (progress * 100).toInt() + "%"
                printDebug("progress=$progress")
            }

            override fun onError(url: String?, error: Throwable?) {
                alert.toError("下载失败：${error?.getFriendlyMessage()}")
            }

            override fun onComplete(url: String?) {
                // Non-cancelable, so the user reaches the returned result only through 继续, which
                // sends back the downloaded path.
                alert.toSuccess("下载成功", cancelable = false, okPair = "继续" to { btnAlert: SweetAlertDialog ->
                    if (btnAlert.isShowing)
                        btnAlert.dismiss()
                    this@SwsSourcewareSelectActivity.setReturnResult(path)

                })
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        when (resultCode) {
            RESULT_OK -> {

                when (requestCode) {
                    REQUEST_CODE_FOR_GET_CONTENT -> {
                        try {
                            val objUri: Uri? = data?.data
                            val filePath = if (objUri != null) {
                                // Resolves the content URI to a file path. A null URI or an empty
                                // path leads to the toast below rather than a result.
                                objUri.getReallyPath(this)
                            } else {
                                null
                            }
                            if (!filePath.isNullOrEmpty()) {

                                this.setReturnResult(filePath!!)
                            } else {
                                toast("获取文件信息失败。")
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            AppUtil.showExceptionMsg(this, e)
                        }
                    }
                }
            }
        }
    }

    /** 设置返回值 */
    fun setReturnResult(filePath: String) {
        val intent = Intent()
        intent.putExtra("data", filePath)
        // Returns RESULT_FIRST_USER rather than RESULT_OK, with the path under the "data" extra,
        // so the caller must check for this code.
        setResult(Activity.RESULT_FIRST_USER, intent)
        finish()
    }
}
