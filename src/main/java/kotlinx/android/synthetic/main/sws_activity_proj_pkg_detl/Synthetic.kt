// Stands in for the Kotlin Android Extensions synthetic properties of layout sws_activity_proj_pkg_detl,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.sws_activity_proj_pkg_detl

import ucux.app.R

/**
 * The Activity variant searches the activity's content, so it finds views of this layout only
 * after the activity has set this layout as its content.
 */
val android.app.Activity.contentLayout: android.widget.FrameLayout get() = findViewById(R.id.contentLayout)
val android.support.v4.app.Fragment.contentLayout: android.widget.FrameLayout get() = view!!.findViewById(R.id.contentLayout)
val android.app.Dialog.contentLayout: android.widget.FrameLayout get() = findViewById(R.id.contentLayout)
/**
 * contentPager has the same ViewPager type as in activity_teacher_student_que_detl; the two
 * declarations differ only by package.
 */
val android.app.Activity.contentPager: android.support.v4.view.ViewPager get() = findViewById(R.id.contentPager)
val android.support.v4.app.Fragment.contentPager: android.support.v4.view.ViewPager get() = view!!.findViewById(R.id.contentPager)
val android.app.Dialog.contentPager: android.support.v4.view.ViewPager get() = findViewById(R.id.contentPager)
/**
 * landscapeGroup is looked up on every read, so after the activity is recreated a read returns the
 * view of the new content.
 */
val android.app.Activity.landscapeGroup: android.widget.FrameLayout get() = findViewById(R.id.landscapeGroup)
val android.support.v4.app.Fragment.landscapeGroup: android.widget.FrameLayout get() = view!!.findViewById(R.id.landscapeGroup)
val android.app.Dialog.landscapeGroup: android.widget.FrameLayout get() = findViewById(R.id.landscapeGroup)
/**
 * PigMultiStateView is an app class. The read casts to it, so the layout must declare it, or a
 * subclass, at multiStateView.
 */
val android.app.Activity.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = findViewById(R.id.multiStateView)
val android.support.v4.app.Fragment.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = view!!.findViewById(R.id.multiStateView)
val android.app.Dialog.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = findViewById(R.id.multiStateView)
/**
 * navBack is a TextView in this layout, as in activity_tree.
 */
val android.app.Activity.navBack: android.widget.TextView get() = findViewById(R.id.navBack)
val android.support.v4.app.Fragment.navBack: android.widget.TextView get() = view!!.findViewById(R.id.navBack)
val android.app.Dialog.navBack: android.widget.TextView get() = findViewById(R.id.navBack)
val android.app.Activity.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.support.v4.app.Fragment.navTitle: android.widget.TextView get() = view!!.findViewById(R.id.navTitle)
val android.app.Dialog.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
/**
 * SwsPlayerView is checked only by the cast at read time; inflating the layout does not verify the
 * type.
 */
val android.app.Activity.playerView: ucux.mdl.belmerex.ui.share.player.SwsPlayerView get() = findViewById(R.id.playerView)
/**
 * Through view!! this throws while the fragment has no view, so player calls must stay within the
 * fragment's view lifetime.
 */
val android.support.v4.app.Fragment.playerView: ucux.mdl.belmerex.ui.share.player.SwsPlayerView get() = view!!.findViewById(R.id.playerView)
val android.app.Dialog.playerView: ucux.mdl.belmerex.ui.share.player.SwsPlayerView get() = findViewById(R.id.playerView)
val android.app.Activity.subjectTab: android.support.design.widget.TabLayout get() = findViewById(R.id.subjectTab)
val android.support.v4.app.Fragment.subjectTab: android.support.design.widget.TabLayout get() = view!!.findViewById(R.id.subjectTab)
val android.app.Dialog.subjectTab: android.support.design.widget.TabLayout get() = findViewById(R.id.subjectTab)
