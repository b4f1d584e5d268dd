/*
 * Defines the info level codes 0 to 2, each with a display label and a bracketed note.
 */
package ucux.annotation

/**
 *
 * @see [InfoLevel]
 */
const val INFO_LEVEL_NORMAL = 0
/**
 * Chained from NORMAL, so IMPORTANT is 1 and URGENT is 2.
 */
const val INFO_LEVEL_IMPORTANT = INFO_LEVEL_NORMAL + 1
const val INFO_LEVEL_URGENT = INFO_LEVEL_IMPORTANT + 1

const val INFO_LEVEL_NORMAL_TEXT = "普通"
const val INFO_LEVEL_IMPORTANT_TEXT = "重要"
const val INFO_LEVEL_URGENT_TEXT = "紧急"

const val INFO_LEVEL_NORMAL_DESC = "(系统默认通知)"
const val INFO_LEVEL_IMPORTANT_DESC = "(短信通知)"
const val INFO_LEVEL_URGENT_DESC = "(电话通知)"
