/*
 * Wraps a single lazily created Belmerex SDK engine: callers pass a block to onEngineInitRun,
 * which runs it at once if the engine is ready, or first fetches a meta token and initialises the
 * engine on a background scheduler. Initialisation posts engine creation to the main-thread
 * handler and blocks the worker on a latch until the SDK callback reports a code; a -3 code
 * triggers one retry with a fresh token. The init flag and engine reference are shared state that
 * resetEngine clears. The remaining methods forward to the engine through getEngine and do nothing
 * when it is null.
 */
package ucux.mdl.belmerex.integration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.annotation.WorkerThread

import com.fenrovio.integration.converter.toObject
import com.belmerex.api.BelmerexEngine
import com.belmerex.api.BelmerexEventHandler
import com.belmerex.api.model.Kplist

import halo.common.android.util.logD
import halo.common.util.format

import java.util.Date
import java.util.concurrent.CountDownLatch

import rx.Observable

import ucux.lib.UxException
import ucux.core.content.net.base.apiScheduler
import ucux.core.friendlyMessage
import ucux.frame.FrameApp
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.activity.base.BaseView
import ucux.frame.activity.base.impl.UxFragment
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.lib.LibApp
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.integration.model.SwsPublishState
import ucux.mdl.belmerex.integration.model.SwsVideoStudioResult
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

object BelmerexMgr {
    /**
     * Set only by the SDK init callback and cleared by setEngineUnInitState; read by
     * onEngineInitRun to choose the fast path.
     */
    private var _isEngineInit: Boolean = false
    private var _belmerexEngine: BelmerexEngine? = null


    /**
     * Forgets the engine reference, so getEngine returns null and every forwarding method becomes
     * a no-op until the next successful initialisation.
     */
    private fun setEngineUnInitState() {
        _isEngineInit = false
        _belmerexEngine = null
    }

    /**
     * 重置Engine的初始化状态，并重置MetaToken
     */
    fun resetEngine() {
        // The state is cleared before the token, so the next onEngineInitRun both re-initialises
        // the engine and fetches a new token.
        setEngineUnInitState()
        MdlBelmerex.resetMetaToken()
    }

    @WorkerThread
    private fun _initEngineImpl(token: String): Int {
        // One count: the SDK callback releases it once, and the calling worker thread waits on it.
        val latch = CountDownLatch(1)
        var resultCode = -1

        // Only this code marks the engine as initialised; any other code leaves _isEngineInit
        // false but is still returned to the caller.
        val SWS_SUCCESS = 0

        // BelmerexEngine需要在主线程创建，当前线程等待初始化回调
        FrameApp.instance().getHandler().post {
            // BelmerexEngine.create runs inside the posted block, so the engine and its callback
            // live on the main thread, while resultCode and _isEngineInit are written from there
            // and read by the waiting worker.
            _belmerexEngine = BelmerexEngine.create(LibApp.instance(), token, object : BelmerexEventHandler {
                override fun onBelmerexEventHandler(element: Int, o: Any?) {
                    printDebug("SDK初始化返回，code=$element ${System.currentTimeMillis()}", "顺序")
                    resultCode = element
                    try {
                        _isEngineInit = element == SWS_SUCCESS
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _isEngineInit = false
                    } finally {
                        // Counting down in finally releases the waiting thread even if setting the
                        // flag throws.
                        latch.countDown()
                    }
                    logD("初始化SewiseEngine code=$element data=$o", TAG)
                }
            })
        }
        // Skips waiting when the callback already ran, for example when the posted block executed
        // before this line was reached.
        if (latch.count > 0)
            latch.await()
        return resultCode
    }

    /**
     * Emits the final init code for one token: for example, a first code of -3 clears the state,
     * fetches another token and blocks with toBlocking().first() on a second init, whose code, say
     * 0, becomes the emitted value.
     */
    private fun get_initEngineTask(): Observable<Int> {
        return MdlBelmerex
                .getMetaAccessToken()
                .map {
                    printDebug("1- ${System.currentTimeMillis()}", "顺序")
                    var rc = _initEngineImpl(it)
                    printDebug("2- ${System.currentTimeMillis()}", "顺序")
                    // token无效时重新获取token再初始化一次
                    if (rc == -3) {
                        printDebug("onEngineInitRun : token无效，重新请求", "BELMEREX MANAGER")
                        setEngineUnInitState()
                        printDebug("3- ${System.currentTimeMillis()}", "顺序")
                        val metaToken = MdlBelmerex.getMetaAccessToken()
                                .map {
                                    printDebug("4- ${System.currentTimeMillis()}", "顺序")
                                    val rc = _initEngineImpl(it)
                                    printDebug("5- ${System.currentTimeMillis()}", "顺序")
                                    return@map rc
                                }.toBlocking()
                                .first()
                        // The retry's code replaces the first code.
                        rc = Integer.valueOf(metaToken)
                        printDebug("6- ${System.currentTimeMillis()}", "顺序")
                    }
                    return@map rc
                }
    }

