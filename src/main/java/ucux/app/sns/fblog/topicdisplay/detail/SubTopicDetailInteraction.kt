package ucux.app.sns.fblog.topicdisplay.detail

/**
 * 子动态交互事件
 */
interface SubTopicDetailInteraction {
    /** 主动态评论按钮点击 */
    fun onMainTopicCommentButtonClick()
}
