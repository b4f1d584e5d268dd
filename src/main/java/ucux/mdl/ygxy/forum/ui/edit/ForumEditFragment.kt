package ucux.mdl.ygxy.forum.ui.edit

import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject

import halo.common.android.util.dip

import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.ContentSupport
import ucux.entity.content.TextContent
import ucux.core.app.TryUI
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.mdl.ygxy.api.GtaApi
import ucux.mdl.ygxy.forum.MdlForum
import ucux.mdl.ygxy.forum.model.Forum

/**
 * Editor for a new forum question, or for a reply when the arguments built by
 * [MdlForum.newForumAddArgs] carry a parent post. A question has a title and a text; a reply has
 * the text only. Publishing goes through [GtaApi.addForumOrReply], which also posts the add event
 * the lists listen to, and closes the screen on success.
 */
class ForumEditFragment : UxFragment() {

    companion object {
        /** Forum.Type of a top-level question. */
        const val TYPE_QUESTION = 1

        /** Forum.Type of a reply to a question. */
        const val TYPE_REPLY = 2
    }

    private var mModule: Int = MdlForum.MODULE_RECOMMEND
    private var mParent: Forum? = null

    private var mTitleEdit: EditText? = null
    private lateinit var mContentEdit: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mModule = arguments?.getInt(MdlForum.EXTRA_MODULE, MdlForum.MODULE_RECOMMEND) ?: MdlForum.MODULE_RECOMMEND
        mParent = arguments?.getString("extra_data").toObject(Forum::class.java)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val padding = ctx.dip(12)
        val root = LinearLayout(ctx)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)

        // Title bar: cancel, screen title, publish.
        val navBar = LinearLayout(ctx)
        navBar.orientation = LinearLayout.HORIZONTAL
        navBar.gravity = Gravity.CENTER_VERTICAL
        navBar.setPadding(padding, 0, padding, 0)
        val navHeight = ctx.dip(48)

        val cancelText = TextView(ctx)
        cancelText.text = "取消"
        cancelText.gravity = Gravity.CENTER_VERTICAL
        cancelText.setOnClickListener { TryUI { activity?.finish() } }
        navBar.addView(cancelText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, navHeight))

        val titleText = TextView(ctx)
        titleText.text = if (mParent == null) "提问" else "回答"
        titleText.gravity = Gravity.CENTER
        titleText.textSize = 17f
        navBar.addView(titleText, LinearLayout.LayoutParams(0, navHeight, 1f))

        val publishText = TextView(ctx)
        publishText.text = "发布"
        publishText.gravity = Gravity.CENTER_VERTICAL
        publishText.setOnClickListener { TryUI { onPublishClick() } }
        navBar.addView(publishText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, navHeight))

        root.addView(navBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // A reply shows whose question it answers instead of a title field.
        val parent = mParent
        if (parent == null) {
            val titleEdit = EditText(ctx)
            titleEdit.hint = "请输入问题标题"
            titleEdit.setSingleLine(true)
            titleEdit.setPadding(padding, padding, padding, padding)
            root.addView(titleEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            mTitleEdit = titleEdit
        } else if (!parent.Title.isNullOrEmpty()) {
            val parentTitle = TextView(ctx)
            parentTitle.text = parent.Title
            parentTitle.setPadding(padding, padding, padding, padding)
            root.addView(parentTitle, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        val contentEdit = EditText(ctx)
        contentEdit.hint = if (parent == null) "请描述你的问题" else "请输入你的回答"
        contentEdit.gravity = Gravity.TOP or Gravity.START
        contentEdit.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        contentEdit.setSingleLine(false)
        contentEdit.setPadding(padding, padding, padding, padding)
        root.addView(contentEdit, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        mContentEdit = contentEdit

        return root
    }

    /**
     * Builds the Forum from the input and sends it. A question needs a title; either kind needs
     * some text in the body.
     */
    private fun onPublishClick() {
        val title = mTitleEdit?.text?.toString()?.trim()
        val text = mContentEdit.text?.toString()?.trim()
        val parent = mParent
        if (parent == null && title.isNullOrEmpty()) {
            throw IllegalArgumentException("请输入问题标题")
        }
        if (text.isNullOrEmpty()) {
            throw IllegalArgumentException(if (parent == null) "请描述你的问题" else "请输入你的回答")
        }

        val forum = Forum()
        forum.Module = mModule
        if (parent == null) {
            forum.Type = TYPE_QUESTION
            forum.PID = 0
            forum.Title = title
        } else {
            forum.Type = TYPE_REPLY
            forum.PID = parent.ForumID
        }
        forum.Cont = ContentSupport.newListContent(listOf(TextContent(text))).toJson()

        addSubscription(GtaApi.addForumOrReply(forum)
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Forum?>() {
                    override fun onStart() {
                        super.onStart()
                        showRequestLoading("正在发布，请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        showRequestError(e)
                    }

                    override fun onNext(result: Forum?) {
                        super.onNext(result)
                        hideRequestLoading()
                        activity?.finish()
                    }
                }))
    }
}
