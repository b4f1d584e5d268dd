// Stands in for the Kotlin Android Extensions synthetic properties of layout sws_fragment_prepkg_detl_content_list,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.sws_fragment_prepkg_detl_content_list

import ucux.app.R

/**
 * The single id of this layout gets all three receiver variants; the Fragment one reads view!! and
 * throws when the fragment has no view.
 */
val android.app.Activity.itemCountText: android.widget.TextView get() = findViewById(R.id.itemCountText)
val android.support.v4.app.Fragment.itemCountText: android.widget.TextView get() = view!!.findViewById(R.id.itemCountText)
val android.app.Dialog.itemCountText: android.widget.TextView get() = findViewById(R.id.itemCountText)
