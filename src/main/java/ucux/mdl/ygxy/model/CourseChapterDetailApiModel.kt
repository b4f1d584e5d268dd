package ucux.mdl.ygxy.model

import kotlin.jvm.JvmField

/**
 * One chapter inside a unit. Length and Size arrive as display text such as "00:46:55" and "23M",
 * so they are shown, not parsed.
 */
class CourseChapterDetailApiModel {
    /**
     * Title : 标题通用10
     * SNO : 0
     * Length : 00:46:55
     * Size : 23M
     * ChapterID : 480
     */

    @JvmField var Thumb: String? = null
    @JvmField var Title: String? = null
    @JvmField var SNO: Int = 0
    @JvmField var Length: String? = null
    @JvmField var Size: String? = null
    @JvmField var LecturerPic: String? = null
    @JvmField var LecturerName: String? = null
    @JvmField var ChapterID: Long = 0

    /**
     * Resource the player asks play info for; kept as the server sends it.
     */
    @JvmField var VideoResID: String? = null

    /**
     * A CourseChapterResType: 1 video, 2 audio only, 3 a link opened through Url.
     */
    @JvmField var ResType: Int = 0

    @JvmField var Url: String? = null
}
