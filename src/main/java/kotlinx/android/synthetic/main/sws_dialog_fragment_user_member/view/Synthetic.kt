// Stands in for the Kotlin Android Extensions synthetic properties of layout sws_dialog_fragment_user_member,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.sws_dialog_fragment_user_member.view

import ucux.app.R

/**
 * With a View receiver, the lookup is scoped to that view's subtree, so closeBtn resolves inside
 * the inflated root rather than a whole window.
 */
val android.view.View.closeBtn: android.widget.Button get() = findViewById(R.id.closeBtn)
val android.view.View.multiStateView: halo.android.pig.ui.multistate.PigMultiStateView get() = findViewById(R.id.multiStateView)
val android.view.View.recyclerView: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recyclerView)
