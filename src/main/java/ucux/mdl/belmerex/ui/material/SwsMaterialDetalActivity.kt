/*
 * Shows the details of one material, whose id arrives as the "extra_data" intent extra that
 * newIntent puts there. onCreate sets up the layout and navigation, reads the id and starts
 * requestData. The request shows a loading state on start and a retry text on error. On success it
 * calls bindData, which either fills the text fields or shows a not-found message. Every request
 * subscription is registered through addSubscription.
 */
package ucux.mdl.belmerex.ui.material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import halo.common.util.format

import kotlinx.android.synthetic.main.activity_sws_material_detal.*

import ucux.core.content.net.base.apiScheduler
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.sws.common.MaterialDetl
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsCommonApi

class SwsMaterialDetalActivity : BaseActivityWithSkin() {

    /**
     * This is 0 if the intent has no "extra_data" extra.
     */
    private var mResRefId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup, including one from requestData, is handed to
        // AppUtil.onActivityLoadError instead of being thrown.
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_sws_material_detal)
            applyThemeColorStatusBar()
            findViewById<View>(R.id.navBack).setOnClickListener { finish() }
            (findViewById<View>(R.id.navTitle) as TextView).text = "详情"

            this.mResRefId = this.intent.getLongExtra("extra_data", 0)
            requestData()
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }

    }

    private fun requestData() {
        val subscription = SwsCommonApi.getMaterialDetl(mResRefId).apiScheduler().subscribe(
                object : ApiSubscriber<MaterialDetl?>() {
                    override fun onNext(result: MaterialDetl?) {
                        super.onNext(result)
                        bindData(result)
                    }

                    override fun onStart() {
                        super.onStart()
                        multiStateView.showMultiStateLoading()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Tapping the error text calls requestData again, which creates and
                        // registers a new subscription.
                        multiStateView.showMultiStateText("获取数据失败，点击重新加载") { requestData() }
                    }
                }
        )
        addSubscription(subscription)
    }


    private fun bindData(data: MaterialDetl?) {
        // A null result is treated as a missing file, and tapping the message closes the activity.
        if (data == null) {
            multiStateView.showMultiStateText("该文件不存在。") { finish() }
        } else {
            multiStateView.hideMultiState()
            coverImage.loadImageUrl(data.Pic, R.drawable.ph_img_loading)
            nameText.text = data.Name
            // For example, 5 March 2021 at 14:07 is shown as "2021-03-05 14:07".
            dateText.text = data.Date.format("yyyy-MM-dd HH:mm")
            sizeText.text = data.Size
            formatText.text = data.Format
            sourceText.text = data.Source
            gradeText.text = data.PopGrade
            subjectText.text = data.Subject
            bookText.text = data.TextBook
            chapterText.text = data.Chapter
            knowledgeText.text = data.Knowledge
        }


    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, resRefID: Long): Intent {
            // The extra key must match the one onCreate reads, or the id defaults to 0.
            val intent = Intent(ctx, SwsMaterialDetalActivity::class.java)
            intent.putExtra("extra_data", resRefID)
            return intent
        }
    }
}
