/*
 * Shows the files of one lesson-preparation package in a list fragment and returns the package
 * with its item count refreshed. The package arrives as JSON under extra_data, the same key and
 * decoder used for the result, so onCreate reads it with resolveReturnData. On every finish,
 * including the back button, the count is taken from the fragment and the updated package is set
 * as the result.
 */
package ucux.mdl.belmerex.ui.prepare.detl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.prepkg.PrePkgDetlVM

/**
 * 备课包详情：包内文件列表，可添加、删除；返回时带回更新了文件数的备课包
 */
class SwsPrePkgDetlActionActivity : BaseActivityWithSkin() {

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, data: PrePkgDetlVM): Intent =
                Intent(ctx, SwsPrePkgDetlActionActivity::class.java).putExtra("extra_data", data.toJson())

        /**
         * The package as it stands when the screen closes, or null when the result carries none.
         */
        @JvmStatic
        fun resolveReturnData(data: Intent?): PrePkgDetlVM? =
                data?.getStringExtra("extra_data").toObject(PrePkgDetlVM::class.java)
    }

    private var mData: PrePkgDetlVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.sws_activity_prepkg_detl_action)
            applyThemeColorStatusBar()
            // A missing or undecodable extra throws here and falls into the catch, which reports a
            // load error.
            val data = resolveReturnData(intent)!!
            mData = data
            findViewById<View>(R.id.navBack).setOnClickListener { finish() }
            findViewById<TextView>(R.id.navTitle).text = data.PrePkgName
            if (supportFragmentManager.findFragmentById(R.id.realContentLayout) == null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.realContentLayout, SwsPrePkgDetlActionListFragment.newInstance(data))
                        .commit()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun finish() {
        val data = mData
        val fragment = supportFragmentManager.findFragmentById(R.id.realContentLayout) as? SwsPrePkgDetlActionListFragment
        // Without the data or the fragment, for example after a failed load, no result is set and
        // the caller gets the default canceled result.
        if (data != null && fragment != null) {
            data.ItemCnt = fragment.getPrePkgItemCount()
            setResult(Activity.RESULT_OK, Intent().putExtra("extra_data", data.toJson()))
        }
        super.finish()
    }
}
