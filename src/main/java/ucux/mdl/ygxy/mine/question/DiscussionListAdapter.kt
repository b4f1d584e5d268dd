/*
 * View type codes that separate content rows from the optional trailing more-action row.
 */
package ucux.mdl.ygxy.mine.question

//讨论列表
const val QUC_ITEM_TYPE_CONTENT = 0
const val QUC_ITEM_TYPE_MORE = 1
