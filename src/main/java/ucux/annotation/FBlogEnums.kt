/*
 * Post attachment types as string codes "1" to "4", listed by FBlogAttachType.
 */
package ucux.annotation

/**
 * 帖子附件类型
 */
const val FBLOG_ATTACH_TYPE_VOICE = "1"
const val FBLOG_ATTACH_TYPE_ALBUM = "2"
const val FBLOG_ATTACH_TYPE_VIDEO = "3"
const val FBLOG_ATTACH_TYPE_FILE = "4"
