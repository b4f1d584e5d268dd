// Stands in for the Kotlin Android Extensions synthetic properties of layout sws_activity_student_proj_pkg_correct,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.sws_activity_student_proj_pkg_correct

import ucux.app.R

/**
 * correctText and dateText are separate TextViews. Each read performs its own findViewById, so
 * heavy repeated use can keep the result in a local.
 */
val android.app.Activity.correctText: android.widget.TextView get() = findViewById(R.id.correctText)
val android.support.v4.app.Fragment.correctText: android.widget.TextView get() = view!!.findViewById(R.id.correctText)
val android.app.Dialog.correctText: android.widget.TextView get() = findViewById(R.id.correctText)
val android.app.Activity.dateText: android.widget.TextView get() = findViewById(R.id.dateText)
val android.support.v4.app.Fragment.dateText: android.widget.TextView get() = view!!.findViewById(R.id.dateText)
val android.app.Dialog.dateText: android.widget.TextView get() = findViewById(R.id.dateText)
/**
 * Cast to PigMultiStateView on each read; a different class at multiStateView throws
 * ClassCastException here.
 */
val android.app.Activity.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = findViewById(R.id.multiStateView)
val android.support.v4.app.Fragment.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = view!!.findViewById(R.id.multiStateView)
val android.app.Dialog.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = findViewById(R.id.multiStateView)
/**
 * navBack is plain View in this layout, unlike the TextView in sws_activity_proj_pkg_detl, so only
 * View methods are available through this import.
 */
val android.app.Activity.navBack: android.view.View get() = findViewById(R.id.navBack)
/**
 * The Fragment variant dereferences view with !!, so it throws when called outside the fragment's
 * view lifetime.
 */
val android.support.v4.app.Fragment.navBack: android.view.View get() = view!!.findViewById(R.id.navBack)
val android.app.Dialog.navBack: android.view.View get() = findViewById(R.id.navBack)
val android.app.Activity.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.support.v4.app.Fragment.navTitle: android.widget.TextView get() = view!!.findViewById(R.id.navTitle)
val android.app.Dialog.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.app.Activity.queCntText: android.widget.TextView get() = findViewById(R.id.queCntText)
val android.support.v4.app.Fragment.queCntText: android.widget.TextView get() = view!!.findViewById(R.id.queCntText)
val android.app.Dialog.queCntText: android.widget.TextView get() = findViewById(R.id.queCntText)
/**
 * recyclerView also exists with View receivers in the dialog packages; this set looks it up from
 * the activity window, fragment view or dialog window instead.
 */
val android.app.Activity.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerView)
val android.support.v4.app.Fragment.recyclerView: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val android.app.Dialog.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerView)
