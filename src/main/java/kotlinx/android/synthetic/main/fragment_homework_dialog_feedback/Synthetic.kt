// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_homework_dialog_feedback,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.fragment_homework_dialog_feedback

import ucux.app.R

/**
 * The Activity, Fragment and Dialog variants share the name cancel and differ only in receiver, so
 * the receiver type at the call site picks the lookup.
 */
val android.app.Activity.cancel: android.widget.TextView get() = findViewById(R.id.cancel)
/**
 * For a DialogFragment, this variant searches the fragment's own view via view!!, which is null
 * before onCreateView returns and after onDestroyView.
 */
val android.support.v4.app.Fragment.cancel: android.widget.TextView get() = view!!.findViewById(R.id.cancel)
val android.app.Dialog.cancel: android.widget.TextView get() = findViewById(R.id.cancel)
/**
 * The name cbFistItem must match the layout id exactly. Renaming only the id leaves
 * R.id.cbFistItem undefined and stops this file from compiling.
 */
val android.app.Activity.cbFistItem: android.widget.CheckBox get() = findViewById(R.id.cbFistItem)
val android.support.v4.app.Fragment.cbFistItem: android.widget.CheckBox get() = view!!.findViewById(R.id.cbFistItem)
val android.app.Dialog.cbFistItem: android.widget.CheckBox get() = findViewById(R.id.cbFistItem)
val android.app.Activity.edtContent: android.widget.EditText get() = findViewById(R.id.edtContent)
val android.support.v4.app.Fragment.edtContent: android.widget.EditText get() = view!!.findViewById(R.id.edtContent)
val android.app.Dialog.edtContent: android.widget.EditText get() = findViewById(R.id.edtContent)
val android.app.Activity.layoutContent: android.widget.FrameLayout get() = findViewById(R.id.layoutContent)
val android.support.v4.app.Fragment.layoutContent: android.widget.FrameLayout get() = view!!.findViewById(R.id.layoutContent)
val android.app.Dialog.layoutContent: android.widget.FrameLayout get() = findViewById(R.id.layoutContent)
/**
 * progressBar and recycler are looked up anew on each access. Both reads return the same view, so
 * visibility set through one read is seen through the next.
 */
val android.app.Activity.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val android.support.v4.app.Fragment.progressBar: android.widget.ProgressBar get() = view!!.findViewById(R.id.progressBar)
val android.app.Dialog.progressBar: android.widget.ProgressBar get() = findViewById(R.id.progressBar)
val android.app.Activity.recycler: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler)
val android.support.v4.app.Fragment.recycler: android.support.v7.widget.RecyclerView get() = view!!.findViewById(R.id.recycler)
val android.app.Dialog.recycler: android.support.v7.widget.RecyclerView get() = findViewById(R.id.recycler)
/**
 * submit and cancel also exist, with the same types and ids, in the score dialog package; each is
 * bound to its own import.
 */
val android.app.Activity.submit: android.widget.TextView get() = findViewById(R.id.submit)
val android.support.v4.app.Fragment.submit: android.widget.TextView get() = view!!.findViewById(R.id.submit)
val android.app.Dialog.submit: android.widget.TextView get() = findViewById(R.id.submit)
