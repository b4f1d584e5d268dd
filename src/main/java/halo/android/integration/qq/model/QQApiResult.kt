package halo.android.integration.qq.model

/**
 * QQ 接口的错误结果：错误码、错误信息、详细信息。
 */
class QQApiResult(
        val errorCode: Int,
        val errorMessage: String?,
        val errorDetail: String?
)
