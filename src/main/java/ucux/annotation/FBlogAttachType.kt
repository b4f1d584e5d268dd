/*
 * Source-only annotation that limits a String to the four FBLOG_ATTACH_TYPE constants, for lint
 * checks.
 */
package ucux.annotation

import androidx.annotation.StringDef

@StringDef(FBLOG_ATTACH_TYPE_VOICE,
    FBLOG_ATTACH_TYPE_ALBUM,
    FBLOG_ATTACH_TYPE_VIDEO,
    FBLOG_ATTACH_TYPE_FILE)
@Retention(AnnotationRetention.SOURCE)
annotation class FBlogAttachType
