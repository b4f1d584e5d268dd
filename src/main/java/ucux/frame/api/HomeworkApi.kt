/*
 * Wraps the homework network endpoints as RxJava 1 observables. Each public method calls
 * checkService first, so the shared service exists before the `service!!` dereference. It then
 * wraps its arguments in one of the small nested request classes and serializes that to a JSON
 * string. It passes the string to the matching HomeworkService call and flatMaps the response
 * through ApiCheckResultFunc. That step turns a non-zero result code into an error and a zero code
 * into the payload.
 */
package ucux.frame.api

import android.text.TextUtils

import com.fenrovio.integration.converter.toJson

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observable
import rx.functions.Func1

import ucux.lib.UxException
import ucux.entity.homework.Explain
import ucux.entity.homework.ExplainDetail
import ucux.entity.homework.Homework
import ucux.frame.api.impl.HomeworkService
import ucux.frame.network.HomeworkApiClient

/**
 * Description: The tool of homework network api.
 */
object HomeworkApi {

    /**
     * Shared by every method and created lazily by checkService. A value assigned from outside is
     * kept as is. Resetting it to null makes the next call build a fresh service.
     */
    var service: HomeworkService? = null

    private fun toJson(o: Any): String = o.toJson()

    @Synchronized private fun checkService() {
        if (null == service) {
            service = HomeworkApiClient.instance.getRetrofit()
                    .create(HomeworkService::class.java)
        }
    }

    /**
     * 获取一道作业详情
     *
     * @param taskId 作业ID
     * @return 作业详情
     */
    fun getHomeworkDetail(taskId: Long): Observable<Homework> {
        checkService()
        // The id is wrapped in TaskId so the body is the serialized form of an object holding it,
        // not a bare number.
        val jsonBody = toJson(TaskId(taskId))
        return service!!.getHomeworkDetail(jsonBody)
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * 获取小题答案解析
     *
     * @param pointId
     */
    fun getHomeworkExplain(pointId: Long): Observable<ExplainDetail> {
        checkService()
        return service!!.getHomeworkExplain(toJson(PointId(pointId)))
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * 采纳作业
     *
     * @param taskid         作业ID
     * @param satisfaction   采纳分数
     * @param comment        评语
     * @param vote           投票问题 1:有用, 2:无用
     */
    fun adoptHomework(taskid: Long, satisfaction: Float, comment: String, vote: Int): Observable<Any> {
        checkService()
        return service!!.adopt(toJson(Adopt(taskid, satisfaction, comment, vote)))
                .flatMap(ApiCheckResultFunc<Any>())
    }

    /**
     * 驳回作业
     *
     * @param taskid  作业ID
     * @param comment 评语
     */
    fun refuseHomework(taskid: Long, comment: String): Observable<Any> {
        checkService()
        return service!!.refuse(toJson(Refuse(taskid, comment)))
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * 获取批改反馈原因
     */
    fun getFeedbackReasons(): Observable<List<Reason>> {
        checkService()
        // The body is the serialized form of a bare Any instance, which has no properties of its
        // own.
        return service!!.getFeedbackReasons(toJson(Any()))
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * 批改反馈
     *
     * @param complaint_type 反馈类型
     * @param checkpointId   小题id
     * @param taskId         作业ID
     * @param reasons        反馈理由
     * @return Observable   完成后无返回值
     */
    fun complaintHomework(complaint_type: Int, checkpointId: Long, taskId: Long, reasons: List<Reason>): Observable<Any> {
        checkService()
        // This overload fills checkpointid and reasons and leaves checkpointids null. The String
        // overload below does the reverse.
        val complain = Complain(complaint_type = complaint_type,
                checkpointid = checkpointId,
                taskid = taskId,
                reasons = reasons)
        return service!!.complaintHomework(toJson(complain))
                .flatMap(ApiCheckResultFunc())
    }


    /**
     * 批改反馈
     *
     * @param complaint_type 反馈类型
     * @param checkpointId   小题id（数组）
     * @param taskId         作业ID
     * @return Observable   完成后无返回值
     */
    fun complaintHomework(complaint_type: Int, checkpointId: String, taskId: Long): Observable<Any> {
        checkService()
        // The checkpoint ids arrive already joined into one String, and reasons stays null.
        val complain = Complain(complaint_type = complaint_type,
                checkpointids = checkpointId,
                taskid = taskId)
        return service!!.complaintHomework(toJson(complain))
                .flatMap(ApiCheckResultFunc())
    }

    /**
     * 追问
     *
     * @param checkpointid  小题ID
     * @param explainList   多媒体讲解
     * @return Observable   完成后无返回值
     */
    fun appendHomeworkAsk(checkpointid: Long, explainList: List<Explain>): Observable<Any> {
        checkService()
        // The JSON lists every explain, even those whose audio file is skipped below.
        val jsonBody = toJson(Ask(checkpointid, explainList))

        // An explain is uploaded only if its sndLocalpath is non-empty and names an existing file.
        // Paths that are missing or deleted are dropped without error.
        val files = explainList.filter {
            !TextUtils.isEmpty(it.sndLocalpath) && File(it.sndLocalpath).exists()
        }.map { File(it.sndLocalpath) }

        // With no files to upload, the single-argument endpoint is used, because
        // filesToMultipartBody would otherwise build a body with no parts.
        return when {
            files.isEmpty() -> service!!.appendHomeworkAsk(jsonBody).flatMap(ApiCheckResultFunc())
            else -> service!!.appendHomeworkAsk(jsonBody, filesToMultipartBody(files)).flatMap(ApiCheckResultFunc())
        }
    }

    /**
     * Prepare the MultipartBody.
     *
     * @param files The file list.
     * @return The MultipartBody.
     */
    private fun filesToMultipartBody(files: List<File>): MultipartBody {
        val builder = MultipartBody.Builder()
        for (file in files) {
            // Every file gets its own part under the same field name "sndfile", so three files
            // become three repeated sndfile parts.
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            builder.addFormDataPart("sndfile", file.name, requestBody)
        }

        // OkHttp's builder defaults to a mixed multipart type, so this switches it to form data
        // before build.
        builder.setType(MultipartBody.FORM)
        return builder.build()
    }

    class TaskId(var taskid: Long)

    class PointId(var pointid: Long)

    class Adopt(var taskid: Long,
                var satisfaction: Float,
                var comment: String,
                var vote: Int)

    class Refuse(var taskid: Long, var comment: String)

    /**
     * The no-argument constructor leaves content unset. Calling toString on such an instance
     * throws UninitializedPropertyAccessException until content is assigned.
     */
    class Reason {
        lateinit var content: String
        var type: Int = 0

        constructor(content: String, type: Int) {
            this.content = content
            this.type = type
        }

        constructor()

        override fun toString(): String {
            return content
        }
    }

    class Complain(var complaint_type: Int,
                   var checkpointid: Long? = null,
                   var checkpointids: String? = null,
                   var taskid:Long,
                   var reasons:List<Reason>? = null)

    class Ask(var checkpointid: Long, var explainlist: List<Explain>)

    /**
     * Maps a response wrapper to its payload. For example, code 0 with data d emits d once and
     * completes. Code 3 with msg "m" emits an error UxException("m") instead, and so does any
     * other non-zero code.
     */
    class ApiCheckResultFunc<T> : Func1<HomeworkService.ApiResult<T>, Observable<T>> {
        override fun call(apiResult: HomeworkService.ApiResult<T>): Observable<T> {
            if (apiResult.code == 0) {
                return Observable.just(apiResult.data)
            } else {
                return Observable.error(UxException(apiResult.msg))
            }
        }
    }
}
