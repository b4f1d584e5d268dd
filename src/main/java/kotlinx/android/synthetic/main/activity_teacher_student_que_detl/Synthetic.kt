// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_teacher_student_que_detl,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.activity_teacher_student_que_detl

import ucux.app.R

/**
 * Resolves to the support-library ViewPager; any other class at contentPager in the layout makes
 * this read throw ClassCastException.
 */
val android.app.Activity.contentPager: android.support.v4.view.ViewPager get() = findViewById(R.id.contentPager)
/**
 * Reads view!!, so from a fragment it works only between onCreateView and onDestroyView.
 */
val android.support.v4.app.Fragment.contentPager: android.support.v4.view.ViewPager get() = view!!.findViewById(R.id.contentPager)
val android.app.Dialog.contentPager: android.support.v4.view.ViewPager get() = findViewById(R.id.contentPager)
/**
 * navBack and navTitle share their names with other layout packages. Only the import decides which
 * declaration is used, and all of them look up the same ids.
 */
val android.app.Activity.navBack: android.view.View get() = findViewById(R.id.navBack)
val android.support.v4.app.Fragment.navBack: android.view.View get() = view!!.findViewById(R.id.navBack)
val android.app.Dialog.navBack: android.view.View get() = findViewById(R.id.navBack)
val android.app.Activity.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.support.v4.app.Fragment.navTitle: android.widget.TextView get() = view!!.findViewById(R.id.navTitle)
val android.app.Dialog.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
/**
 * This is the design-library TabLayout, a different class from the StyleTabLayout widget, so the
 * layout must hold that exact class or a subclass.
 */
val android.app.Activity.tabLayout: android.support.design.widget.TabLayout get() = findViewById(R.id.tabLayout)
val android.support.v4.app.Fragment.tabLayout: android.support.design.widget.TabLayout get() = view!!.findViewById(R.id.tabLayout)
val android.app.Dialog.tabLayout: android.support.design.widget.TabLayout get() = findViewById(R.id.tabLayout)
