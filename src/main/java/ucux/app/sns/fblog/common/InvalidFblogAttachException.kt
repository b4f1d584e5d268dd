/*
 * Builds the exception thrown when a room does not allow an attachment type. It turns the type
 * code into a readable name for the message.
 */
package ucux.app.sns.fblog.common

/**
 * 当前空中学校不允许发送的附件类型（attachType 同 FblogAttachTypePermission 的类型码）
 */
class InvalidFblogAttachException(val attachType: String, msg: String) : RuntimeException(msg) {

    companion object {

        @JvmStatic
        fun createInstance(attachType: String): InvalidFblogAttachException {
            // Codes outside 1 to 6 fall back to a generic name, so an unknown code still gives a
            // usable message.
            val name = when (attachType) {
                "1" -> "语音"
                "2" -> "图片"
                "3" -> "视频"
                "4" -> "文件"
                "5" -> "拼图"
                "6" -> "图文语音"
                else -> "该类型附件"
            }
            return InvalidFblogAttachException(attachType, "当前不允许发送$name")
        }
    }
}
