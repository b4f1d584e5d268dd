/*
 * Empty view model that holds only the Application passed to PigViewModel.
 */
package ucux.core.ui.qrcode

import android.app.Application

import halo.android.pig.mvvm.PigViewModel

class QrCodeViewModel(application: Application) : PigViewModel(application) {
}
