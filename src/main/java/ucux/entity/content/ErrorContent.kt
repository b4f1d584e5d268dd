/*
 * Text content for a failed load, with a default load-failure message.
 */
package ucux.entity.content

/**
 * 错误消息
 */
class ErrorContent @JvmOverloads constructor(msg: String = "内容加载失败.")
    : TextContent(msg) {
    override fun setDesc(desc: String?) {
        this.desc = desc
    }


}
