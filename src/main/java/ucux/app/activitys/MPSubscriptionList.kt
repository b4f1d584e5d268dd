/*
 * Shows the user's subscribed accounts as a list sorted by their py value and grouped by its first
 * character, with a side index bar for jumping between groups. On creation, accounts are read from
 * local storage, and the server is queried only when nothing is stored locally. Both paths end in
 * setUiValues, which fills the adapter and then hands its distinct section letters to the index
 * bar. onResume reloads local data, so the list can be set twice on first open. Dragging the index
 * bar scrolls to a letter's first row and shows a floating header, and tapping a row opens a chat
 * for that account.
 */
package ucux.app.activitys

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageButton
import android.widget.SectionIndexer
import android.widget.TextView

import com.handmark.pulltorefresh.library.PullToRefreshListView

import ms.view.RoundImageView

import self.lucio.component.ui.widgets.IIndexBarFilter
import self.lucio.component.ui.widgets.IndexBarView

import ucux.app.R
import ucux.app.biz.MPBiz
import ucux.app.contact.addmanager.JoinMPActivity
import ucux.app.hxchat.ChatScene
import ucux.app.utils.IntentUtil
import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.mp.MPAccount
import ucux.entity.session.pm.MPAccountSDAndAppSD
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.AppUtil

/**
 * 公众号订阅的列表
 */
