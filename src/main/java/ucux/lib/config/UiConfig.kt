/*
 * Holds UI settings drawn from the flavor config: a replaceable image placeholder, and grid image
 * sizes that differ when the cloud id is CLOUD_ID_YGXY.
 */
package ucux.lib.config

import android.view.ViewGroup

import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

import ucux.lib.LibApp
import ucux.lib.R
import ucux.lib.envir.ProductFlavorConfig

object UiConfig {

    @JvmField
    var imagePlaceHolder: Int = R.drawable.ph_img_loading

    private val pfConfigs: ProductFlavorConfig
        inline get() = LibApp.instance().pfConfigs

    @JvmStatic
    val gridImageItemRadio: Float by lazy {
        if (pfConfigs.appCloudId == CLOUD_ID_YGXY) {
            .75f
        } else {
            1f
        }
    }

    val gridImageWidth: Int by lazy {
        if (pfConfigs.appCloudId == CLOUD_ID_YGXY) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            // Integer division runs first, so a 1080-pixel-wide screen gives 1080 / 4 * 3 = 810.
            LibApp.instance().resources.displayMetrics.widthPixels / 4 * 3
        }
    }
}
