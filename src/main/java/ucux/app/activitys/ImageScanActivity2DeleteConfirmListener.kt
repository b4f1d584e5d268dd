/*
 * Confirm handler that removes the pager's current image from the adapter, then either closes
 * ImageScanActivity2 or updates its indicator.
 */
package ucux.app.activitys

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.utils.AppUtil

internal class ImageScanActivity2DeleteConfirmListener(private val activity: ImageScanActivity2) : SweetAlertDialog.OnSweetClickListener {

    override fun onClick(dialog: SweetAlertDialog) {
        try {
            // The item shown when the user confirms is the one removed.
            val index = activity.mPager.currentItem
            activity.adapter.delItem(index)
            // Deleting the last image closes the screen instead of leaving an empty pager.
            if (activity.adapter.count <= 0) {
                activity.finish()
            } else {
                // The indicator is refreshed after 100 ms so the pager has settled on its new
                // current item after the deletion.
                activity.mHandler.postDelayed({
                    activity.setIndicatorText(activity.mPager.currentItem)
                }, 100)
            }
        } catch (e: Exception) {
            AppUtil.showExceptionMsg(activity, e)
        } finally {
            // Dismissed in finally, so the dialog closes whether the deletion succeeded or showed
            // an error.
            dialog.dismiss()
        }
    }
}
