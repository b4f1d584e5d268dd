/*
 * Stores each user's live-streaming preferences in a SharedPreferences file named PrefFileName
 * plus the uid, so users on one device never share settings. The saved values are AV quality type,
 * whether this device pushes, screen orientation and camera facing. Enum values are written as
 * JSON by toJson and read back with toObject. Each getter pairs with a setter by key string, so
 * renaming a key means changing both.
 */
package ucux.live.share.base

import android.content.Context
import android.content.pm.ActivityInfo
import androidx.core.content.edit
import com.fenrovio.integration.converter.toJson
import com.fenrovio.integration.converter.toObject
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.CameraStreamingSetting.CAMERA_FACING_ID
import ucux.frame.FrameApp

object Configs {

    const val PrefFileName = "user_live_pref"

    val defaultAVType = BaseLivePushView.AVType.HD

    /**
     * 获取用户的有关直播的配置
     */
    fun getUserLiveAVType(uid: Long): BaseLivePushView.AVType {
        try {
            // When the key is absent, the fallback is defaultAVType already serialized, so a user
            // who never saved anything gets HD.
            val s = (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).getString("live_setting_avtype", toJson(defaultAVType))
            if (s == null || s.isEmpty()) {
                return defaultAVType
            } else {
                // If toObject yields null the result is SD, not defaultAVType; an exception while
                // reading or parsing returns defaultAVType instead.
                return toObject(s, BaseLivePushView.AVType::class.java) ?: BaseLivePushView.AVType.SD
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return defaultAVType
        }

    }


    fun saveUserAVType(uid: Long, type: BaseLivePushView.AVType) {
        // Saved as JSON because getUserLiveAVType parses it back with toObject; the edit block
        // applies asynchronously by default.
        val str = toJson(type)
        (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).edit {
            putString("live_setting_avtype", str)
        }
    }


    const val ENCODING_LEVEL_SD = 1

    const val ENCODING_LEVEL_HD_PLUS = 3

    const val ENCODING_LEVEL_FHD = 4

    /**
     * 获取是否是要录制直播
     */
    fun getIsCurrentDevicePush(uid: Long): Boolean {
        // Defaults to true, so a user who never set it treats the current device as the pusher.
        return (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).getBoolean("is_current_device_push", true)
    }

    fun setIsCurrentDevicePush(uid: Long, value: Boolean) {
        (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).edit {
            putBoolean("is_current_device_push", value)
        }

    }

    /**
     * 获取录制屏幕的旋转方向
     */
    fun getScreenOrientation(uid: Long): Int {
        // Defaults to portrait when the user has never saved an orientation.
        return (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).getInt("screenorientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }

    fun setScreenOrientation(uid: Long, orientation: Int) {
        (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).edit {
            putInt("screenorientation", orientation)
        }
    }

    fun getUserCameraFacingId(uid: Long): CAMERA_FACING_ID {
        try {
            // A missing key yields the serialized front camera; chooseDefaultCameraFacingId runs
            // only for a stored empty string.
            val s = (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).getString("camera_facing_id", toJson(CAMERA_FACING_ID.CAMERA_FACING_FRONT))
            if (s == null || s.isEmpty()) {
                return chooseDefaultCameraFacingId()
            } else {
                // A null parse falls back to the back camera, as does any exception below.
                return toObject(s, CAMERA_FACING_ID::class.java) ?: CAMERA_FACING_ID.CAMERA_FACING_BACK
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return CAMERA_FACING_ID.CAMERA_FACING_BACK
        }
    }

    fun saveUserCameraFacingId(uid: Long, fid: CAMERA_FACING_ID) {
        (FrameApp.instance() as Context).getSharedPreferences(PrefFileName + uid, Context.MODE_PRIVATE).edit {
            putString("camera_facing_id", toJson(fid))
        }
    }

    /**
     * 选择默认的摄像头
     */
    fun chooseDefaultCameraFacingId(): CAMERA_FACING_ID {
        // The front camera is preferred whenever the device reports one; otherwise the back camera
        // is used.
        if (CameraStreamingSetting.hasCameraFacing(CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CAMERA_FACING_ID.CAMERA_FACING_FRONT // 默认前置
        }
        return CAMERA_FACING_ID.CAMERA_FACING_BACK
    }

    /**
     * 精准播放中的进度最大值
     */
    const val PLAY_PROGRESS_MAX = 1000

    /**
     * 连续对焦
     */
    const val continuousFocusModeEnabled = true
    /**
     * 美颜-磨皮-开关
     */

    const val beautyFaceEnabled = false

}
