/*
 * Builds the teacher's editor for correcting one student's homework, where rvUid is the student
 * being corrected. If that student is not the signed-in user, init fetches the student's homework
 * feedback in the background. It keeps only the images and stores them, with a menu label, in
 * audioPicConfig. The image editor reads that same config object, so once the fetch succeeds it
 * can offer those images as a source. Submitting uploads the images and voice, wraps them in one
 * ListContent and saves it as the correction record, with a loading dialog that turns into a
 * success or error state.
 */
package ucux.app.info.detail.edit

import android.view.View

import com.fenrovio.integration.converter.toJson

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import ucux.app.R
import ucux.app.dns.editor.AudioPicExtConfig
import ucux.app.info.InfoApi
import ucux.app.info.model.HomeworkRectifyDetlAM
import ucux.app.sns.editor.BaseEditor
import ucux.app.sns.editor.presenter.EditorPresenter
import ucux.app.sns.editor.tab.Tab
import ucux.core.content.net.base.ApiResult
import ucux.core.mgr.AlertBuilder
import ucux.core.mgr.toError
import ucux.core.mgr.toSuccess
import ucux.entity.content.BaseContent
import ucux.entity.content.ContentSupport
import ucux.entity.content.ImageContent
import ucux.entity.content.ListContent
import ucux.mgr.cache.AppDataCache

import self.lucio.component.sweetdialog.SweetAlertDialog

class HomeworkEditorTeacher(
        override val editorCtx: HomeworkEditorContext,
        infoId: Long,
        gid:Long,
        private val rvUid: Long) : HomeworkEditor(editorCtx, infoId,gid) {

    /**
     * One shared instance: it is passed to the image editor and returned by createAudioPicConfig,
     * so values that init writes later still reach both.
     */
    val audioPicConfig = AudioPicExtConfig().apply { enablePhotoTag = true }

    override val imageEditorDelegate: Lazy<BaseEditor<List<ImageContent>>> = lazy {
        HomeworkTeacherImageEditor(audioPicConfig, editorCtx).setOnResultCallback {
            adapter?.apply {
                // Two or more picked images become a single grid item, while one image is added as
                // a plain image. The list scrolls to the returned position after
                // SCROLL_TO_NEW_POSITION_DELAY.
                when {
                    //单张图片独占一行
                    it.size > 1 -> scrollToPosition(addGridImageContent(ContentSupport.newGridImageContent(it)),
                            SCROLL_TO_NEW_POSITION_DELAY)
                    else -> scrollToPosition(addImageContents(it),
                            SCROLL_TO_NEW_POSITION_DELAY)
                }

            }
        }
    }

    init {

        //非自己的批改作业才需要管理干别人的的照片
        if (!isUnited()) {
            // The request is asynchronous, so the extra image menu appears only after it succeeds.
            // Null feedback data stores an empty list, which leaves the image editor on its
            // default menu. Errors are only printed.
            InfoApi.getHomeworkFeedback(infoId,gid, rvUid).map {
                val list = if (it.data != null) {
                    // The content is rebuilt from ContType and Cont; only a ListContent yields
                    // images, and any other type gives an empty list.
                    val content = BaseContent.toRealContent(it.data!!.ContType, it.data!!.Cont)
                    EditorPresenter
                            .fetchImageContentsOnly((content as? ListContent)?.contBeans
                                    ?: emptyList())
                } else ArrayList<ImageContent>()

                list
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        audioPicConfig.specifiedPicContents = it
                        audioPicConfig.specifiedPicMenu = "从作业中选择"
                    }, {
                        it.printStackTrace()
                    })

        }
    }

    override fun createAudioPicConfig(): AudioPicExtConfig {
        return audioPicConfig
    }

    /**
     * 是否为合并模式
     */
    private fun isUnited(): Boolean {
        // Merged mode means the student being corrected is the signed-in user.
        return rvUid == AppDataCache.instance().uid
    }

    /**
     * 创建批改提交对应的实体
     */
    private fun createHomeworkRectifyDetlAM(content: ListContent): HomeworkRectifyDetlAM {
        return HomeworkRectifyDetlAM().apply {
            InfoID = infoId
            GID = gid
            RvUID = rvUid
            // The content is stored as JSON together with its type so that it can be rebuilt from
            // ContType and Cont, as init does.
            Cont = content.toJson()
            ContType = content.type
        }
    }

    //<editor-fold desc="自定义上传">
    override fun uploadContent(sourceContents: List<BaseContent>) {
        Observable.create<ListContent> {
            // The upload blocks inside create, which runs on the io scheduler; first() takes its
            // single result list.
            val list = EditorPresenter.createUploadImageAndVoiceTask(sourceContents, sceneName).toBlocking().first()
            it.onNext(ContentSupport.newListContent(list))
            it.onComplete()
        }.flatMap {
            // The isUnited flag goes with the request, so the same entity is saved differently in
            // merged mode.
            InfoApi.saveHomeworkRectify(isUnited(), createHomeworkRectifyDetlAM(it))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ApiResult<HomeworkRectifyDetlAM?>> {

                    // The dialog is built along with the observer, shown on subscribe, then
                    // switched to success or error in place.
                    val _dialog: SweetAlertDialog = AlertBuilder.buildLoadingAlert(
                            editorCtx.ctx, "正在提交，请稍后...")

                    override fun onSubscribe(d: Disposable) {
                        _dialog.show()
                    }

                    override fun onNext(t: ApiResult<HomeworkRectifyDetlAM?>) {
                        _dialog.toSuccess("已提交", false,
                                Pair("确定", { parent: SweetAlertDialog ->
                                    if (parent.isShowing)
                                        parent.dismiss()
                                    // The success callback runs only when the user taps confirm,
                                    // not when the result arrives.
                                    editorCtx.onContentUploadSuccess()
                                }))
                    }

                    override fun onError(e: Throwable) {
                        _dialog.toError(e)
                    }

                    override fun onComplete() {

                    }
                })
    }
    //</editor-fold>

    override fun execImageClick() {
        super.execImageClick()
    }

    //<editor-fold desc="tab">
    private val supportTabs = listOf(
            Tab(5, R.drawable.ic_sns_editor_tab_image_voice, "语音图片"),
            Tab(1, R.drawable.ic_sns_editor_tab_image, "照片")
    )

    override fun fetchMainEditorTabs(): List<Tab> {
        return supportTabs
    }

    /**
     * The count equals the list size, so both tabs show as main tabs and there are no extra tabs.
     */
    override fun getMaxMainTabCount(): Int {
        return supportTabs.size
    }

    override fun fetchMoreEditorTabs(): List<Tab>? {
        return null
    }

    override fun execVoiceClick(view: View?) {

    }
    //</editor-fold>
}
