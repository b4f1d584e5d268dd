/*
 * Extends the capture helper's context with a support FragmentManager, which the picker needs to
 * show its choice sheet.
 */
package ucux.core.mgr

import android.support.v4.app.FragmentManager

import com.fenrovio.android.util.ImageCaptureHelper

interface ImagePickerContext : ImageCaptureHelper.ImageCaptureHelperContext
{
    fun getFragmentManager(): FragmentManager
}
