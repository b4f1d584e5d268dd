/*
 * Shows the stored subject list so the user can pick one, then returns that subject to the caller
 * under "extra_string" and finishes. The first time the store has no subjects, it fills the list
 * from a string-array resource and saves it. The nav add button opens RequestStringActivity, and
 * the returned name is put at the top of the list and saved. Swiping a row shows a single delete
 * button that removes the row from both the adapter and the store. Callers start this screen with
 * newIntent and read the chosen subject with resolveData.
 */
package ucux.mdl.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.TextView

import com.supluo.refreshswip.swiplistview.SwipeMenu
import com.supluo.refreshswip.swiplistview.SwipeMenuCreator
import com.supluo.refreshswip.swiplistview.SwipeMenuItem
import com.supluo.refreshswip.swiplistview.SwipeMenuListView

import halo.common.android.util.dip

import ucux.entity.common.StringTable
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.common.CommonSupport
import ucux.mdl.common.R
import ucux.mdl.common.adapter.SingleLineAdapter

class RequestSubjectActivity : BaseActivityWithSkin(), View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuCreator, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * Built once in getSwipeMenu and then reused for every row, which works because only one menu
     * view type is reported.
     */
    internal var menu: SwipeMenu? = null
    internal lateinit var mListView: SwipeMenuListView
        private set
    internal lateinit var adapter: SingleLineAdapter
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_swiplistview_morebtn)

            // The status bar is tinted here and again in onSkinChanged, so a theme switch
            // recolours it too.
            applyThemeColorStatusBar()
            findViews()
            // Needs the layout from setContentView to be loaded first, and any exception during
            // setup goes to AppUtil.onActivityLoadError.
            initDatas()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    public override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun findViews() {
        val navBack = findViewById<View>(R.id.navBack)
        navBack.setOnClickListener(this)
        (findViewById(R.id.navTitle) as TextView).text = "选择科目"

        val more = findViewById(R.id.navMore) as ImageButton
        more.setImageResource(R.drawable.slt_ic_nav_add)
        more.setOnClickListener(this)
    }

    private fun initDatas() {
        mListView = findViewById(R.id.listView) as SwipeMenuListView
        mListView.setMenuCreator(this)
        mListView.setOnItemClickListener(this)
        mListView.setOnMenuItemClickListener(this)

        val list = CommonSupport.getDao().querySubjectList()
        // A null query result becomes an empty mutable list, so subjectList is never null in
        // practice; the null check and the !! below only satisfy the nullable type.
        val subjectList: MutableList<StringTable>? = list?.toMutableList() ?: mutableListOf()
        if (subjectList == null || subjectList.isEmpty()) {
            // seed the stored list with the default subjects
            val strings = resources.getStringArray(R.array.subjects)
            for (str in strings) {
                // Each default subject gets a null id and type 100, the same type that
                // onActivityResult gives to subjects the user adds.
                subjectList!!.add(StringTable(null, 100, str))
            }
            // Seeding happens only while the store is empty, so on later launches the query
            // returns the saved rows and this branch is skipped.
            CommonSupport.getDao().insertOrReplaceSubjectList(subjectList)
        }

        adapter = SingleLineAdapter(this, subjectList)
        mListView.setAdapter(adapter)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
        try {
            // The tapped row's text goes back under "extra_string", which is the key that
            // resolveData reads.
            val str = adapter.getItemString(position)
            val intent = Intent()
            intent.putExtra("extra_string", str)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }

    }

    override fun onClick(v: View) {
        try {
            if (v.id == R.id.navBack) {
                finish()
            } else if (v.id == R.id.navMore) {
                // This request code is what onActivityResult matches to recognise the add-subject
                // result.
                startActivityForResult(RequestStringActivity.newIntent(this, "添加科目", "科目名", "请输入科目名称"), _REQUEST_CODE_ADD_SUBJECT)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }

    }

    override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int): Boolean {
        try {
            val subject = adapter.getItem(position) as StringTable
            // The row is removed from the adapter before the store delete. Errors here are only
            // printed and show no message to the user.
            adapter.removeAt(position)
            CommonSupport.getDao().deleteSubject(subject)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child result is ignored before the request code is even checked.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        try {
            if (requestCode == _REQUEST_CODE_ADD_SUBJECT) {
                if (data != null) {
                    val subject = data.getStringExtra("extra_string")
                    val st = StringTable()
                    st.type = 100
                    st.`val` = subject
                    // Inserting at index 0 puts the new subject at the top of the list before it
                    // is saved.
                    adapter.datas.add(0, st)
                    adapter.notifyDataSetChanged()
                    CommonSupport.getDao().insertOrReplaceSubject(st)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            AppUtil.showExceptionMsg(this, e)
        }

    }

    override fun getSwipeMenu(context: Context, position: Int): SwipeMenu {
        // The menu is built lazily on the first call and uses the activity as its context, not the
        // context that is passed in.
        if (menu == null) {

            menu = SwipeMenu(this)

            // create "delete" item
            val openItem = SwipeMenuItem(this)
            // set item background
            openItem.background = ColorDrawable(Color.rgb(249, 63, 37))
            // set item width
            openItem.width = dip(this, 90)
            // set item title
            openItem.setTitle("删除")
            // The menu has only this one item, so onMenuItemClick treats every click as a delete
            // without checking index.
            openItem.id = 1
            // set item title fontsize
            openItem.titleSize = 14
            // set item title font color
            openItem.titleColor = Color.WHITE
            // add to menu
            menu!!.addMenuItem(openItem)
        }

        return menu!!
    }

    /**
     * Every row reports view type 0, so the single cached menu fits every position.
     */
    override fun getMenuItemViewType(position: Int): Int {
        return 0
    }

    override fun getMenuViewTypeCount(): Int {
        return 1
    }

    companion object {

        private const val _REQUEST_CODE_ADD_SUBJECT = 1

        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, RequestSubjectActivity::class.java)
        }

        /**
         * Returns null when data is null or has no "extra_string" extra, for example when the user
         * backs out.
         */
        fun resolveData(data: Intent?): String? {
            return data?.getStringExtra("extra_string")
        }
    }
}
