/*
 * Request payload reporting a video screen-cast outcome with optional message.
 */
package ucux.mdl.media.ux

class VideoThrowScreenReqModel {
    var VideoResID: Long = 0
    var IsSuccess = true
    var Msg: String? = null
}
