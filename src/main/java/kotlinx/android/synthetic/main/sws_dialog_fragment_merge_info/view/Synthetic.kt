// Stands in for the Kotlin Android Extensions synthetic properties of layout sws_dialog_fragment_merge_info,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.sws_dialog_fragment_merge_info.view

import ucux.app.R

/**
 * These take any View as receiver and search that view and its descendants, so call them on the
 * root inflated from this layout; no view!! is involved.
 */
val android.view.View.cancelBtn: android.widget.Button get() = findViewById(R.id.cancelBtn)
val android.view.View.closeBtn: android.widget.Button get() = findViewById(R.id.closeBtn)
val android.view.View.okBtn: android.widget.Button get() = findViewById(R.id.okBtn)
val android.view.View.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerView)
