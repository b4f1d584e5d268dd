// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_help,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.activity_help

import ucux.app.R

/**
 * Every read runs a fresh findViewById over the activity's content and caches nothing, so a loop
 * that touches agrmntRLot repeats the search; keeping the view in a local avoids that.
 */
val android.app.Activity.agrmntRLot: android.widget.FrameLayout get() = findViewById(R.id.agrmntRLot)
/**
 * The fragment variant reads view!!, so it throws before onCreateView has returned or after
 * onDestroyView. Call it only while the fragment's view exists.
 */
val android.support.v4.app.Fragment.agrmntRLot: android.widget.FrameLayout get() = view!!.findViewById(R.id.agrmntRLot)
/**
 * The dialog variant searches the dialog's own window, so it finds agrmntRLot only when the
 * dialog's content comes from this layout.
 */
val android.app.Dialog.agrmntRLot: android.widget.FrameLayout get() = findViewById(R.id.agrmntRLot)
/**
 * The type argument of findViewById is inferred from the declared type, so a view at
 * appCopyrightTv that is not a TextView makes the read throw ClassCastException.
 */
val android.app.Activity.appCopyrightTv: android.widget.TextView get() = findViewById(R.id.appCopyrightTv)
val android.support.v4.app.Fragment.appCopyrightTv: android.widget.TextView get() = view!!.findViewById(R.id.appCopyrightTv)
val android.app.Dialog.appCopyrightTv: android.widget.TextView get() = findViewById(R.id.appCopyrightTv)
val android.app.Activity.grp_feedback: android.widget.FrameLayout get() = findViewById(R.id.grp_feedback)
val android.support.v4.app.Fragment.grp_feedback: android.widget.FrameLayout get() = view!!.findViewById(R.id.grp_feedback)
val android.app.Dialog.grp_feedback: android.widget.FrameLayout get() = findViewById(R.id.grp_feedback)
val android.app.Activity.helpRLot: android.widget.FrameLayout get() = findViewById(R.id.helpRLot)
val android.support.v4.app.Fragment.helpRLot: android.widget.FrameLayout get() = view!!.findViewById(R.id.helpRLot)
val android.app.Dialog.helpRLot: android.widget.FrameLayout get() = findViewById(R.id.helpRLot)
/**
 * Typed as plain View here, while activity_tree types navBack as TextView. The imported package
 * decides which methods compile, though both read R.id.navBack.
 */
val android.app.Activity.navBack: android.view.View get() = findViewById(R.id.navBack)
val android.support.v4.app.Fragment.navBack: android.view.View get() = view!!.findViewById(R.id.navBack)
val android.app.Dialog.navBack: android.view.View get() = findViewById(R.id.navBack)
val android.app.Activity.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.support.v4.app.Fragment.navTitle: android.widget.TextView get() = view!!.findViewById(R.id.navTitle)
val android.app.Dialog.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.app.Activity.serviceTelLayout: android.widget.FrameLayout get() = findViewById(R.id.serviceTelLayout)
val android.support.v4.app.Fragment.serviceTelLayout: android.widget.FrameLayout get() = view!!.findViewById(R.id.serviceTelLayout)
val android.app.Dialog.serviceTelLayout: android.widget.FrameLayout get() = findViewById(R.id.serviceTelLayout)
val android.app.Activity.serviceTelText: android.widget.TextView get() = findViewById(R.id.serviceTelText)
val android.support.v4.app.Fragment.serviceTelText: android.widget.TextView get() = view!!.findViewById(R.id.serviceTelText)
val android.app.Dialog.serviceTelText: android.widget.TextView get() = findViewById(R.id.serviceTelText)
val android.app.Activity.versionTv: android.widget.TextView get() = findViewById(R.id.versionTv)
val android.support.v4.app.Fragment.versionTv: android.widget.TextView get() = view!!.findViewById(R.id.versionTv)
val android.app.Dialog.versionTv: android.widget.TextView get() = findViewById(R.id.versionTv)
