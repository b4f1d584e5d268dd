/*
 * Shows the members of one group, passed in under "extra_data", as a list that can be split by
 * member-type tabs placed in a header above it. doRefreshData first checks that the group still
 * exists in the local database. It then sets the title and whether the add-member row is shown,
 * and either builds the tabs through initTabGroup or falls back to the base-class refresh.
 * Event-bus subscribers run the refresh again when the group or its member list changes; the
 * fragment registers in onCreate and unregisters in onDestroy. Item clicks and long clicks go to
 * MemberSceneShare, which reports deletions back through onMemberDeleteSuccess.
 */
package ucux.app.activitys.contact

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import halo.common.util.toSuperList
import org.simple.eventbus.Subscriber
import self.lucio.component.ui.widgets.IIndexBarFilter
import ucux.app.R
import ucux.app.activitys.contact.impl.IContactPersonFragmentCallBack
import ucux.app.activitys.contact.scene.ContactMemberSceneView
import ucux.app.activitys.contact.scene.MemberSceneShare
import ucux.app.biz.ContactsBiz
import ucux.app.biz.GroupBiz
import ucux.app.biz.MemberBiz
import ucux.app.contact.ContactAdapter
import ucux.app.contact.FragmentBiz
import ucux.app.utils.AppUtil
import ucux.app.utils.IntentUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.biz.GroupsBeanBiz
import ucux.core.util.LogUtil
import ucux.entity.relation.contact.Groups
import ucux.entity.relation.contact.Member
import ucux.entity.relation.contact.MemberType
import ucux.frame.app.showExceptionMsg
import ucux.frame.db.DaoMaster
import ucux.impl.IContactBook

class ContactPersonFragment : BaseContactListFragment<Groups>(), View.OnClickListener, IIndexBarFilter, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemLongClickListener, ContactMemberSceneView {

