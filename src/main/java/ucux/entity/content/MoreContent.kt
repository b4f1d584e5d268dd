/*
 * A single shared instance with a fixed "see more" description and Type -11.
 */
package ucux.entity.content

/**
 * 查看更多
 */
object MoreContent : BaseContent() {
    init {
        desc = "查看更多"
        Type = -11
    }

}
