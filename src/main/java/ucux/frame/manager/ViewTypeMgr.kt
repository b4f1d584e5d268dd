/*
 * Holds view type constants; currently a single template value.
 */
package ucux.frame.manager

object ViewTypeMgr {
    const val VT_USER_IMG_GRP_TMP = 50              //页面模板
}
