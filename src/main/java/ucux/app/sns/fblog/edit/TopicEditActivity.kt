/*
 * Hosts the topic editor for one room and sends what the editor holds as a new topic. The room id
 * and optional starting content travel in the intent and are handed to TopicEditorFragment when
 * the content fragment is built. On send, the editor's images and voices are uploaded, the topic
 * is posted with the resulting contents, a success event is posted and the page closes. Leaving
 * with input still in the editor asks for confirmation first.
 */
package ucux.app.sns.fblog.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Toast

import com.fenrovio.integration.converter.toJson

import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.app.sns.fblog.FblogBiz
import ucux.app.sns.fblog.FblogSupport
import ucux.app.sns.fblog.TopicEvent
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.buildAlert
import ucux.entity.content.ContentSupport
import ucux.enums.Scence
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2
import ucux.frame.api.FBlogApi
import ucux.frame.api.base.ApiSubscriber
import ucux.model.sns.fblog.Topic

/**
 * 发圈子：编辑并发送一个话题到圈子
 */
class TopicEditActivity : BaseReplaceToFragmentActivity2() {

    companion object {
        private const val EXTRA_ROOM_ID = "extra_room_id"
        private const val EXTRA_CONTENT = "extra_data"

        @JvmStatic
        fun newIntent(ctx: Context, roomId: Long): Intent {
            return newIntent(ctx, roomId, null)
        }

        /**
         * extraContentJson is a ListContent in JSON that fills the editor, as when forwarding to a
         * room; null or empty opens an empty editor.
         */
        @JvmStatic
        fun newIntent(ctx: Context, roomId: Long, extraContentJson: String?): Intent {
            val intent = Intent(ctx, TopicEditActivity::class.java)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            // An empty string is not stored, so the extra is absent and getStringExtra later
            // yields null, which the editor treats as no content.
            if (!extraContentJson.isNullOrEmpty()) {
                intent.putExtra(EXTRA_CONTENT, extraContentJson)
            }
            return intent
        }

        /**
         * Opens the editor on the room and content of a prepared topic.
         */
        @JvmStatic
        fun newIntent(ctx: Context, topic: Topic): Intent {
            // When the topic yields no content, null is passed on and the editor opens empty.
            val content = FblogSupport.getTopicContent(topic)
            return newIntent(ctx, topic.RoomID, content?.toJson())
        }
    }

    private var roomId: Long = 0
    private lateinit var editorFragment: TopicEditorFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun preInitViews() {
        // Read before super.preInitViews so roomId is already set before any base-class step
        // there; a missing extra gives 0.
        roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0)
        super.preInitViews()
    }

    override fun getContentFragment(): Fragment {
        // Kept so onNavMoreClick and confirmFinish can reach the editor; confirmFinish checks
        // isInitialized because back may be pressed before this has run.
        editorFragment = TopicEditorFragment.newInstance(roomId, intent.getStringExtra(EXTRA_CONTENT))
        return editorFragment
    }

    override fun getNavigationTitle(): String = "发圈子"

    override fun getNavigationMoreText(): String = "发送"

    override fun onNavMoreClick() {
        val contents = editorFragment.getContents()
        // An editor with no items stops here with a hint, and no request is made.
        if (contents.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Images and voices are uploaded first; the topic then carries their remote urls.
        EditorPresenter.createUploadImageAndVoiceTask(contents, Scence.Fblog.name)
                .flatMap { FBlogApi.addTopic(FblogBiz.newTopicInstance(roomId, ContentSupport.newListContent(it))) }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Topic?>() {
                    // Shows a loading dialog as soon as the request starts.
                    override fun onStart() {
                        asShowLoading(this@TopicEditActivity, "正在发送，请稍后...")
                    }

                    // super.onError runs first, then the error is shown in a dialog, and the page
                    // stays open so the user can try again.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        asToErrorDialog(e)
                    }

                    // A null result still closes the page but posts no success event; a topic is
                    // announced to other screens before finishing.
                    override fun onNext(result: Topic?) {
                        asHideDialog()
                        if (result != null) {
                            TopicEvent.notifyTopicSendSuccess(result)
                        }
                        finish()
                    }
                })
    }

    override fun onNavBackClick() {
        confirmFinish()
    }

    override fun onBackPressed() {
        confirmFinish()
    }

    /**
     * Leaves at once when nothing was written, otherwise asks first.
     */
    private fun confirmFinish() {
        // The isInitialized check covers a back press before the fragment exists; otherwise
        // canFinishPageDirectly decides.
        if (!::editorFragment.isInitialized || editorFragment.canFinishPageDirectly()) {
            finish()
            return
        }
        // Only the positive button finishes, so dismissing the alert any other way keeps the
        // editor and its contents.
        buildAlert(this, "确定放弃此次编辑？", positive = Pair("确定") { dialog ->
            dialog.dismiss()
            finish()
        })
    }
}
