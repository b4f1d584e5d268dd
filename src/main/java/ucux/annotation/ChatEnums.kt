/*
 * Defines the chat join-type codes 0 to 3, plus a display label matched to each code by name.
 */
package ucux.annotation

// 1-禁止,2-邀请码,3-自动
const val CHAT_JOIN_TYPE_ADMIN = 0
/**
 * Each code is the previous one plus one, so moving a line shifts every later value.
 */
const val CHAT_JOIN_TYPE_NEVER = CHAT_JOIN_TYPE_ADMIN + 1
const val CHAT_JOIN_TYPE_INVCODE = CHAT_JOIN_TYPE_NEVER + 1
const val CHAT_JOIN_TYPE_AUTO = CHAT_JOIN_TYPE_INVCODE + 1

const val CHAT_JOIN_TYPE_ADMIN_TEXT = "管理员审核"
const val CHAT_JOIN_TYPE_NEVER_TEXT = "管理员手动添加"
const val CHAT_JOIN_TYPE_INVCODE_TEXT = "邀请码加入"
const val CHAT_JOIN_TYPE_AUTO_TEXT = "无需审核"
