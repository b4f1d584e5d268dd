// Stands in for the Kotlin Android Extensions synthetic properties of layout fragment_homework_dialog_score,
// whose compiler plugin is gone: each property finds the view by the same id.

package kotlinx.android.synthetic.main.fragment_homework_dialog_score

import ucux.app.R

/**
 * cancel and submit repeat names from the feedback dialog package and resolve to the same ids; the
 * import only picks which declaration compiles.
 */
val android.app.Activity.cancel: android.widget.TextView get() = findViewById(R.id.cancel)
val android.support.v4.app.Fragment.cancel: android.widget.TextView get() = view!!.findViewById(R.id.cancel)
val android.app.Dialog.cancel: android.widget.TextView get() = findViewById(R.id.cancel)
/**
 * cbVote is cast to CheckBox on read, so a layout with another widget at that id fails at this
 * access.
 */
val android.app.Activity.cbVote: android.widget.CheckBox get() = findViewById(R.id.cbVote)
val android.support.v4.app.Fragment.cbVote: android.widget.CheckBox get() = view!!.findViewById(R.id.cbVote)
val android.app.Dialog.cbVote: android.widget.CheckBox get() = findViewById(R.id.cbVote)
/**
 * edtComment resolves to an EditText; the Fragment variant below needs a live fragment view.
 */
val android.app.Activity.edtComment: android.widget.EditText get() = findViewById(R.id.edtComment)
val android.support.v4.app.Fragment.edtComment: android.widget.EditText get() = view!!.findViewById(R.id.edtComment)
val android.app.Dialog.edtComment: android.widget.EditText get() = findViewById(R.id.edtComment)
/**
 * ratingBar returns the RatingBar itself. Its rating lives in the view, so a read after
 * onDestroyView throws from view!! instead of giving an old value.
 */
val android.app.Activity.ratingBar: android.widget.RatingBar get() = findViewById(R.id.ratingBar)
val android.support.v4.app.Fragment.ratingBar: android.widget.RatingBar get() = view!!.findViewById(R.id.ratingBar)
val android.app.Dialog.ratingBar: android.widget.RatingBar get() = findViewById(R.id.ratingBar)
val android.app.Activity.submit: android.widget.TextView get() = findViewById(R.id.submit)
val android.support.v4.app.Fragment.submit: android.widget.TextView get() = view!!.findViewById(R.id.submit)
val android.app.Dialog.submit: android.widget.TextView get() = findViewById(R.id.submit)
