/*
 * Lets the user pick MetaDetlVM items from two pager tabs and returns the picks to the caller as
 * JSON. Callers build the launch intent with newIntent and read the result with resolveData, which
 * both use the "extra_data" key; the activity reads that same key at start, so earlier picks come
 * back preselected. Child fragments report each pick or unpick through the interaction callbacks,
 * which change mSelectMetaList and refresh the count on the confirm button. Knowledge filters
 * chosen in the filter dialog are kept in mSelectKnowledges and pushed to every attached
 * MetaSelectListFragment. On confirm, the list is either returned at once or, when shouldDownload
 * is set, downloaded first after the user agrees.
 */
package ucux.mdl.belmerex.ui.share.meta.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.core.content.invokeOnUiThreadSafely
import ucux.core.mgr.AlertBuilder
import ucux.entity.sws.common.Knowledge
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.construct.detl.SwsMetaCourseAddItemHelper
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeFilterDialogHelper
import ucux.mdl.belmerex.ui.share.knowledge.dialogfragment.KnowledgeFilterDialogInteraction
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

class MetaSelectListActivity : BaseActivityWithSkin() , View.OnClickListener,OnMetaSelectFragmentInteraction,KnowledgeFilterDialogInteraction,MetaSelectListSearchFragmentInteraction{

    //region Members

    companion object {
        @JvmStatic
        fun newIntent(ctx:Context,popGradeId:Long,subjectId:Long,selected:List<MetaDetlVM>?=null, shouldDownload:Boolean=false):Intent{
            val intent=Intent(ctx, MetaSelectListActivity::class.java)
            if(selected!= null && selected.isNotEmpty()){
                val json=toJson(selected)
                intent.putExtra("extra_data",json)
            }
            intent.putExtra("extra_data1",popGradeId)
            intent.putExtra("extra_data2",subjectId)
            intent.putExtra("extra_type",shouldDownload)
            return intent
        }

        /**
         * Serves both directions: initViews reads the launch intent with it, and a caller can read
         * the result intent, because setDataResult writes the same key. It returns a mutable list,
         * which is empty when the extra is missing.
         */
        fun resolveData(intent:Intent):MutableList<MetaDetlVM>{
            val json=intent.getStringExtra("extra_data")
            return json?.toObjectList(MetaDetlVM::class.java)?.toMutableList()?: mutableListOf()
        }
    }
    override fun getCtx(): Context {
        return this
    }

    /**
     * Hands out the support fragment manager rather than the platform one, so interaction users
     * work with the same manager that holds the pager and search fragments.
     */
    override fun getFragmentManager_2(): FragmentManager {
        return supportFragmentManager
    }

    /**
     * Both finds the search fragment and names its back stack entry, so hideSearchFragment pops
     * exactly the entry that showSearchFragment pushed.
     */
    private val _FRAGMENT_SEARCH_TAG:String="search_fragment"

    internal lateinit var mActionButton:TextView

    /**
     * Assigned in initViews. If onCreate fails before that point, later reads throw
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mSelectMetaList:MutableList<MetaDetlVM>

    /**
     * Read lazily from the intent and falls back to 0 when the extra is missing; the same holds
     * for subjectId.
     */
    private val popGradeId:Long by lazy { intent.getLongExtra("extra_data1",0) }

    private val subjectId:Long by lazy { intent.getLongExtra("extra_data2",0) }

    private val shouldDownload by lazy { intent.getBooleanExtra("extra_type",false) }

    private val filterHelper by lazy { KnowledgeFilterDialogHelper(this@MetaSelectListActivity) }

    /**
     * The same list object is handed to the filter helper and to each list fragment. It is cleared
     * and refilled in place, never replaced.
     */
    private val mSelectKnowledges=mutableListOf<Knowledge>()

    //endregion

