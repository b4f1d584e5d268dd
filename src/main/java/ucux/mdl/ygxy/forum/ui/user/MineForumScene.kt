/*
 * Holds the per-scene settings for the followed and asked screens, chosen by sceneType.
 * SCENE_TYPE_FOCUS selects the follow variant, and any other value selects the question variant.
 * The init block fixes showDesc, the presenter and the empty tip at construction. It casts the
 * given view to MineForumView, so a view without that interface throws ClassCastException.
 * initAppBar wires the back button and title on a supplied layout, item taps are forwarded to the
 * view, and long presses open a one-entry action sheet.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.content.Context
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.TextView

import ucux.bl.R
import ucux.core.mgr.AlertBuilder
import ucux.frame.util.AppUtil
import ucux.mdl.ygxy.forum.viewmodel.ForumVM
import ucux.mdl.ygxy.mine.question.QuestionUserCenterAdapterInteraction

/**
 * 我的提问与我的关注的场景化
 */
class MineForumScene private constructor(val sceneType: Int,val view: DiscussionListFragmentSceneView): QuestionUserCenterAdapterInteraction{
    companion object {
        const val SCENE_TYPE_FOCUS: Int = 0
        const val SCENE_TYPE_QUESTION: Int = 1
        @JvmStatic
        fun newInstance(type:Int,view: DiscussionListFragmentSceneView): MineForumScene {
            return MineForumScene(type, view)
        }
    }

    override val showMoreAction: Boolean = false
    override val moreActionText: String = ""
    override fun onMoreActionClick(v: View) {

    }

    override fun onItemClick(v: View) {
        view.onItemClick(v)
    }

    /**
     * This has no initializer here because both branches of the init block assign it.
     */
    override val showDesc: Boolean
    fun initAppBar(view:View){
        val navBack = view.findViewById<View>(R.id.navBack)
        navBack.setOnClickListener { this@MineForumScene.view.onAppBarBackClick(it) }
        val navTitle = view.findViewById<TextView>(R.id.navTitle)
        navTitle?.let {
            it.text = if (isFocus()) "我的关注" else "我的提问"
        }
    }
    /**
     * 长按Item显示的Menu内容
     */
    fun onItemLongClick(ctx:Context,data:ForumVM,fragmentManager: FragmentManager) {
        val menu = if(isFocus()) "移除关注" else "删除提问"
        AlertBuilder.buildActionSheet(ctx,fragmentManager, arrayOf(menu)) { dialog, which ->
            try {
                dialog?.dismiss()
            } catch (e: Throwable) {
                e.printStackTrace()
                AppUtil.showExceptionMsg(ctx, e)
            }
        }.show()
    }

    private fun requestDel(data: ForumVM) {
    }

    private fun isFocus():Boolean{
        return sceneType == SCENE_TYPE_FOCUS
    }
    val presenter: MineForumPresenter
    val emptyTip: String
    init {
        if(isFocus()){
            showDesc = false
            presenter = MyFocusForumPresenter(view as MineForumView)
            emptyTip = "暂无关注"
        }else{
            presenter = MyQuestionForumPresenter(view as MineForumView)
            showDesc = true
            emptyTip = "暂无提问"
        }
    }
}
