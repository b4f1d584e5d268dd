/*
 * Request payload reporting a live screen-cast outcome with optional message.
 */
package ucux.mdl.media.ux

class LiveThrowScreenReqModel {
    var LiveResID: Long = 0
    var IsSuccess = true
    var Msg: String? = null
}
