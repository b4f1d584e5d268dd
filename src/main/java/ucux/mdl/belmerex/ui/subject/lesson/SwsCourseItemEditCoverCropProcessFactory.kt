/*
 * Builds, on each call, an image crop process for the course item cover, bound to the activity and
 * reporting to a crop listener.
 */
package ucux.mdl.belmerex.ui.subject.lesson

import ucux.core.content.process.ImageForCropProcess
import ucux.core.content.process.ImageProcess

/**
 * The 422 output height is 750 × 9 / 16 = 421.875 rounded, so the output size keeps the 16:9 crop
 * ratio.
 */
class SwsCourseItemEditCoverCropProcessFactory(internal val activity: SwsCourseItemEditBaseActivity)
    : () -> ImageForCropProcess {
    // 16:9 crop, output 750x422
    override fun invoke(): ImageForCropProcess = ImageProcess.newProcess(activity, 16, 9, 750, 422,
            SwsCourseItemEditCoverCropListener(this))
}
