/*
 * Decides which attachment kinds a room allows by reading the room's comma-separated
 * allowAttachType value from the local database through FblogBiz. The companion either checks a
 * single type or builds a map over the keys "1" to "6", and newInstance wraps that map in
 * FblogAttachTypePermissionImpl.
 */
package ucux.app.sns.fblog.common

import halo.common.util.orDefault
import ucux.app.sns.fblog.FblogBiz

interface FblogAttachTypePermission {

    val isVoiceEnable: Boolean
    val isImageEnable: Boolean
    val isVideoEnable: Boolean
    val isFileEnable: Boolean
    val isPuzzleEnable: Boolean
    val isImageVoiceEnable: Boolean

    fun isFblogAttachTypeEnable(attachType: String);

    companion object {

        fun isAttachEnable(roomId: Long, attachType: String): Boolean {

            // A missing room or a null allowAttachType yields null, so the type counts as allowed;
            // with "2,3", the type "3" gives true and "4" gives false.
            val isEnable = FblogBiz.queryRoomDB(roomId)?.run {
                allowAttachType?.split(",")?.contains(attachType)
            }
            return isEnable.orDefault(true)
        }

        fun flatMapAttachEnableValues(roomId: Long): Map<String, Boolean> {

            val ret = mutableMapOf<String, Boolean>();
            val room = FblogBiz.queryRoomDB(roomId)

            // An empty list also allows every type; otherwise a key is true only as an exact
            // token, so "1, 2" with a space would not match "2".
            if (room == null || room.allowAttachType.isNullOrEmpty()) {
                ret["1"] = true
                ret["2"] = true
                ret["4"] = true
                ret["3"] = true
                ret["5"] = true
                ret["6"] = true
            } else {
                val allowAttachType = room.allowAttachType?.split(",") ?: listOf()
                ret["1"] = allowAttachType.contains("1")
                ret["2"] = allowAttachType.contains("2")
                ret["4"] = allowAttachType.contains("4")
                ret["3"] = allowAttachType.contains("3")
                ret["5"] = allowAttachType.contains("5")
                ret["6"] = allowAttachType.contains("6")
            }
            return ret
        }

        fun newInstance(roomId: Long): FblogAttachTypePermission {
            return FblogAttachTypePermissionImpl(roomId)
        }
    }
}
