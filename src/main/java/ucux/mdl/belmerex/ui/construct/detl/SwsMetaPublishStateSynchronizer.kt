/*
 * Keeps a micro-course detail held in data in step with the publish engine and the server, and
 * relays publish progress events to registered listeners. Engine work is run through
 * BelmerexMgr.onEngineInitRun, with the real step passed as the lambda. A local publish record is
 * written by pushLocalSwlAction before the upload starts, and it marks a course as started. When
 * the engine reports that course published, createPostBody merges the record with the engine
 * state, and syncServer saves the result, deletes the record and replaces data with the server's
 * copy. Broadcast progress reaches a lazily created receiver that is built with this object.
 */
package ucux.mdl.belmerex.ui.construct.detl

import android.app.Activity
import android.content.IntentFilter
import halo.common.util.orDefault
import ucux.core.getFriendlyMessage
import ucux.core.content.net.base.apiScheduler
import ucux.entity.sws.meta.MetaCoursePublishRecord
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.printDebug
import ucux.mdl.belmerex.api.InjectApi
import ucux.mdl.belmerex.app.MdlBelmerex
import ucux.mdl.belmerex.integration.BelmerexCallback
import ucux.mdl.belmerex.integration.BelmerexMgr
import ucux.mdl.belmerex.integration.model.SwsPublishState
import ucux.mdl.belmerex.viewmodel.kpListToMetaList
import ucux.mdl.belmerex.viewmodel.meta.MetaCourseDetlVM

/**
 * 微课发布状态同步检查者
 */


