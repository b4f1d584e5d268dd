/*
 * Holds the shared editor constants: the action-sheet labels that editors match by exact string
 * equality, a voice length cap, and request codes 10–18, one per result type.
 */
package ucux.app.sns.editor

const val CHOICE_MENU_CAMERA = "拍照"
const val CHOICE_MENU_ALBUM = "从手机相册选择"

const val MAX_VOICE_LENGTH = 300

/*各业务逻辑的编辑项requestCode*/
const val REQUEST_CODE_SELECT_PIC_FOR_IMAGE = 10
const val REQUEST_CODE_SELECT_PIC_FOR_PUZZLE = 11
const val REQUEST_CODE_CAPTURE_FOR_IMAGE = 12
const val REQUEST_CODE_CAPTURE_FOR_PUZZLE = 13
const val REQUEST_CODE_PUZZLE_EDIT_CONFIRM = 14
const val REQUEST_CODE_GENERATE_AUDIO_IMAGE = 15
const val REQUEST_CODE_SELECT_VIDEO = 16
const val REQUEST_CODE_SELECT_FILE = 17
const val REQUEST_CODE_PLUGIN_CONTENT = 18
