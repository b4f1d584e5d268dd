/*
 * Shows how one student did on the questions of a project package item. onCreate reads two IDs
 * from the launching intent, builds the screen and starts a request through SwsApi. The subscriber
 * drives multiStateView: it shows loading when the request starts and a retry message on error. A
 * result goes to bindData, which fills the header texts and the question list. newIntent writes
 * the same extra keys that onCreate reads.
 */
package ucux.mdl.belmerex.ui.projpkg.question.teacher

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import halo.common.android.adapter.QuickRecycleAdapter
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationLinearColor
import halo.common.util.friendlyString

import kotlinx.android.synthetic.main.sws_activity_student_proj_pkg_correct.*

import ucux.core.content.net.base.apiScheduler
import ucux.core.getFriendlyMessage
import ucux.entity.sws.projpkg.ProjPkgStuQue
import ucux.entity.sws.projpkg.ProjPkgStuQueUnion
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.util.AppUtil
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.api.SwsApi

class TeacherStuProjPkgQueCorrectActivity : BaseActivityWithSkin() {

    /**
     * Read from "extra_data1" in onCreate. It is 0 when the extra is missing, and it is the first
     * argument of the request.
     */
    protected var projPkgItemId: Long = 0
    /**
     * Read from "extra_data2" in onCreate, with 0 when it is missing. It is passed as the second
     * request argument.
     */
    protected var umid: Long = 0

    /**
     * Created lazily on the first bindData that has data. Later binds reuse this instance, and
     * replaceAll swaps its contents.
     */
    private val adapter: QuickRecycleAdapter<ProjPkgStuQue, StuProjPkgCorrectVH> by lazy {
        object : QuickRecycleAdapter<ProjPkgStuQue, StuProjPkgCorrectVH>(this@TeacherStuProjPkgQueCorrectActivity) {
            /**
             * Each row is a StuProjPkgCorrectVH built with the adapter's context.
             */
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StuProjPkgCorrectVH {
                return StuProjPkgCorrectVH(mCtx, parent)
            }

            override fun onBindViewHolder(holder: StuProjPkgCorrectVH, position: Int) {
                holder.bindData(getItem(position))
            }
        }
    }

    /**
     * super.onCreate is inside the try as well, so any setup failure goes to
     * AppUtil.onActivityLoadError instead of being thrown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            // These keys must match the ones newIntent writes.
            projPkgItemId = intent.getLongExtra("extra_data1", 0)
            umid = intent.getLongExtra("extra_data2", 0)

            setContentView(R.layout.sws_activity_student_proj_pkg_correct)
            initViews()
            // Runs after setContentView because the subscriber callbacks use multiStateView and
            // the other layout views.
            startRequestData()
        }
        catch(ex: Exception){
            ex.printStackTrace()
            AppUtil.onActivityLoadError(this, ex)
        }
    }

    private fun initViews() {
        findViewById<View>(R.id.navBack).setOnClickListener { finish() }
        (findViewById<View>(R.id.navTitle) as TextView).text = "学霸"

    }

    fun startRequestData() {
        // The subscription is registered through addSubscription. The order is onStart (loading),
        // then either onNext or onError.
        addSubscription(apiScheduler(SwsApi.getStuProjPkgQueCorrectList(projPkgItemId, umid))
                .subscribe(object : ApiSubscriber<ProjPkgStuQueUnion?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Tapping the message calls startRequestData again, which shows loading
                        // once more.
                        multiStateView.showMultiStateText("加载数据失败，点击重新加载\n${e?.getFriendlyMessage()}") {
                            startRequestData()
                        }
                    }

                    override fun onNext(result: ProjPkgStuQueUnion?) {
                        super.onNext(result)
                        bindData(result)
                    }

                    override fun onStart() {
                        super.onStart()
                        multiStateView.showMultiStateLoading()
                    }
                }))
    }

    /**
     * A null result shows empty-state text and leaves the list unset. Otherwise the overlay is
     * hidden and the views are filled.
     */
    fun bindData(data: ProjPkgStuQueUnion?) {
        if (data == null) {
            multiStateView.showMultiStateText("无该学生相关做题信息～")
        }
        else {
            multiStateView.hideMultiState()
            dateText.text = data.Date.friendlyString
            // CorrectRate is treated as a fraction. For example, 0.857 × 100 = 85.7, and toInt
            // truncates it to 85.
            correctText.text = "作业正确率${(data.CorrectRate * 100).toInt()}%"
            queCntText.text = "${data.QuestionCnt}题"
            // The layout manager, the decoration and the adapter are attached only when non-null
            // data arrives.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // Adds an 8dp white spacer between rows.
            recyclerView.addItemDecoration(ItemDecorationLinearColor(recyclerView.context.dip(8), Color.WHITE))
            recyclerView.adapter = adapter
            adapter.replaceAll(data.QuestionList)
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, projPkgItemId: Long, umid: Long): Intent {
            return Intent(ctx, TeacherStuProjPkgQueCorrectActivity::class.java).apply {
                putExtra("extra_data1", projPkgItemId)
                putExtra("extra_data2", umid)
            }
        }
    }
}