class SwsMetaPublishStateSynchronizer(val activity: Activity,
                                      var data: MetaCourseDetlVM,
                                      val callBack: SwsMetaPublishStateCheckerListener) : SwsMetaCoursePublishListener {


    /**
     * Tag passed to every printDebug call in this class.
     */
    private val TAG = "META_COURSE_PUBLISH_STATE"
    /**
     * Receives the forwarded publish events in insertion order; addSwsMetaCoursePublishListener
     * keeps it free of duplicates.
     */
    private val listeners: MutableList<SwsMetaCoursePublishListener> = ArrayList()
    /**
     * Set by registerProcessObserver and cleared by unregisterProcessObserver, so the receiver is
     * registered at most once and unregistered only while registered. Android throws
     * IllegalArgumentException when unregistering a receiver it does not hold.
     */
    private var isRegistObserver = false

    /**
     * Created on first use and then reused, so unregisterReceiver gets the same instance that
     * registerReceiver was given.
     */
    private val broadcastReceiver: SwsMetaCoursePushBroadcastReceiver by lazy {
        SwsMetaCoursePushBroadcastReceiver(this)
    }


    /**
     * Outcome of syncServer: the error case passes the throwable, and the success case passes the
     * server's saved course, which may be null.
     */
    interface OnDataSyncServerCallback {
        fun onSyncServerError(e: Throwable?)
        fun onSyncServerSuccess(data: MetaCourseDetlVM?)
    }

    /**
     * The caller picks each reaction. normalAction runs for a missing record, a failed engine
     * start or status call, a null state or a failed save. publishingAction gets the local record
     * while the publish is unfinished. successedAction gets the saved course. Unlike
     * syncMetaCoursePublishState, courses already marked IsPub are not skipped.
     */
    fun checkStateAction(normalAction: () -> Unit,
                         publishingAction: (item: MetaCoursePublishRecord) -> Unit,
                         successedAction: (MetaCourseDetlVM?) -> Unit) {
        // Read once, so the record lookup and the engine query use the same key.
        val key: String = data.ResKey

        // Without a local record no publish was started here, so the engine is never asked.
        val item = MdlBelmerex.dao.queryMetaCoursePublishRecord(key) ?: return normalAction()

        BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
            override fun onEngineMethodInvokeSuccess() {

            }

            override fun onEngineMethodInvokeFailed(msg: String) {
                normalAction()
            }

            override fun onEngineMethodInvokePrepare(msg: String) {

            }
        }, {
            // Runs as the onEngineInitRun step; it asks the engine for the publish state of the
            // key read above.
            BelmerexMgr.getPushSwlStatus(key, object : BelmerexCallback<SwsPublishState>(SwsPublishState::class.java) {
                override fun onBelmerexResultFailed(code: Int, msg: String?) {
                    normalAction()
                }

                override fun onBelmerexResultSuccess(data: SwsPublishState?) {
                    data ?: return normalAction()

                    // A finished publish is saved to the server with isPub true; otherwise the
                    // record is handed back so the caller can show the publish as in progress.
                    if (data.isPublished()) {
                        val body = createPostBody(data)
                        syncServer(body, true, object : OnDataSyncServerCallback {
                            override fun onSyncServerError(e: Throwable?) {
                                normalAction()
                            }

                            override fun onSyncServerSuccess(data: MetaCourseDetlVM?) {
                                successedAction(data)
                            }
                        })
                    } else {
                        publishingAction(item)
                    }
                }
            })
        })
    }

    fun syncMetaCoursePublishState() {
        // A published course is returned as is, with no record or engine check.
        if (data.IsPub) {
            printDebug("微课已发布，不进行状态同步校验", TAG)
            callBack.onSwsMetaCourseOriginalReturn(data)
            return
        }

        // A course with no local record had no publish started here, so there is nothing to
        // reconcile.
        val item = MdlBelmerex.dao.queryMetaCoursePublishRecord(data.ResKey)
        if (item == null) {
            printDebug("微课未发布，但本地未有发布记录，不进行状态同步校验", TAG)
            callBack.onSwsMetaCourseOriginalReturn(data)
            return
        }

        BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
            override fun onEngineMethodInvokeSuccess() {

            }

            override fun onEngineMethodInvokeFailed(msg: String) {
                callBack.onSwsMetaCourseOriginalReturn(data)
            }

            override fun onEngineMethodInvokePrepare(msg: String) {

            }
        }, metaCoursePublishStateAction(this))
    }


    /**
     * Builds the save request. MetaCourseID, IsPub, Date, Duration and IsOwner are copied from the
     * current data, and ResKey is taken from the engine state's swlid instead of the local key.
     */
    fun createPostBody(state: SwsPublishState): MetaCourseDetlVM {
        val postModel = MetaCourseDetlVM()

        postModel.MetaCourseID = data.MetaCourseID
        postModel.IsPub = data.IsPub
        postModel.Date = data.Date
        postModel.Duration = data.Duration
        postModel.IsOwner = data.IsOwner

        // Prefer the name and cover from the local publish record
        val item = MdlBelmerex.dao.queryMetaCoursePublishRecord(data.ResKey)
        if (item != null) {
            postModel.MetaCourseName = item.PublishName
            postModel.Pic = item.PublishPic
        } else {
            postModel.MetaCourseName = data.MetaCourseName
            postModel.Pic = data.Pic
        }
        postModel.ResKey = state.swlid
        printDebug("数据准备，知识元列表size=${data.Metas?.size.orDefault()} 知识点列表size=${state.kplist?.size.orDefault()}", TAG)

        // Metas comes from kpListToMetaList on the engine state, with the current Metas passed in.
        postModel.Metas = state.kpListToMetaList(data.Metas)

        return postModel
    }


    fun syncServer(body: MetaCourseDetlVM, isPub: Boolean, listener: OnDataSyncServerCallback) {
        printDebug("开始同步同步服务器", TAG)
        // The first argument is fixed at 0 and isPub is passed through; both calls here pass true.
        apiScheduler(InjectApi.saveMetaCourseDetl(0, body, isPub))
                .subscribe(object : ApiSubscriber<MetaCourseDetlVM?>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        printDebug("同步服务器状态失败：${e.getFriendlyMessage()}", TAG)
                        listener.onSyncServerError(e)
                    }

                    override fun onNext(result: MetaCourseDetlVM?) {
                        super.onNext(result)
                        printDebug("同步服务器状态成功", TAG)
                        // The record is deleted under the old ResKey before data is replaced,
                        // because the saved course carries the swlid-based key. Swapping these
                        // steps would look up the wrong key and leave the record behind.
                        MdlBelmerex.dao.deleteMetaCoursePublishRecord(data.ResKey)
                        printDebug("删除本地记录${data.ResKey}", TAG)
                        // A null result keeps the old data, but the listener is still called with
                        // null.
                        if (result != null)
                            data = result
                        listener.onSyncServerSuccess(result)
                    }
                })
    }


    fun registerProcessObserver() {
        synchronized(isRegistObserver) {
            if (!isRegistObserver) {
                printDebug("注册进度监听", TAG)
                activity.registerReceiver(broadcastReceiver, IntentFilter(SWS_META_COURSE_PUBLISH_ACTION))
                isRegistObserver = true
            }
        }
    }


    fun unregisterProcessObserver() {
        synchronized(isRegistObserver) {
            if (isRegistObserver) {
                printDebug("反注册进度监听", TAG)
                activity.unregisterReceiver(broadcastReceiver)
                isRegistObserver = false
            }
        }
    }


    fun addSwsMetaCoursePublishListener(listener: SwsMetaCoursePublishListener) {
        // A listener added twice still gets each event only once.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }


    fun removeSwsMetaCoursePublishListener(listener: SwsMetaCoursePublishListener) {
        listeners.remove(listener)
    }


    /**
     * Each publish event is forwarded to every listener in insertion order.
     */
    override fun onPublishError(localId: String, status: Int, msg: String) {
        listeners.forEach {
            it.onPublishError(localId, status, msg)
        }
    }


    override fun onPublishProcess(localId: String, process: Float) {
        listeners.forEach {
            it.onPublishProcess(localId, process)
        }
    }


    override fun onPublishSuccess(localId: String, data: SwsPublishState?) {
        listeners.forEach {
            it.onPublishSuccess(localId, data)
        }
    }


    fun pushLocalSwl(key: String,
                     publishName: String,
                     publishPic: String,
                     handler: BelmerexCallback<String>) {

        // Publishing only goes ahead for the course this object holds. A different key fails at
        // once with code -3 and never reaches the engine.
        if (key == data.ResKey) {
            printDebug("开始发布，id一致", TAG)

            BelmerexMgr.onEngineInitRun(object : BelmerexMgr.InvokeEngineMethodCallBack {
                override fun onEngineMethodInvokeSuccess() {

                }

                override fun onEngineMethodInvokeFailed(msg: String) {
                    // An engine start failure is reported with the same code -3, carrying the
                    // engine's message.
                    handler.onBelmerexResultFailed(-3, msg)
                }

                override fun onEngineMethodInvokePrepare(msg: String) {

                }
            }, pushLocalSwlAction(this, key, publishName, publishPic, handler))
        } else {
            handler.onBelmerexResultFailed(-3, "数据错误")
            printDebug("停止发布，id不一致", TAG)
        }
    }


    fun deleteLocalSwl() {
        // Only unpublished drafts are deleted, and the outcome is only logged.
        if (!data.IsPub) {
            BelmerexMgr.onEngineInitRun(
                    BelmerexMgr.createInvokeEngineMethodCallBack(),
                    {
                        BelmerexMgr.deleteLocalSwl(data.ResKey, object : BelmerexCallback<String>(String::class.java) {
                            override fun onBelmerexResultSuccess(data: String?) {
                                // Here data is the callback's String result, which shadows the
                                // class field.
                                printDebug("删除本地草稿：$data", TAG)
                            }

                            override fun onBelmerexResultFailed(code: Int, msg: String?) {
                                printDebug("删除本地草稿：$msg", TAG)
                            }
                        })
                    }
            )
        }
    }
}

