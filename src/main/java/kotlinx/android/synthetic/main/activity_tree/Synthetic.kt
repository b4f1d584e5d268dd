// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_tree,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.activity_tree

import ucux.app.R

/**
 * Each access repeats findViewById, so an adapter or layout manager set on appleContainer is kept
 * by the view itself, not by this property.
 */
val android.app.Activity.appleContainer: android.support.v7.widget.RecyclerView get() = findViewById(R.id.appleContainer)
val android.support.v4.app.Fragment.appleContainer: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.appleContainer)
val android.app.Dialog.appleContainer: android.support.v7.widget.RecyclerView get() = findViewById(R.id.appleContainer)
/**
 * navBack is a TextView in this layout, so text can be set on it through this import;
 * activity_help types the same id as View.
 */
val android.app.Activity.navBack: android.widget.TextView get() = findViewById(R.id.navBack)
val android.support.v4.app.Fragment.navBack: android.widget.TextView get() = view!!.findViewById(R.id.navBack)
val android.app.Dialog.navBack: android.widget.TextView get() = findViewById(R.id.navBack)
val android.app.Activity.navMore: android.widget.TextView get() = findViewById(R.id.navMore)
val android.support.v4.app.Fragment.navMore: android.widget.TextView get() = view!!.findViewById(R.id.navMore)
val android.app.Dialog.navMore: android.widget.TextView get() = findViewById(R.id.navMore)
val android.app.Activity.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
val android.support.v4.app.Fragment.navTitle: android.widget.TextView get() = view!!.findViewById(R.id.navTitle)
val android.app.Dialog.navTitle: android.widget.TextView get() = findViewById(R.id.navTitle)
/**
 * Returns the app's MultiSwipeRefreshLayout. The layout must place that class, or a subclass, at
 * swipeLayout, or the read throws ClassCastException.
 */
val android.app.Activity.swipeLayout: ucux.app.views.widgets.MultiSwipeRefreshLayout get() = findViewById(R.id.swipeLayout)
/**
 * Like every Fragment variant here, it throws on view!! when the fragment has no view.
 */
val android.support.v4.app.Fragment.swipeLayout: ucux.app.views.widgets.MultiSwipeRefreshLayout get() = view!!.findViewById(R.id.swipeLayout)
val android.app.Dialog.swipeLayout: ucux.app.views.widgets.MultiSwipeRefreshLayout get() = findViewById(R.id.swipeLayout)
/**
 * taskTree is likewise checked against TaskTreeView only when read, not when the layout is
 * inflated.
 */
val android.app.Activity.taskTree: ucux.app.dns.tree.TaskTreeView get() = findViewById(R.id.taskTree)
val android.support.v4.app.Fragment.taskTree: ucux.app.dns.tree.TaskTreeView get() = view!!.findViewById(R.id.taskTree)
val android.app.Dialog.taskTree: ucux.app.dns.tree.TaskTreeView get() = findViewById(R.id.taskTree)