    /**
     * belmerex engine 延迟初始化
     */
    fun onEngineInitRun(callback: InvokeEngineMethodCallBack, body: () -> Unit) {


        // Fast path runs synchronously on the calling thread, with no prepare callback before body
        // and the success callback after it.
        if (_isEngineInit) {
            printDebug("onEngineInitRun : Engine已经初始化", "BELMEREX MANAGER")
            printDebug("开始执行SDK方法 ${System.currentTimeMillis()}", "顺序")
            body.invoke()
            callback.onEngineMethodInvokeSuccess()
        } else {
            // Slow path: onStart reports a preparing message, then onNext runs body and signals
            // success on the scheduler's delivery thread, and onError reports the error's friendly
            // message instead.
            get_initEngineTask()
                    .apiScheduler().subscribe(object : ApiSubscriber<Int>() {
                        override fun onNext(result: Int) {
                            super.onNext(result)
                            printDebug("开始执行SDK方法 ${System.currentTimeMillis()}", "顺序")
                            body.invoke()
                            callback.onEngineMethodInvokeSuccess()
                        }

                        override fun onStart() {
                            super.onStart()
                            callback.onEngineMethodInvokePrepare("准备中...")
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                            callback.onEngineMethodInvokeFailed(e.friendlyMessage)
                        }

                    })
        }
    }

    /**
     * Null before the first successful creation and after resetEngine or the -3 retry clears the
     * state.
     */
    fun getEngine() = _belmerexEngine


    /**
     * Routes callbacks to the activity's base view so loading and error UI follow engine
     * initialisation.
     */
    fun createInvokeEngineMethodCallBack(activity: BaseActivityWithSkin): InvokeEngineMethodCallBack {
        return createInvokeEngineMethodCallBack(activity.baseView)
    }

    fun createInvokeEngineMethodCallBack(fragment: UxFragment): InvokeEngineMethodCallBack {
        return createInvokeEngineMethodCallBack(fragment.baseView)
    }

    /**
     * Ignores every event, for callers that run engine methods without any UI feedback.
     */
    fun createInvokeEngineMethodCallBack(): InvokeEngineMethodCallBack {
        return object : InvokeEngineMethodCallBack {
            override fun onEngineMethodInvokePrepare(msg: String) {
            }

            override fun onEngineMethodInvokeFailed(msg: String) {
            }

            override fun onEngineMethodInvokeSuccess() {
            }
        }
    }

    /**
     * Prepare shows a loading indicator with the message, failure shows an error built from the
     * message, and success hides the loading indicator.
     */
    fun createInvokeEngineMethodCallBack(baseView: BaseView): InvokeEngineMethodCallBack {
        return object : InvokeEngineMethodCallBack {
            override fun onEngineMethodInvokePrepare(msg: String) {
                baseView.showRequestLoading(msg)
            }

            override fun onEngineMethodInvokeFailed(msg: String) {
                baseView.showRequestError(UxException(msg))
            }

            override fun onEngineMethodInvokeSuccess() {
                baseView.hideRequestLoading()
            }
        }
    }

    /**
     * Prepare is called only on the slow path before initialisation; success follows body; failure
     * replaces both when the init task errors.
     */
    interface InvokeEngineMethodCallBack {
        fun onEngineMethodInvokePrepare(msg: String)
        fun onEngineMethodInvokeFailed(msg: String)
        fun onEngineMethodInvokeSuccess()
    }


    /**
     * 开始录课
     *
     * @param action
     * @param actionData
     */
    fun startVideoStudio(ctx: Activity, action: String = PDF_ACTION, actionData: String = PDF_DATA): MetaCourseDetlVM {
        // The returned view model carries only the generated course name, whether or not an engine
        // was available to start recording.
        val vm = MetaCourseDetlVM()
        val now = Date()
        // The name uses minute precision, while the category below adds seconds, so two recordings
        // started in the same minute share a name but get different categories.
        vm.MetaCourseName = now.format("录制yyyyMMddHHmm")
        val videoCategory = now.format("yyyyMMddHHmmss")
        val engine = getEngine()
        // With a null engine no recording starts, but the caller still receives the view model.
        engine?.startVideoStudio(ctx, action, actionData, vm.MetaCourseName, "", videoCategory, "", false)
        return vm
    }

    /**录课结束回调**/
    internal fun resolveVideoStudioResult(intent: Intent?): SwsVideoStudioResult? {
        var json: String? = null
        if (intent != null) {
            // A null intent leaves json null, which is passed on to the string overload.
            json = intent.getStringExtra(EXTRA_KEY_DATE)
        }
        logD("录课结束，json=$json", TAG)
        return resolveVideoStudioResult(json)
    }