/**
 * Engine step of syncMetaCoursePublishState: a finished publish is saved to the server and the
 * saved course returned; anything else returns the course unchanged.
 */
internal fun metaCoursePublishStateAction(owner: SwsMetaPublishStateSynchronizer): () -> Unit = {
    val data = owner.data
    BelmerexMgr.getPushSwlStatus(data.ResKey, object : BelmerexCallback<SwsPublishState>(SwsPublishState::class.java) {
        // The data in this lambda is a snapshot taken when the step starts. Every fallback returns
        // that snapshot, even if syncServer has since replaced owner.data.
        override fun onBelmerexResultFailed(code: Int, msg: String?) {
            owner.callBack.onSwsMetaCourseOriginalReturn(data)
        }

        override fun onBelmerexResultSuccess(state: SwsPublishState?) {
            // A null state is treated the same way as an unfinished publish.
            if (state == null || !state.isPublished()) {
                owner.callBack.onSwsMetaCourseOriginalReturn(data)
                return
            }
            owner.syncServer(owner.createPostBody(state), true, object : SwsMetaPublishStateSynchronizer.OnDataSyncServerCallback {
                override fun onSyncServerError(e: Throwable?) {
                    owner.callBack.onSwsMetaCourseOriginalReturn(data)
                }

                // The server's copy is passed on and may be null. When it is not null, syncServer
                // has already stored it in owner.data.
                override fun onSyncServerSuccess(data: MetaCourseDetlVM?) {
                    owner.callBack.onSwsMetaCourseStateChanged(data)
                }
            })
        }
    })
}

/**
 * Engine step of pushLocalSwl: keeps the local publish record (name and cover to save once the
 * publish ends) and starts the engine's upload.
 */
internal fun pushLocalSwlAction(owner: SwsMetaPublishStateSynchronizer, key: String, publishName: String,
                                publishPic: String, handler: BelmerexCallback<String>): () -> Unit = {
    MdlBelmerex.dao.insertOrReplaceMetaCoursePublishRecord(MetaCoursePublishRecord(owner.data.MetaCourseID, key,
            owner.data.MetaCourseName, owner.data.MetaCourseID, publishName, publishPic))
    BelmerexMgr.pushLocalSwl(key, handler)
}