    //region Base Impl

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any setup failure goes to AppUtil.onActivityLoadError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_meta_list)
            applyThemeColorStatusBar()
            initViews()
        }catch (e:Exception){
            e.printStackTrace()
            AppUtil.onActivityLoadError(this@MetaSelectListActivity, e)
        }
    }

    private fun initViews(){
        //init data
        mSelectMetaList = resolveData(intent)

        //navigation bar
        this.findViewById<View>(R.id.navBack).setOnClickListener(this@MetaSelectListActivity)
        (this.findViewById(R.id.navTitle) as TextView).setText("选择知识元")

        //content area
        val viewPager=this.findViewById(R.id.contentPager) as ViewPager
        // The pager calls getItem only when it has no fragment for that position. Position 0 gets
        // newInstance(false) and position 1 gets newInstance(true), in the same order as the tab
        // titles.
        viewPager.adapter=object: FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                if(position==0){
                   return MetaSelectListFragment.newInstance(false)
                }else{
                   return MetaSelectListFragment.newInstance(true)
                }
            }

            override fun getPageTitle(position: Int): CharSequence {
                if(position==0){
                    return "我的知识元"
                }else{
                    return "共享的知识元件"
                }
            }

            override fun getCount(): Int =  2
        }
        (this.findViewById(R.id.tabLayout) as TabLayout).setupWithViewPager(this.findViewById(R.id.contentPager) as ViewPager)

        mActionButton=this.findViewById(R.id.actionBtn) as TextView
        mActionButton.setOnClickListener(this@MetaSelectListActivity)

        this.findViewById<View>(R.id.sws_bar_search).setOnClickListener(this@MetaSelectListActivity)
        this.findViewById<View>(R.id.sws_bar_filter).setOnClickListener(this@MetaSelectListActivity)

        // Sets the starting button state from the preselected list; for example, two preselected
        // items show a count of 2 and enable the button.
        updateActionButtonText()
    }

    override fun onClick(v: View?) {
        // An error from any branch goes to this handler and does not propagate.
        val onError: (Throwable) -> Unit = MetaSelectListClickErrorHandler(this)
        try {
            when(v?.id){
                R.id.navBack ->{
                    finish()
                }
                R.id.actionBtn->{
                    this@MetaSelectListActivity.onConfirmClick()
                }
                R.id.sws_bar_search->{
                    this@MetaSelectListActivity.showSearchFragment()
                }
                R.id.sws_bar_filter->{
                    this@MetaSelectListActivity.filterHelper.startRequest(subjectId,popGradeId,mSelectKnowledges,false)
                }
            }
        }catch (e:Throwable){
            onError(e)
        }
    }

    private fun findSearchFragment():MetaSelectListSearchFragment?{
        val result=supportFragmentManager.findFragmentByTag(_FRAGMENT_SEARCH_TAG)
        return result as? MetaSelectListSearchFragment
    }

    //region Fragment Interaction

    override fun showSearchFragment(){
        val tagStr=_FRAGMENT_SEARCH_TAG
        var transaction:FragmentTransaction?=null

        var fragment=supportFragmentManager.findFragmentByTag(tagStr)
        // There are three cases. If the fragment is missing or of the wrong type, it is created.
        // If it exists but is hidden, it is shown again, and re-added first if it is detached. If
        // it is already visible, nothing happens, so repeated taps push no extra back stack
        // entries.
        if(fragment==null || fragment !is MetaSelectListSearchFragment){
            transaction = supportFragmentManager.beginTransaction()
            val args:Bundle?=null
            fragment=Fragment.instantiate(this@MetaSelectListActivity
                    , MetaSelectListSearchFragment::class.java.name
                    , args)
            // commitNow cannot be combined with addToBackStack, so the add and the show run as
            // separate transactions. Only the show is recorded, and popping it hides the fragment
            // while leaving it added.
            transaction.add(android.R.id.content,fragment,tagStr).commitNow()
            transaction=supportFragmentManager.beginTransaction().show(fragment)
            transaction.addToBackStack(tagStr)
            transaction.commit()
        }else if(fragment.isHidden){
            transaction=supportFragmentManager.beginTransaction()
            if(!fragment.isAdded){
                transaction.add(android.R.id.content,fragment,tagStr).commitNow()
                transaction=supportFragmentManager.beginTransaction()
            }
            transaction.show(fragment)
            transaction.addToBackStack(tagStr)
            transaction.commit()
        }

        // Whichever branch ran, the fragment learns which tab is current: tab 0 passes false and
        // tab 1 passes true, matching the pager's flags.
        val result=findSearchFragment()
        result?.apply {
            var tag=(findViewById(R.id.tabLayout) as TabLayout).selectedTabPosition
            setIsOpen(tag!=0)
        }
    }

    override fun hideSearchFragment(){
        val tagStr=_FRAGMENT_SEARCH_TAG
        // INCLUSIVE pops the tagged entry itself along with anything above it. This undoes the
        // show, so the next showSearchFragment call takes the isHidden branch.
        supportFragmentManager.popBackStack(tagStr,FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    //endregion

    //endregion

    //region On Confirm

    private fun onConfirmClick(){
        // The button is disabled while the list is empty, but this check still guards against an
        // empty confirm.
        if(mSelectMetaList.isEmpty()){
            toast(this@MetaSelectListActivity,"请先选择知识元。")
            return
        }

        if(shouldDownload){
            AlertBuilder.buildAlert(this@MetaSelectListActivity,
                    "知识元需要下载到本地才能继续操作，是否继续",
                    null,
                    Pair("继续"){
                        // toList passes a copy, so selections changed after this point do not
                        // alter the list being downloaded.
                        alert -> this@MetaSelectListActivity.startDownloadMetaList(alert,mSelectMetaList.toList())
                    },
                    Pair("取消", MetaSelectListDismissAction),
                    false,
                    false,
                    true)
        }else{
            setDataResult(mSelectMetaList)
        }
    }

    private fun startDownloadMetaList(alert:SweetAlertDialog,data:List<MetaDetlVM>){
        SwsMetaCourseAddItemHelper(MetaSelectListDownloadCallback(this, alert), data).start()
    }

    /**
     * Public entry point that writes the result under "extra_data" as JSON, then closes the
     * activity with RESULT_OK.
     */
    fun setDataResult(data:List<MetaDetlVM>){
        val intent=Intent()
        intent.putExtra("extra_data",toJson(data))
        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    //endregion

    //region Interaction Impl

    private fun updateActionButtonText(){
        try {
            // The fragment callbacks call this, so the update is routed to the UI thread. For
            // example, three items show the label with "(3)".
            this@MetaSelectListActivity.invokeOnUiThreadSafely {
                if (mSelectMetaList.isEmpty()) {
                    mActionButton.setText("确定")
                    mActionButton.setEnabled(false)
                } else {
                    mActionButton.setText("确定(${mSelectMetaList.size})")
                    mActionButton.setEnabled(true)
                }
            }
        }catch (ex:Throwable){
            ex.printStackTrace()
        }
    }


    override fun onMetaDataSelect(data: MetaDetlVM) {
        // add does not check for an equal item already in the list, and remove drops only the
        // first equal match.
        mSelectMetaList.add(data)
        updateActionButtonText()
    }

    override fun onMetaDataUnSelect(data: MetaDetlVM) {
        mSelectMetaList.remove(data)
        updateActionButtonText()
    }

    override val selectMetaList: List<MetaDetlVM>?
        get() = mSelectMetaList

    //KnowledgeFilterDialogInteraction Impl

    override fun onKnowledgeDataSelected(list: List<Knowledge>?) {
        mSelectKnowledges.clear()
        // A null or empty list leaves the filter empty; isKnowledgeSelectCanEmpty allows that.
        if(list?.isNotEmpty()==true){
            mSelectKnowledges.addAll(list)
        }
        // Only MetaSelectListFragment instances attached at this moment are updated; the search
        // fragment is skipped.
        supportFragmentManager.fragments?.forEach {
            when(it){
                is MetaSelectListFragment->{
                    it.setSelectKnowledges(mSelectKnowledges)
                }
            }
        }
    }

    /**
     * Lets a caller have every attached list fragment resync its selection marks. Failures are
     * only logged.
     */
    override fun refreshContentAdapterDataListSelectState() {
        try {
            this@MetaSelectListActivity.supportFragmentManager.fragments?.forEach {
                when(it){
                    is MetaSelectListFragment->{
                        it.updateAdapterDataSelectState()
                    }
                }
            }
        }catch (ex:Throwable){
            ex.printStackTrace()
        }
    }

    override val selectKnowledges: List<Knowledge>?
        get() = mSelectKnowledges

    /**
     * Reports that an empty knowledge selection is acceptable; onKnowledgeDataSelected then simply
     * clears the filter list.
     */
    override fun isKnowledgeSelectCanEmpty(): Boolean {
        return true
    }

    //endregion
}
