/*
 * Shared constants for the SWS module: a default caption flag and prompt texts for knowledge-unit
 * merge, sort, delete and publishing checks.
 */
package ucux.mdl.belmerex.app

const val SWS_DEFAULT_OPEN_CAPTION: Boolean = false

const val SWS_CNST_META_COURSE_MERGE_COUNT_INVALID: String = "请先勾选你要合并的知识元(至少2个)。"

const val SWS_CNST_META_COURSE_SORT_COUNT_INVALID: String = "排序操作至少需要两个及以上知识元。"

const val SWS_CNST_META_COURSE_DELETE_META_COUNT_INVALID: String = "至少保留一个知识元"

const val SWS_CNST_META_PUBLISHING_ALERT: String = "该微课尚未发布完成，请稍后进行操作。"
