/*
 * Extends the base forum view with parsed content, its images, display size, background image and
 * a formatted answer count.
 */
package ucux.mdl.ygxy.forum.viewmodel

import ucux.entity.content.BaseContent
import ucux.entity.content.ImageContent

/**
 * 论坛 VM (准备展示的类)
 */
interface ForumVM : BaseForumVM {

    val vmContent: BaseContent

    val vmImageContents: List<ImageContent>?

    val vmWidth: Int
    val vmHeight: Int

    val vmBackImage: String?
    val vmAnswerCount: String?
}
