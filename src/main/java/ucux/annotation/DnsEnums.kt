/*
 * Extension business-type codes, set explicitly from 1 to 6 with no zero.
 */
package ucux.annotation

const val EXT_BIZ_TYPE_VIDEO = 1
const val EXT_BIZ_TYPE_QSMX = 2
const val EXT_BIZ_TYPE_LOG = 3
const val EXT_BIZ_TYPE_IMAGE = 4
const val EXT_BIZ_TYPE_LEAGUE = 5
const val EXT_BIZ_TYPE_NORMAL = 6