    /**
     * Assigned in initViews, so reading it before views are initialised throws; doRefreshData
     * shows it only when the user manages the group.
     */
    private lateinit var addMemberLayout: View
    internal var menuGroup: RadioGroup? = null
    /**
     * True when GroupBiz.isShowStudentTab returns false; it is passed to the tab builder and,
     * together with lastMtypeId, can disable item clicks.
     */
    internal var isChangeStudentTabName: Boolean = false
    /**
     * Adapter index of the last visible row, recorded on item click, so filterByMtypeId can scroll
     * back after reloading the same type.
     */
    internal var lastListIndex: Int = 0
    /**
     * Member type last loaded by filterByMtypeId, 0 until one is loaded; it is also handed to the
     * tab builder.
     */
    internal var lastMtypeId: Long = 0
    /**
     * Created in setListViewAdapter as a list header, so every list position is offset by
     * headerViewsCount.
     */
    private lateinit var tabContainer: LinearLayout
    /**
     * Set only when the host context implements the callback and cleared on detach, so back clicks
     * after detach do nothing through the safe call.
     */
    internal var mCallBack: IContactPersonFragmentCallBack? = null
    /**
     * Handles member clicks and long clicks; this fragment is passed to it as the view that
     * receives onMemberDeleteSuccess.
     */
    val shareCode: MemberSceneShare = MemberSceneShare()

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is IContactPersonFragmentCallBack) {
            mCallBack = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        mCallBack = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Reads the same key that instance() writes and doRefreshData rewrites, so a recreated
            // fragment starts from the latest group.
            attachData = arguments!!.getParcelable<Groups>("extra_data")
        }
        // Required for the @Subscriber methods below to receive events; it is paired with the
        // unregister call in onDestroy.
        AppUtil.registEventBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtil.unregistEventBus(this)
    }

    override fun initViews(view: View) {
        super.initViews(view)
        navBack.setOnClickListener(this)
        navTitle.filters = arrayOf(InputFilter.LengthFilter(10))//限制编辑字数
        navTitle.setSingleLine()//只能单行输入
        navTitle.ellipsize = TextUtils.TruncateAt.END
        navMore.setImageResource(R.drawable.contact_set)
        navMore.setOnClickListener(this)
        mListView.onItemClickListener = this
        mListView.onItemLongClickListener = this
        addMemberLayout = view.findViewById(R.id.lot_add_member)
        addMemberLayout.setOnClickListener(this)
    }

    override fun setListViewAdapter() {
        // The header is added before the adapter is set and holds the tab RadioGroup built by
        // initTabGroup.
        tabContainer = LinearLayout(activity)
        mListView.addHeaderView(tabContainer)
        mAdapter = ContactAdapter(activity)
        mAdapter.setEmptyView(true, "暂无人员")
        mListView.adapter = mAdapter
    }

    /**
     * All members of the group with no type filter, widened to the IContactBook list type the base
     * class works with.
     */
    override fun getDataList(data: Groups): List<IContactBook>? {
        return MemberBiz.getMembers(data).toSuperList<IContactBook>()
    }

    override fun doRefreshData(parentGroup: Groups) {
        attachData = parentGroup
        if (attachData == null) {
            activity?.finish()
            LogUtil.d("刷新群组通讯录失败:数据为空.")
            return
        }
        //查询本地群组
        val dao = DaoMaster.groupDao
        // If the group is gone from the local database, the refresh flag is cleared and the screen
        // closes instead of showing stale members.
        if (null == dao.queryByGid(attachData!!.gid)) {
            flagRefreshData = false
            activity?.finish()
            return
        }
        // Writes the refreshed group back into the arguments, so recreation restores it rather
        // than the group first passed in.
        arguments?.putParcelable("extra_data", attachData)
        //显示名称
        navTitle.text = attachData!!.mainName
        //设置管理员权限
        if (ContactsBiz.isGroupManager(attachData!!.gid)) {
            addMemberLayout.visibility = View.VISIBLE
        } else {
            addMemberLayout.visibility = View.GONE
        }
        // Clears the old tabs, their skin registrations and their radio buttons first, so repeated
        // refreshes do not stack duplicate tabs.
        tabContainer.removeAllViews()
        if (menuGroup != null) {
            skinDelegate.removeAllSkinView(menuGroup)
            menuGroup!!.removeAllViews()
        }
        //判断是否显示学生Tab的名字使用的是"学生"，还是"成员"
        if (!GroupBiz.isShowStudentTab(attachData))
            this.isChangeStudentTabName = true
        else
            this.isChangeStudentTabName = false
        val groupTypes = DaoMaster.relationExtDao.queryMemberTypeByGTypeId(attachData!!.gTypeID)
        // Tabs are built only for two or more member types. With null, none or one type, the base
        // refresh lists everyone; a list of size 1 takes the else branch.
        if (groupTypes?.isNotEmpty() == true && groupTypes.size > 1) {
            initTabGroup(groupTypes)
        } else {
            super.doRefreshData(attachData!!)
        }
        // Cleared after every successful pass; updatePersonListByEvent sets it to true when its
        // refresh throws.
        flagRefreshData = false
    }

    @Subscriber(tag = "UPDATE_CONTACT")
    @Suppress("UNUSED")
    fun updateContactEvent(mtypeId: Int) {
        // The event's mtypeId is ignored; the whole current group is refreshed.
        this.tryRefreshData(attachData)
    }

    /**
     * 更新群成员列表事件
     */
    @Subscriber(tag = "CONTACT_MEMBER_LIST_UPDATED")
    @Suppress("UNUSED")
    fun updatePersonListByEvent(gid: Long?) {
        // Only events for the group on screen trigger a refresh, and a null gid is ignored. If
        // attachData is null, the !! throws and the catch sets flagRefreshData.
        try {
            val cuurentGid = attachData!!.gid
            if (gid != null && gid == cuurentGid) {
                tryRefreshData(this.attachData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.flagRefreshData = true
        }
    }

    @Subscriber(tag = "CONTACT_GROUP_UPDATED")
    @Suppress("UNUSED")
    fun updateGroupEvent(group: Groups) {
        // Group updates reuse the member-list path, keyed by the group's gid.
        updatePersonListByEvent(group.gid)
    }

    //初始化成员类型tab菜单
    internal fun initTabGroup(groupTypes: List<MemberType>?) {
        // Nothing is added for null or single-type lists. menuGroup is created once and reused,
        // and doRefreshData empties it before each rebuild.
        if (groupTypes != null && groupTypes.size > 1) {
            if (null == menuGroup) {
                menuGroup = FragmentBiz.createGoupTabGroup(tabContainer.context)
            }
            FragmentBiz.createGroupTabItemsWithNumber(tabContainer.context, this.attachData, menuGroup, groupTypes, this, this.lastMtypeId, this.isChangeStudentTabName, this.skinDelegate, onNoCacheItemClick)
            tabContainer.addView(menuGroup)
        }
    }

    override fun onClick(v: View) {
        val context = context!!
        try {
            when {
                // The back button's id comes from ucux.bl.R, while the other ids come from the
                // app's R.
                v.id == ucux.bl.R.id.navBack -> mCallBack?.onPersonFragmentNavBackClick()
                v.id == R.id.navMore -> this.onNavMoreClick()
                v.id == R.id.lot_add_member -> IntentUtil.runGroupAddMemberActivity(activity, attachData)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(context)
        }

    }

    private fun onNavMoreClick() {
        // Social groups open the social-group detail screen and all others open the sub-group
        // detail screen.
        if (GroupsBeanBiz.isSocialGroups(attachData)) {
            ContactDetailMgr.runSocialGroupDetailActy(activity, attachData)
        } else {
            ContactDetailMgr.runSubGroupDetailActy(activity, attachData)
        }
    }

    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        val context = context!!
        try {
            // When lastMtypeId is 13 and the student tab name is changed, member clicks are
            // ignored.
            if (lastMtypeId == 13L && isChangeStudentTabName) {
                return
            }
            // Converts the list position to an adapter index; a click on the tab header gives a
            // negative index and is ignored.
            val index = i - mListView.headerViewsCount
            if (index < 0) {
                return
            }
            if (mAdapter.isEmptyView(index)) {
                return
            }
            //记录列表最后可见的位置
            val lastIndex = mListView.lastVisiblePosition
            // Stored as an adapter index; for example, a lastVisiblePosition of 12 with one header
            // row gives 11.
            lastListIndex = lastIndex - mListView.headerViewsCount
            val member = mAdapter.getItem(index) as Member
            shareCode.onMemberClick(activity!!, member)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(context)
        }

    }


    override fun onItemLongClick(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long): Boolean {
        val context = context!!
        try {
            val index = i - mListView.headerViewsCount
            // A header long-click returns false, so it is not consumed. An empty-view row is
            // consumed without any action.
            if (index < 0) {
                return false
            }
            if (mAdapter.isEmptyView(index)) {
                return true
            }
            val member = mAdapter.getItem(index) as Member
            // Passes the group id with the member; a successful delete comes back through
            // onMemberDeleteSuccess.
            shareCode.onMemberLongClick(activity!!, attachData!!.gid, member, this)
        } catch (e: Exception) {
            e.printStackTrace()
            e.showExceptionMsg(context)
        }
        return true
    }

    override fun onMemberDeleteSuccess(member: Member, relateParents: List<Member>?) {
        //删除本地
        mAdapter.removeData(member)
        MemberBiz.deleteMember(member)
        if (null != relateParents && relateParents.isNotEmpty()) {
            MemberBiz.deleteMembers(relateParents)
        }
        //刷新界面
        doRefreshData(attachData!!)
        AppUtil.showTostMsg(activity, "删除成功。")
    }

    override fun onCheckedChanged(compoundButton: CompoundButton, option: Boolean) {
        val context = context!!
        // Only the button that becomes checked is handled, so the unchecked partner in the
        // RadioGroup does not trigger a second load.
        if (option) {
            try {
                val m = compoundButton.tag as MemberType
                val mtypeId = m.mTypeID
                filterByMtypeId(mtypeId)
            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(context)
            }

        }
    }

    /**
     * Opens ContactPersonNoCacheActivity for this group and the member type tagged on the clicked
     * view, with 0 and a title prefixed by "全部". It does nothing once the fragment has no context.
     */
    private val onNoCacheItemClick: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val context = context ?: return
            try {
                val m = v!!.tag as MemberType
                val intent = ContactPersonNoCacheActivity.newIntent(
                        context, (attachData as Groups).gid, m.mTypeID, 0, "全部" + m.name)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                e.showExceptionMsg(context)
            }
        }
    }

    /**
     * Loads members of one type from the local store and pushes them into the adapter and the
     * index bar.
     */
    private fun filterByMtypeId(mtypeId: Long) {
        val members = MemberBiz.getMembers(attachData, mtypeId)
        FragmentBiz.refreshDatas(activity, mAdapter, indexBar, members)
        //如果是刷新列表操作，记住点中
        if (mtypeId == this.lastMtypeId) {
            // Reloading the same type restores the remembered row, clamped to the last item; for
            // example, lastListIndex 11 with 5 members selects 4.
            val index = Math.min(members.size - 1, lastListIndex)
            mListView.setSelection(index)
        }
        // Updated only after the comparison, so the check above sees the previously loaded type.
        this.lastMtypeId = mtypeId
    }


    companion object {
        /**
         * Menu labels with private setters, so only the companion can change them.
         */
        internal var ACTION_MENU_DEL_MEMBER = "删除成员"
            private set
        internal var ACTION_MENU_SET_MAIN_PARENT = "设为主监护人"
            private set
        internal var ACTION_MENU_ADD_PARENT = "添加监护人"
            private set

        //region ==newInstance==
        fun instance(groups: Groups): ContactPersonFragment {
            val fragment = ContactPersonFragment()
            val bundle = Bundle()
            bundle.putParcelable("extra_data", groups)
            fragment.arguments = bundle
            return fragment
        }
        //endregion
    }
}
