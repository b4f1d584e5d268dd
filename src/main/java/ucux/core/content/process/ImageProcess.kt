/*
 * Factory for crop processes that picks the subclass from the host type, Fragment or
 * FragmentActivity, and stores the caller's listener type unchanged. The avatar helpers fix a
 * square 1:1 crop with a 120 by 120 output and delegate to newProcess. The request codes here are
 * shared by every process class, and onActivityResult dispatches on them alone. @JvmStatic lets
 * Java callers reach each method as a plain static call.
 */
package ucux.core.content.process

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import halo.android.pig.content.media.PigImageCrop.OnImageCropDirectlyResultListener
import halo.android.pig.content.media.PigImageCrop.OnImageCropResultListener

object ImageProcess {
    /**
     * The three codes are distinct and fit in the lower 16 bits that fragment-started requests
     * allow; they must not clash with codes the host uses for its own results.
     */
    const val REQUEST_CAPTURE = 0xC001
    const val REQUEST_ALBUMS = 0xC002
    const val REQUEST_CROP = 0xC003

    @JvmStatic
    fun newAvatarProcess(fragment: Fragment, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        // Avatar preset: aspect 1 to 1, output 120 by 120, so the cropped image is square.
        return newProcess(fragment, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragment: Fragment, listener: OnImageCropResultListener): ImageForCropProcess {
        return newProcess(fragment, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragmentActivity: FragmentActivity, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return newProcess(fragmentActivity, 1, 1, 120, 120, listener)
    }

    @JvmStatic
    fun newAvatarProcess(fragmentActivity: FragmentActivity, listener: OnImageCropResultListener): ImageForCropProcess {
        return newProcess(fragmentActivity, 1, 1, 120, 120, listener)
    }

    /**
     * Overloads are chosen at compile time by the listener's declared type, which decides which
     * listener slot the process fills.
     */
    @JvmStatic
    fun newProcess(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        return ImageForCropFragmentProcess(fragment, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragment: Fragment, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropResultListener): ImageForCropProcess {
        return ImageForCropFragmentProcess(fragment, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropDirectlyResultListener): ImageForCropProcess {
        // Activity hosts get a different subclass from fragment hosts, while taking the same crop
        // parameters.
        return ImageForCropFragmentActivityProcess(fragmentActivity, aspectX, aspectY, outputX, outputY, listener)
    }

    @JvmStatic
    fun newProcess(fragmentActivity: FragmentActivity, aspectX: Int, aspectY: Int, outputX: Int, outputY: Int, listener: OnImageCropResultListener): ImageForCropProcess {
        return ImageForCropFragmentActivityProcess(fragmentActivity, aspectX, aspectY, outputX, outputY, listener)
    }


}
