@file:JvmName("ReleaseTag")

package ucux.core.mgr

/**
 * @描述 发布标签
 */
const val RELEASE_TAG_FOLD_SUB_APP_20190301: String = "FOLD_SUB_APP_20190301"
