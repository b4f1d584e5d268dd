/*
 * Hosts the material search-and-filter list in selection mode and collects the items the user
 * checks. The list fragment reports each check change through onMaterialItemSelectChanged, which
 * keeps mSelectedList and the count on the confirm button in step. The fragment reads the same
 * list back through selectedMaterialItemList. Confirming with at least one item returns the
 * selection as JSON under extra_data with RESULT_OK. Callers start the screen with newIntent and
 * decode the result with resolveSelectData.
 */
package ucux.mdl.belmerex.ui.material.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObjectList
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.app.toast
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSearchFilterFragment
import ucux.mdl.belmerex.ui.material.content.SwsMaterialListSelectInteraction
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

/**
 * 选择我的素材：按给定学科、年级列出素材，多选后返回所选素材
 */
class SwsMaterialSelectMineActivity : BaseActivityWithSkin(), SwsMaterialListSelectInteraction, View.OnClickListener {

    companion object {
        /**
         * The subject and grade IDs travel as longs under extra_data1 and extra_data2; onCreate
         * reads them back with 0 as the default.
         */
        @JvmStatic
        fun newIntent(ctx: Context, subjectID: Long, popGradeID: Long): Intent =
                Intent(ctx, SwsMaterialSelectMineActivity::class.java)
                        .putExtra("extra_data1", subjectID)
                        .putExtra("extra_data2", popGradeID)

        /**
         * The materials chosen, or null when the result carries none.
         */
        @JvmStatic
        fun resolveSelectData(data: Intent?): List<MaterialVM>? =
                data?.getStringExtra("extra_data").toObjectList(MaterialVM::class.java)
    }

    /**
     * Kept in the order the items were checked, which is also the order of the returned JSON.
     */
    private val mSelectedList: MutableList<MaterialVM> = arrayListOf()

    override val selectedMaterialItemList: List<MaterialVM>?
        get() = mSelectedList

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_material_select_mine)
            applyThemeColorStatusBar()
            findViewById<View>(R.id.navBack).setOnClickListener(this)
            findViewById<TextView>(R.id.navTitle).text = "我的素材"
            findViewById<TextView>(R.id.navMore).apply {
                text = "确定"
                setOnClickListener(this@SwsMaterialSelectMineActivity)
            }
            // The fragment is added only on first creation. After a recreate the fragment manager
            // restores it, and adding it again would stack a second copy.
            if (supportFragmentManager.findFragmentById(R.id.realContentLayout) == null) {
                val subjectId = intent.getLongExtra("extra_data1", 0)
                val gradeId = intent.getLongExtra("extra_data2", 0)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.realContentLayout,
                                SwsMaterialListSearchFilterFragment.newInstance(subjectId, gradeId, true))
                        .commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onMaterialItemSelectChanged(item: MaterialVM) {
        if (item.isSelect) {
            mSelectedList.add(item)
        } else {
            // remove relies on MaterialVM equality; an item that is not in the list is ignored.
            mSelectedList.remove(item)
        }
        // For example, with three items checked the button reads 确定(3), and it returns to plain 确定
        // at zero.
        findViewById<TextView>(R.id.navMore).text =
                if (mSelectedList.isEmpty()) "确定" else "确定(${mSelectedList.size})"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.navBack -> finish()
            R.id.navMore -> {
                if (mSelectedList.isEmpty()) {
                    toast(this, "请选择素材。")
                    return
                }
                setResult(Activity.RESULT_OK, Intent().putExtra("extra_data", mSelectedList.toJson()))
                finish()
            }
        }
    }
}