class MPSubscriptionList : BaseActivityWithSkin(), View.OnClickListener,
        AdapterView.OnItemClickListener, IIndexBarFilter {
    private lateinit var mListView: PullToRefreshListView
    /**
     * Floating letter label, shown only while the index bar reports a closest-letter match.
     */
    private lateinit var mForheader: TextView
    private lateinit var mGroupNumAdapter: MPAdapter
    private lateinit var indexBar: IndexBarView

    /**
     * The layout must be set before initViews, because every findViewById there depends on it. Any
     * exception during setup goes to AppUtil.onActivityLoadError instead of escaping onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_subscription_mp_list)
            applyThemeColorStatusBar()
            initViews()
            initValues()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    /**
     * Reapplies the status bar color so it follows the new theme.
     */
    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun initViews() {
        findViewById<View>(ucux.bl.R.id.navBack).setOnClickListener(this)
        (findViewById<View>(ucux.bl.R.id.navTitle) as TextView).setText("订阅号")

        val navMore = findViewById<ImageButton>(R.id.navMore)
        navMore.setImageResource(R.drawable.ic_nav_add)
        navMore.setOnClickListener(this)
        mForheader = findViewById<TextView>(R.id.floating_header) as TextView
        // The list is a pull-to-refresh wrapper, so scrolling goes through refreshableView and
        // positions include its header views.
        mListView = findViewById(ucux.live.R.id.listView)
        mListView.setOnItemClickListener(this)
        mGroupNumAdapter = MPAdapter(this)
        mListView.setAdapter(mGroupNumAdapter)

        indexBar = findViewById(R.id.index_bar) as IndexBarView
        indexBar.setBackgroundResource(R.color.transparent)
        indexBar.setIndexBarFilter(this)
    }

    private fun initValues() {
        val accounts = MPBiz.getMyMpAccountsLocal()
        // A null or empty local result triggers the network request, and any non-empty list is
        // shown directly.
        if (accounts ==null || accounts.isEmpty()) {
            requestMPAccountList()
        } else {
            setUiValues(accounts)
        }
    }

    private fun setUiValues(accounts: List<MPAccount>?) {
        mGroupNumAdapter.setDatas(accounts)
        // Sections are computed inside setDatas, so they must be read after it. distinct keeps
        // each letter once on the bar, and a null array is passed on as null.
        val list = mGroupNumAdapter.sections
        val data = list?.distinct()?.toList()
        indexBar.setData(data)
    }

    private fun requestMPAccountList() {
        // onStart shows a loading dialog, onNext hides it and maps each result to its account, and
        // onError swaps the loading state for an error dialog.
        ucux.frame.biz.MPBiz.updateAllMPAccountAndSDFromServerRequest()
                .apiScheduler()
                .subscribe(object : ApiSubscriber<List<MPAccountSDAndAppSD>?>() {
                    override fun onStart() {
                        asShowLoading(mActivity, "正在获取数据，请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        asToErrorDialog(e)
                    }

                    override fun onNext(result: List<MPAccountSDAndAppSD>?) {
                        asHideDialog()
                        setUiValues(result?.map { it.mpAccount })
                    }
                })
    }

    /**
     * Unlike initValues, an empty local store leaves the current list untouched, so data shown
     * from the server is not wiped.
     */
    private fun refreshLocalData() {
        val accounts = MPBiz.getMyMpAccountsLocal()
        if (accounts != null && !accounts.isEmpty()) {
            setUiValues(accounts)
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            refreshLocalData()
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {
        try {
            val id = v.id
            if (id == ucux.bl.R.id.navBack) {
                finish()
            } else if (id == R.id.navMore) {
                this@MPSubscriptionList.startActivity(JoinMPActivity.newIntent())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }

    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {

            // The ListView position counts header views, so they are subtracted to get the adapter
            // index. For example, with one header, tapping position 1 opens accounts[0].
            val index = position - (mListView.headerViewsCount)
            val item = mGroupNumAdapter.getItem(index)
            // The chat scene is keyed by the account's accountID.
            val scene = ChatScene.createChatScene(item!!.accountID, 4)
            IntentUtil.startChat(this, scene, false)
        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, this)
        }

    }


    /**
     * The String overload returns the first row whose py starts with previewText, or 0 when none
     * match. The header count is then added back, because setSelection works on ListView
     * positions. A null previewText throws at the !! after scrolling has already happened, and the
     * catch absorbs it.
     */
    override fun filterList(sideIndexY: Float, position: Int, previewText: String?, isClosestLetter: Boolean) {
        try {
            val selection = mGroupNumAdapter.getPositionForSection(previewText)
            mListView.refreshableView.setSelection(selection + mListView.headerViewsCount);
            val text = previewText!!.trim { it <= ' ' }

            if (text != "" && isClosestLetter) {
                mForheader.text = text
                mForheader.visibility = View.VISIBLE;
            } else {
                mForheader.visibility = View.INVISIBLE
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps its own sorted copy of the accounts. setDatas rebuilds the section start indices and
     * letters together, so the two arrays always line up.
     */
    class MPAdapter(internal var ctx: Context, val accounts: MutableList<MPAccount> = ArrayList<MPAccount>()) : BaseAdapter(), SectionIndexer {
        internal var mInflater: LayoutInflater
        private var mSectionIndices: IntArray? = null
        private var mSectionLetters: Array<String>? = null

        init {
            this.mInflater = LayoutInflater.from(this.ctx)
        }

        /**
         * Linear scan that compares only the first character of py. An account with an empty py
         * would throw here.
         */
        fun getPositionForSection(text: String?): Int {
            val count = getCount()
            for (i in 0..count - 1) {
                if (accounts.get(i).py.get(0).toString() == text) {
                    return i
                }
            }
            return 0
        }

        fun setDatas(datas: List<MPAccount>?) {
            accounts.clear()
            if (datas == null || datas.isEmpty()) {
                // Empty arrays, rather than null, let getSectionForPosition return -1 instead of
                // throwing.
                mSectionIndices = IntArray(0)
                mSectionLetters = emptyArray<String>()
                notifyDataSetChanged()
            } else {
                accounts.addAll(datas)
                // Accounts whose py is exactly "组" sort last, and all others use plain String
                // order on py. For example, py values b, 组, a become a, b, 组.
                accounts.sortWith(Comparator { group1, group2 ->
                    if (group1.py == "组" && group1.py != group2.py) {
                        return@Comparator 1
                    } else if (group2.py == "组" && group1.py != group2.py) {
                        return@Comparator -1
                    } else {
                        return@Comparator group1.py.compareTo(group2.py)
                    }
                })
                val sectionsData = ArrayList<String>()
                val sectionIndices = ArrayList<Int>()
                // Walks the sorted list and starts a new section whenever the first character
                // changes. For example, py values a1, a2, b1 give indices [0, 2] and letters ["a",
                // "b"].
                var lastFirstName: Char? = null
                for (i in accounts.indices) {
                    val mpAccount = accounts.get(i)
                    val firstName = mpAccount.py.get(0)
                    if (lastFirstName == null || firstName.toInt() != lastFirstName.toInt()) {
                        lastFirstName = firstName
                        sectionIndices.add(i)
                        sectionsData.add(firstName.toString())
                    }
                }
                mSectionIndices = sectionIndices.toIntArray()
                mSectionLetters = sectionsData.toTypedArray()
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return accounts.size
        }

        override fun getItem(position: Int): MPAccount? {
            return accounts.get(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag, so the three child views
         * are looked up only when a row is inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = mInflater.inflate(R.layout.adapter_subscription_item, parent, false)
                holder.tv_name = view.findViewById(R.id.tv_name) as TextView
                holder.header = view.findViewById(R.id.header) as TextView
                holder.riv_head_pic = view.findViewById(R.id.riv_head_pic) as RoundImageView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            val mpAccount = accounts.get(position)
            val curr = mpAccount.py.get(0).toString()

            // A letter header appears on the first row and on every row whose first character
            // differs from the previous row's, so each group shows its letter once.
            if (position == 0) {
                if (curr == "") {
                    holder.header.visibility = View.GONE
                } else {
                    holder.header.visibility = View.VISIBLE
                    holder.header.setText(curr)
                }
            } else {
                val prev = getItem(position - 1)?.py?.get(0)
                if (curr == prev.toString()) {
                    holder.header.visibility = View.GONE
                } else {
                    if (curr == "") {
                        holder.header.visibility = View.GONE
                    } else {
                        holder.header.visibility = View.VISIBLE
                        holder.header.setText(curr)
                    }
                }
            }

            holder.tv_name.text = mpAccount.name
            // Loads the account picture, with a default subscription image used as the
            // placeholder.
            ImageLoader.load(mpAccount.pic,holder.riv_head_pic, R.drawable.default_dingyue)
            return view
        }

        /**
         * Returns the index of the last section that starts at or before position. With indices
         * [0, 2], position 1 gives 0 and position 5 gives 1. Calling this before setDatas throws
         * at !!, because the array is still null.
         */
        override fun getSectionForPosition(position: Int): Int {
            val length = this.mSectionIndices!!.size
            for (i in 0..length - 1) {
                if (position < mSectionIndices!![i]) {
                    return i - 1
                }
            }
            return this.mSectionIndices!!.size - 1
        }

        /**
         * Null until setDatas has run, which is why setUiValues treats the result as nullable.
         */
        override fun getSections(): Array<String>? {
            return mSectionLetters
        }

        /**
         * This SectionIndexer overload always returns 0, and index-bar scrolling goes through the
         * String overload instead.
         */
        override fun getPositionForSection(section: Int): Int {
            return 0
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        class ViewHolder {

            /**
             * 公众号名
             */
            internal lateinit var tv_name: TextView
            /**
             * 公众号图片
             */
            internal lateinit var riv_head_pic: RoundImageView
            /**
             * 公众号头
             */
            internal lateinit var header: TextView
        }
    }
}