    /**录课结束回调**/
    internal fun resolveVideoStudioResult(json: String?): SwsVideoStudioResult? {
        return json.toObject(SwsVideoStudioResult::class.java)
    }

    /**
     * 编辑课件
     * @param title String 自定义课件课程中的title
     * @param clipsId String 课件id
     * @param handler BelmerexCallback<String>
     * @param questionAction 选择试题的action
     * @param questionData 选择试题的data
     */
    fun startEditLocalCourse(ctx: Context, title: String, clipsId: String, handler: BelmerexCallback<String>, questionAction: String = QUESTION_ACTION, questionData: String = QUESTION_DATA) {
        val engine = getEngine()
        // The question picker action and data default to the QUESTION constants and are passed to
        // the engine together with the handler.
        engine?.editLocalCourse(ctx, title, clipsId, questionAction, questionData, handler)
    }

    /**保存
     * @param knowledgesArray 要选的课件的id数组
     * @param localCourseId 课程id
     */
    fun mergeKnowledgeWithLocalCourseId(ctx: Context, localCourseId: String, knowledgesArray: List<String>, handler: BelmerexCallback<String>) {
        val engine = getEngine()
        // Like the other forwarding methods below, this depends on the engine having been
        // initialised through onEngineInitRun; otherwise the call is skipped and the handler is
        // never invoked.
        engine?.mergeKnowledgeWithLocalCourseId(ctx, localCourseId, knowledgesArray, handler)
    }

    /**
     * 现在课程列表里的顺序
     * @param knowledgesArray 源对象集合
     */
    fun sortKnowledgeWithLocalCourseId(localCourseId: String, knowledgesArray: List<String>, handler: BelmerexCallback<String>) {
        val engine = getEngine()
        engine?.sortKnowledgeWithLocalCourseId(localCourseId, knowledgesArray, handler)
    }

    /**推送本地课件/课程**/
    fun pushLocalSwl(localId: String, handler: BelmerexCallback<String>) {
        val engine = getEngine()
        engine?.pushLocalSwl(localId, handler)
    }

    /**删除本地视频**/
    fun deleteLocalSwl(localId: String, handler: BelmerexCallback<String>) {
        val engine = getEngine()
        engine?.deleteLocalSwlVideo(localId, handler)
    }

    /**
     * 在课程中删除知识片段
     */
    fun deleteCourseClips(localCourseId: String, clipsId: String, handler: BelmerexEventHandler) {
        val engine = getEngine()
        // Unlike most forwarders here, this and the knowledge methods below take the raw
        // BelmerexEventHandler instead of a typed BelmerexCallback.
        engine?.deleteCourseClips(localCourseId, clipsId, handler)
    }

    /**获取当前课件/课程的推送状态**/
    fun getPushSwlStatus(localId: String, handler: BelmerexCallback<SwsPublishState>) {
        val engine = getEngine()
        engine?.getPushSwlStatus(localId, handler)
    }


    /**
     * 获取添加知识的状态
     */
    fun getAddKnowledgesStatus(kpList: Kplist, handler: BelmerexEventHandler) {
        val engine = getEngine()
        engine?.getAddKnowledgesStatus(kpList, handler)
    }

    fun downloadKnowledge(kpList: Kplist, handler: BelmerexEventHandler) {
        val engine = getEngine()
        engine?.downloadKnowledge(kpList, handler)
    }


    /**
     * 在课程中添加知识片段
     */
    fun addKnowledgeWithLocalCourseId(localCourseId: String, items: List<Kplist>, handler: BelmerexEventHandler) {
        val engine = getEngine()
        engine?.addKnowledgeWithLocalCourseId(localCourseId, items, handler)
    }

    /**
     * 批量添加知识
     */
    fun saveChapter(kplistData: List<Kplist>, handler: BelmerexEventHandler) {
        val engine = getEngine()
        // Hands the whole list to the engine in one call.
        engine?.saveChapter(kplistData, handler)
    }

    /**
     * Intent extra key read by resolveVideoStudioResult for the recording result JSON.
     */
    const val EXTRA_KEY_DATE = "data"
    const val QUESTION_ACTION = "ucux.intent.belmerex.action.VIEW"
    const val QUESTION_DATA = "ucux://belmerex/pickquestion"

    /**
     * The same action string as QUESTION_ACTION, distinguished only by the data URI.
     */
    const val PDF_ACTION = "ucux.intent.belmerex.action.VIEW"
    const val PDF_DATA = "ucux://belmerex/pickcourseware"

    const val RESULT_CODE_SUCCESS = 1
    const val RESULT_CODE_FAILED = 2

    /**
     * Request code for the recording activity, kept next to the success and failure result codes.
     */
    const val REQUEST_CODE_VIDEO_STUDIO = 256

    const val TAG = "BELMEREX MANAGER"
}
