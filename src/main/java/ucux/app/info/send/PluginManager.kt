/*
 * URI values that identify the local plugins: more, picture, emoji, video and file.
 */
package ucux.app.info.send

const val LP_VALUE_MORE      = "ucux://localplugin/more"
const val LP_VALUE_PIC       = "ucux://localplugin/pic"
const val LP_VALUE_EMOJI     = "ucux://localplugin/emoji"
const val LP_VALUE_VIDEO     = "ucux://localplugin/video"
const val LP_VALUE_FILE      = "ucux://localplugin/file"
