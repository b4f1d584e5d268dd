/*
 * The setters fill in the publish target before upload runs. attachView must come first, since
 * upload returns at once without a view. detachView cancels the running request and clears the
 * view. Every callback reads the view again, so results that arrive late are dropped.
 */
package ucux.app.dns.editor

import rx.Observable
import rx.Subscription
import com.fenrovio.integration.converter.toJson
import ucux.core.content.net.base.apiScheduler
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.frame.api.DNSApi
import ucux.frame.api.base.ApiSubscriber

/**
 * Uploads the editor's images and voices, then publishes the contents: as the answer of a sub
 * task when a task id is set, else as a topic of the target group(s). Without a target the view is
 * sent to pick the groups first (scene SCENE_SHOW: the setting page with visibility).
 */
class EditorPresenter(private val scene: Int) {

    companion object {
        const val SCENE_TOPIC = 0
        const val SCENE_SHOW = 1
    }

    private var view: EditorView? = null
    private var targetGroup: Long = 0
    private var targetGroups: List<Long> = listOf()
    private var taskId: Long = 0
    private var visible: Int = 0
    private var subscription: Subscription? = null

    fun attachView(view: EditorView) {
        this.view = view
    }

    fun detachView() {
        subscription?.unsubscribe()
        view = null
    }

    fun setTargetGroup(gid: Long) {
        targetGroup = gid
    }

    fun setTargetGroups(gids: List<Long>) {
        targetGroups = gids
    }

    fun setTaskId(taskId: Long) {
        this.taskId = taskId
    }

    fun setVisible(visible: Int) {
        this.visible = visible
    }

    fun upload(contents: List<BaseContent>) {
        val view = this.view ?: return
        // A non-empty group list wins over the single group. E.g. targetGroups [3, 5] with
        // targetGroup 7 publishes to 3 and 5, while an empty list with targetGroup 7 publishes to
        // 7 alone.
        val gids = if (targetGroups.isNotEmpty()) targetGroups else if (targetGroup > 0) listOf(targetGroup) else listOf()
        // A task id alone is enough to publish, because the answer goes to the task and needs no
        // group.
        if (taskId <= 0 && gids.isEmpty()) {
            if (scene == SCENE_SHOW)
                view.jumpToEditSettingPage(contents)
            else
                view.jumpToSelectGroupsPage(contents, true)
            return
        }

        view.showLoading("正在发布...")
        // The value this upload task emits is wrapped as a list content and turned into the JSON
        // that is published.
        subscription = ucux.app.sns.editor.presenter.EditorPresenter.createUploadImageAndVoiceTask(contents, "dns")
                .flatMap<Any> {
                    val json = ContentSupport.newListContent(it).toJson()
                    // The task id is checked first, so a task answer is sent even in SCENE_SHOW,
                    // and then gids and visible are unused.
                    val publish: Observable<out Any> = when {
                        taskId > 0 -> DNSApi.commitSubTaskTopic(json, taskId)
                        scene == SCENE_SHOW -> DNSApi.addShow(json, gids, visible)
                        else -> DNSApi.addTopic(json, gids)
                    }
                    publish.map { r -> r as Any }
                }
                .apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onNext(result: Any?) {
                        this@EditorPresenter.view?.uploadSuccess()
                    }

                    // hideLoading is called only on this error path; on success the view receives
                    // just uploadSuccess.
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        this@EditorPresenter.view?.hideLoading()
                        this@EditorPresenter.view?.showError(e?.message)
                    }
                })
    }
}
