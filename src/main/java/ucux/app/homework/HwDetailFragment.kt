package ucux.app.homework

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.res.ResourcesCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import easy.skin.SkinManager
import halo.common.util.orDefault
import self.lucio.component.sweetdialog.SweetAlertDialog
import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.app.v4.index.SimpleDivider
import ucux.core.ui.base.BaseFragment
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.entity.homework.HomeworkPage
import ucux.frame.api.HomeworkApi
import ucux.frame.util.AppUtil
import ucux.frame.util.DialogUtil

/**
 * 作业详情页面Fragment
 */
class HwDetailFragment : BaseFragment(), HomeworkMvpView {

    lateinit var homework: Homework
        private set

    private var loadingDialog: Dialog? = null

    /** The support library's Fragment has no requireView(); same contract as the framework one. */
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    val navMore: TextView
        get() = (activity as HwDetailActivity).navMoreView

    val navTitle: TextView
        get() = (activity as HwDetailActivity).navTitle

    var taskId: Long = 0

    val presenter by lazy {
        HomeworkPresenter()
    }

    private var popupWindow: PopupWindow? = null

    private val popArray = arrayListOf("显示批注", "隐藏批注", "只看错题")


    companion object {
        const val ARG_TASK_ID = "task_id"

        val REQUEST_CODE_COACH = 100

        private val TEXT_BEFORE_ACCEPT = "采纳之后不能再追问，请先确定完全懂了之后再采纳哦！"

        fun newInstance(taskId: Long): HwDetailFragment {
            val args = Bundle()
            val fragment = HwDetailFragment()
            args.putLong(ARG_TASK_ID, taskId)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onCreateContentView(inflater: LayoutInflater,
                                     container: ViewGroup?,
                                     savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_homework_detail, container, false)
    }

    override fun initViews(view: View) {
        // A missing argument gives task id 0, which is still sent to the presenter.
        taskId = arguments?.getLong(ARG_TASK_ID).orDefault(0)
        presenter.getHomeworkDetail(taskId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val drawable1 = ResourcesCompat.getDrawable(resources,
                R.drawable.down_arrow_white, null)!!
        drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
        navMore.setCompoundDrawables(null, null, drawable1, null)

        // Keeps up to three pages on each side of the current one alive. The mark and complaint
        // actions only reach pages that currently exist as child fragments.
        requireView().findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = 3

        navMore.text = popArray[0]

        // Hidden until renderHomework finds check points to mark.
        navMore.visibility = View.INVISIBLE

        navMore.setOnClickListener { showPopupWindow() }

        /**切换到操作模式*/
        setActionMode()
        /**初始化button的状态*/
        initButton(-1)
    }

    /**
     * Joins the complaint check point ids of every child HwPageFragment into one comma separated
     * string, for example ids 12, 7 and 30 give "12,7,30". With no page fragments or no marked
     * points it returns an empty string, which the send button treats as nothing selected.
     */
    private fun getComplainCheckPointIds() : String {
        val checkPointIds = ArrayList<Long>()
        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            for(frag in frags){
                if(frag is HwPageFragment){
                    checkPointIds.addAll(frag.getComplainCheckPoints())
                }
            }
        }
        var str = ""
        if(checkPointIds.isNotEmpty()) {
            str = checkPointIds[0].toString()
            for (i in 1 until checkPointIds.size) {
                str = str + "," + checkPointIds.get(i)
            }
        }
        return str
    }

    private fun showRefuseDialog(){
        HwRefuseDialog().setConfirmClickListener { _, feedback ->
            presenter.refuseHomework(taskId, feedback)
        }.show(fragmentManager, "refuse")
    }

    private fun showAdoptDialog(){
        HwScoreDialog().setConfirmClickListener { _, score, comment, isOutLay ->
            presenter.adoptHomework(taskId, score, comment, isOutLay)
        }.show(fragmentManager, "score")
    }

    /**
     * 设置为操作模式
     */
    private fun setActionMode(){
        requireView().findViewById<LinearLayout>(R.id.actionLayout).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.editLayout).visibility   = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvEditPrompt).visibility     = View.GONE

    }

    /**
     * 设置为编辑EditMode
     */
    private fun setEditMode(){
        requireView().findViewById<LinearLayout>(R.id.editLayout).visibility   = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.actionLayout).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tvEditPrompt).visibility     = View.VISIBLE

        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            frags.forEach {
                if(it is HwPageFragment) {
                    it.enableComplaint()
                }
            }
        }
    }

    private fun showPopupWindow(){
        // The popup and its adapter are built only once and reused on later clicks. Item positions
        // 0, 1 and 2 must stay in the same order as popArray.
        if (popupWindow == null) {
            val contentView = View.inflate(context, R.layout.homework_pop_menu, null)
            val recycler = contentView.findViewById<View>(ucux.live.R.id.recycler) as RecyclerView
            recycler.layoutManager = LinearLayoutManager(context)
            recycler.addItemDecoration(SimpleDivider(context, android.R.color.white, 1f).hideLastDivider())
            val itemAdapter = ItemAdapter(context!!)
            itemAdapter.refreshList(popArray)
            recycler.adapter = itemAdapter
            itemAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
                override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                    navMore.text = itemAdapter.getItem(position)
                    when(position){
                        0 -> showAllMark()
                        1 -> hideAllMark()
                        2 -> showErrorMark()
                    }
                    popupWindow?.dismiss()
                }
            })

            popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            // A transparent background lets the window be dismissed by touching outside or by
            // pressing back.
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
            // 设置好参数之后再show
            popupWindow!!.isTouchable = true
            popupWindow!!.isOutsideTouchable = true
            popupWindow!!.contentView.isFocusableInTouchMode = true
            popupWindow!!.contentView.isFocusable = true
        }

        popupWindow!!.showAsDropDown(navMore)

    }

    private fun showErrorMark() {
        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            frags.forEach {
                if(it is HwPageFragment){
                    it.showErrorMark()
                }
            }
        }
    }

    private fun restoreMarks(){
        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            frags.forEach {
                if(it is HwPageFragment){
                    it.restore()
                }
            }
        }
    }

    private fun hideAllMark() {
        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            frags.forEach {
                if(it is HwPageFragment){
                    it.hideAllMark()
                }
            }
        }
    }

    private fun showAllMark() {
        val frags = childFragmentManager.fragments
        if(frags != null && frags.isNotEmpty()){
            frags.forEach {
                if(it is HwPageFragment){
                    it.showAllMark()
                }
            }
        }
    }

    private fun showConfirmDialog(){
        AppUtil.showPromptMsg(context, "亲",
                TEXT_BEFORE_ACCEPT,
                "取消",
                "采纳",
                SweetAlertDialog.OnSweetClickListener {
                    it.dismiss()
                    showAdoptDialog()
                })
    }

    private fun refreshHomework(){
        for (frag in childFragmentManager.fragments) {
            if (frag is HwPageFragment) {
                frag.refreshHomeworkPage()
            }
        }
    }


    override fun renderHomework(homework: Homework) {
        this.homework = homework

        initButton(homework.state, homework.answertime)

        if (homework.pagelist != null && homework.pagelist.isNotEmpty()) {

            // Captured once here, so the title keeps this page count even if a later reload
            // changes the number of pages, because the listener is only added the first time.
            val totalPage = homework.pagelist.size

            val checkpointCount = homework.pagelist.sumBy {
                it.checkpointlist.size
            }

            // The mark menu is only useful when at least one page has check points, so it stays
            // hidden otherwise.
            navMore.visibility = if (checkpointCount > 0) View.VISIBLE else View.INVISIBLE

            // renderHomework runs again after every reload, so an adapter that is already set
            // means the pages exist and only need to refresh their data. Setting a second adapter
            // or adding the page listener again would rebuild the pages and stack duplicate title
            // listeners.
            if (requireView().findViewById<ViewPager>(R.id.viewPager).adapter != null) {
                //刷新HomeworkPage
                refreshHomework()
            } else {
                //设置Adapter
                requireView().findViewById<ViewPager>(R.id.viewPager).adapter =
                        MultiPagerAdapter(childFragmentManager)
                //初始化viewPager
                val onPageChangeListener = object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    }

                    override fun onPageSelected(position: Int) {
                        // Positions are zero based, so position 2 of 5 pages shows "3 / 5".
                        navTitle.text = String.format("%d / %d", position + 1, totalPage)
                    }
                }
                requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(onPageChangeListener)
                // The ViewPager does not call onPageSelected for the first page, so it is called
                // by hand to show the title, for example "1 / 4" for four pages.
                onPageChangeListener.onPageSelected(0)
            }
        } else {
            navTitle.text = ""
        }
    }

    private fun initButton(state: Int, answertime: Long = 0){
        requireView().findViewById<Button>(R.id.btnReject).isEnabled    = HomeworkUtil.refusable(state)
        requireView().findViewById<Button>(R.id.btnAccept).isEnabled    = HomeworkUtil.adoptable(state)
        requireView().findViewById<Button>(R.id.btnFindError).isEnabled = HomeworkUtil.reportable(state, answertime)
        listOf(requireView().findViewById<Button>(R.id.btnReject),
                requireView().findViewById<Button>(R.id.btnAccept),
                requireView().findViewById<Button>(R.id.btnFindError))
                .forEach {
                    // Disabled buttons are dimmed to 30% because their look does not change on its
                    // own. Their click listeners are still set below, but the enabled flag stops
                    // the clicks.
                    it.alpha = if(it.isEnabled) 1.0f else 0.3f
                }

        // These listeners are set again on every call to initButton. Each call replaces the
        // previous listener, so they do not stack.
        requireView().findViewById<Button>(R.id.btnReject).setOnClickListener {
            showRefuseDialog()
        }
        requireView().findViewById<Button>(R.id.btnAccept).setOnClickListener {
            showConfirmDialog()
        }
        requireView().findViewById<Button>(R.id.btnFindError).setOnClickListener {
            setEditMode()
        }
        //如果取消举报
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            restoreMarks()
            setActionMode()
        }
        //如果发送举报
        requireView().findViewById<Button>(R.id.btnSend).setOnClickListener {
            val checkPointIds = getComplainCheckPointIds()
            // An empty string means no check point was marked. The editing mode stays open and the
            // prompt text is shown as a toast instead of being sent.
            if(!TextUtils.isEmpty(checkPointIds)) {
                setActionMode()
                // The screen goes back to action mode before the result arrives. The marked points
                // are not cleared here.
                presenter.complaintHomework(1, checkPointIds, taskId)
            } else {
                Toast.makeText(context, requireView().findViewById<TextView>(R.id.tvEditPrompt).text, Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun showLoading(message: String?) {
        // Any loading dialog still showing is closed first, so overlapping requests never leave an
        // orphaned dialog on screen.
        DialogUtil.hideDialog(loadingDialog)
        loadingDialog = AppUtil.showLoading(context, message)
    }

    override fun hideLoading() {
        DialogUtil.hideDialog(loadingDialog)
    }

    override fun showError(message: String?) {
        AppUtil.showExceptionMsg(activity, message)
    }

    override fun showSuccess(message: String) {
        super.showSuccess(message)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        // Every successful action returns the screen to action mode.
        setActionMode()
    }

    override fun context(): Context {
        return context!!
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A coaching screen that was cancelled or failed does not trigger a reload.
        if(resultCode != Activity.RESULT_OK) return
        if(requestCode == REQUEST_CODE_COACH) {
            /**重新获取数据*/
            presenter.getHomeworkDetail(taskId)
        }

    }

    inner class MultiPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            // Reads the current homework each time, so the count follows the latest loaded data.
            return homework.pagelist?.size.orDefault(0)
        }

        override fun getItem(position: Int): Fragment {
            // Each page fragment is keyed only by its picseqid.
            val picseqid = homework.pagelist!![position].picseqid
            return HwPageFragment.newInstance(picseqid)
        }
    }

    class ItemAdapter(var context: Context) : BaseRecyclerAdapter<String, ItemAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(context).inflate(R.layout.homework_pop_menu_item, parent, false)
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(data[position])
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private var itemText: TextView = itemView.findViewById<View>(R.id.item) as TextView

            init {
                // 菜单项背景按皮肤主色着色
                val colorStateList: ColorStateList = SkinManager.getInstance().resourceManager
                        .getColorStateList(R.color.skin_primary_dark_to_bright_pressed)
                val drawable = ResourcesCompat.getDrawable(context.resources,
                        R.drawable.slt_deep_theme_to_theme_blue, null)
                if (drawable != null) {
                    // mutate stops the tint from spreading to other users of the same drawable
                    // resource.
                    val tinted = DrawableCompat.wrap(drawable.mutate())
                    DrawableCompat.setTintList(tinted, colorStateList)
                    // View.setBackground exists only from API 16, so older devices use the
                    // deprecated setter.
                    if (Build.VERSION.SDK_INT >= 16) {
                        itemView.background = tinted
                    } else {
                        itemView.setBackgroundDrawable(tinted)
                    }
                }
            }

            fun bindValue(s: String) {
                itemText.text = s
            }
        }
    }

    override fun renderFeedbackReasons(list: List<HomeworkApi.Reason>?) {
        super.renderFeedbackReasons(list)
    }

    override fun renderExplainDetail(detail: ExplainDetail?) {
        super.renderExplainDetail(detail)
    }

}
