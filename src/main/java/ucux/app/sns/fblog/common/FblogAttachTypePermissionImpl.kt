/*
 * Takes a snapshot of one room's attachment permissions once, in init, from the map built by
 * flatMapAttachEnableValues, and exposes them as read-only flags. Later changes to the room in the
 * database are not seen until a new instance is created.
 */
package ucux.app.sns.fblog.common

import halo.common.util.orDefault

class FblogAttachTypePermissionImpl(val roomId: Long) : FblogAttachTypePermission {

    override val isVoiceEnable: Boolean
        get() = _isVoiceEnable
    private val _isVoiceEnable: Boolean
    override val isImageEnable: Boolean
        get() = _isImageEnable
    private val _isImageEnable: Boolean
    override val isFileEnable: Boolean
        get() = _isFileEnable
    private val _isFileEnable: Boolean
    override val isVideoEnable: Boolean
        get() = _isVideoEnable
    private val _isVideoEnable: Boolean
    override val isPuzzleEnable: Boolean
        get() = _isPuzzleEnable
    private val _isPuzzleEnable: Boolean
    override val isImageVoiceEnable: Boolean
        get() = _isImageVoiceEnable
    private val _isImageVoiceEnable: Boolean

    init {
        val ret = FblogAttachTypePermission.flatMapAttachEnableValues(this.roomId)
        // A key missing from the map falls back to true; the builder always fills all six keys, so
        // this default applies only if that builder stops doing so.
        _isVoiceEnable = ret["1"].orDefault(true)
        _isImageEnable = ret["2"].orDefault(true)
        _isFileEnable = ret["4"].orDefault(true)
        _isVideoEnable = ret["3"].orDefault(true)
        _isPuzzleEnable = ret["5"].orDefault(true)
        _isImageVoiceEnable = ret["6"].orDefault(true)
    }

    override fun isFblogAttachTypeEnable(attachType: String) {
        FblogAttachTypePermission.run { isAttachEnable(this@FblogAttachTypePermissionImpl.roomId, attachType) }
    }
}
