/*
 * Shows one homework mark as a frame whose single child layout is chosen by the mark's numeric
 * type. MarkView holds a current Type strategy built by Type.createType, and its public methods
 * delegate to it. When the type is rebuilt, the strategy swaps the frame's child and assigns
 * markView.currentType directly. The Mark object is shared and mutated: updateMarkType writes the
 * new type into it before rebuilding, and restore writes back mark.initType. Text and voice types
 * fill labels from an Explain payload, while the adding type takes its order number from the
 * container.
 */
package ucux.app.homework

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import ucux.app.R
import ucux.app.media.audio.AudioPlayer
import ucux.entity.homework.Explain

class MarkView(context: Context, mark: Mark, container: MarkViewContainer) : FrameLayout(context, null, 0) {
    /**
     * Chosen once here from mark.type; afterwards only Type.updateView and Type.updateMarkType
     * replace it.
     */
    private var currentType: Type = Type.createType(context, mark, container)

    init {
        // WRAP_CONTENT for both dimensions, so the frame sizes itself to the mark
        // layout.
        addView(currentType.view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Reads through the current Type, and every rebuild passes the same Mark along, so this keeps
     * returning the same instance.
     */
    val mark: Mark
        get() = currentType.mark

    /**
     * Rebuilds the child even when the type has not changed, which refreshes labels after the
     * mark's data was edited.
     */
    fun updateView() {
        currentType.updateView(this)
    }

    val markType: Int
        get() = currentType.markType

    /**
     * Does nothing when markType equals the current mark.type; otherwise it mutates the shared
     * Mark and rebuilds.
     */
    fun updateMarkType(markType: Int) {
        currentType.updateMarkType(this, markType)
    }

    /**
     * Goes through updateMarkType with mark.initType, so a mark already at its initial type is
     * left untouched.
     */
    fun restore() {
        currentType.restore(this)
    }

    /**
     * Judged by the Mark alone, not by anything shown in the view.
     */
    fun isChanged(): Boolean {
        return currentType.isChanged()
    }

    /**
     * Removes itself only when the direct parent is a MarkViewContainer; under any other parent
     * this is a no-op.
     */
    fun deleteSelf() {
        if (parent is MarkViewContainer) {
            (parent as MarkViewContainer).removeView(this)
        }
    }

    abstract class Type(var context: Context, var mark: Mark, val container: MarkViewContainer) {

        /**
         * Every subclass implements this as a getter, so each read inflates a fresh View; the
         * frame reads it once per rebuild.
         */
        abstract val view: View

        val markType: Int
            get() = mark.type

        fun updateView(markView: MarkView) {
            // Removing first keeps the frame at exactly one child; the new Type is then built from
            // the unchanged mark.type.
            markView.removeAllViews()
            val type = createType(context, mark, container)
            markView.addView(type.view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            markView.currentType = type
        }

        fun updateMarkType(markView: MarkView, markType: Int) {
            // Example: the current type is 0 and 3 is requested. mark.type becomes 3, createType
            // returns an ErrorType, its mark_error layout replaces the child, and the old Type
            // object is dropped.
            if (this.markType != markType) {
                // This must be written before createType, because createType switches on
                // mark.type.
                mark.type = markType
                val type = createType(context, mark, container)
                markView.removeAllViews()
                markView.addView(type.view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
                markView.currentType = type
            }
        }

        fun restore(markView: MarkView) {
            updateMarkType(markView, mark.initType)
        }

        fun isChanged(): Boolean {
            return mark.isChanged()
        }

        companion object {

            fun createType(context: Context, mark: Mark, container: MarkViewContainer): Type {
                // Values 0 to 10 each map to one class. Any other value, such as -1 or 11, falls
                // to UnknownType.
                return when (mark.type) {
                    10 -> AddingType(context, mark, container)
                    0 -> YesType(context, mark, container)
                    1 -> YesComplainType(context, mark, container)
                    2 -> YesRedressType(context, mark, container)
                    3 -> ErrorType(context, mark, container)
                    4 -> ErrorComplainType(context, mark, container)
                    5 -> ErrorRedressType(context, mark, container)
                    6 -> TextTeacherType(context, mark, container)
                    7 -> TextUserType(context, mark, container)
                    8 -> VoiceTeacherType(context, mark, container)
                    9 -> VoiceUserType(context, mark, container)
                    else -> UnknownType(context, mark, container)
                }
            }
        }
    }

    class YesType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() {
                return View.inflate(context, R.layout.mark_yes, null)
            }
    }

    class YesComplainType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() = View.inflate(context, R.layout.mark_yes_complain, null)
    }

    class YesRedressType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() = View.inflate(context, R.layout.mark_yes_redress, null)
    }

    class ErrorType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() = View.inflate(context, R.layout.mark_error, null)
    }

    class ErrorComplainType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() = View.inflate(context, R.layout.mark_error_complain, null)
    }

    class ErrorRedressType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() = View.inflate(context, R.layout.mark_error_redress, null)
    }

    open class TextTeacherType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() {
                // Subclasses override getViewLayoutRes and initView, so this one getter serves the
                // text and voice layouts alike.
                val view = View.inflate(context, getViewLayoutRes(), null)
                initView(view)
                return view
            }

        open fun initView(view: View) {
            val orderView = view.findViewById<TextView>(R.id.tvOrder)
            val descView = view.findViewById<TextView>(R.id.tvDesc)
            val data = mark.data
            // If the data is not an Explain, both labels keep whatever the inflated layout holds.
            if (data is Explain) {
                orderView.text = "${data.exseqid}"
                descView.text = getSubtypeDesc(data.subtype, data.roleid)
            }
        }

        private fun getSubtypeDesc(subtype: Int, roleId: Int): String {
            // A roleId of 3 overrides the subtype. Subtype 2 with roleId 1 gives the second
            // subtype label, subtype 2 with roleId 3 gives the roleId label, and subtype 0 falls
            // to the default label.
            return if (roleId == 3) "追问" else when (subtype) {
                1 -> "思路"
                2 -> "过程"
                3 -> "总结"
                else -> "讲解"
            }
        }

        open fun getViewLayoutRes(): Int = R.layout.mark_text_teacher
    }

    open class TextUserType(context: Context, mark: Mark, container: MarkViewContainer) : TextTeacherType(context, mark, container) {

        override fun getViewLayoutRes(): Int = R.layout.mark_text_user

        /**
         * Fills only the order label; no description is set for user marks.
         */
        override fun initView(view: View) {
            val tvOrder = view.findViewById<TextView>(R.id.tvOrder)
            val data = mark.data
            if (data is Explain) {
                tvOrder.text = "${data.exseqid}"
            }
        }
    }


    /**
     * Inherits TextTeacherType.initView, so the voice teacher layout gets both the order and the
     * description filled.
     */
    open class VoiceTeacherType(context: Context, mark: Mark, container: MarkViewContainer) : TextTeacherType(context, mark, container) {

        override fun getViewLayoutRes(): Int = R.layout.mark_voice_teacher
    }

    /**
     * Swaps the image between the animation resource and the idle resource as playback starts and
     * stops.
     */
    class MyVoicePlayStateCallback(var imageView: ImageView, private val animationRes: Int, private val idealRes: Int) : AudioPlayer.AudioPlayerListener {
        private var voiceAnimation: AnimationDrawable? = null

        override fun onPlayStop() {
            voiceAnimation?.stop()
            imageView.setImageResource(idealRes)
        }

        override fun onPlayStart() {
            // Stops an earlier animation before the drawable is replaced, so the old one does not
            // keep running.
            if (voiceAnimation != null) {
                voiceAnimation!!.stop()
            }
            imageView.setImageResource(animationRes)
            // The cast requires animationRes to resolve to an AnimationDrawable; any other
            // drawable throws ClassCastException here.
            voiceAnimation = imageView.drawable as AnimationDrawable
            voiceAnimation!!.start()
        }

        override fun onPlayError(message: String) {
            // Only shows the message; the image and any running animation are left as they are.
            Toast.makeText(imageView.context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Inherits TextUserType.initView, so only the order label is filled.
     */
    class VoiceUserType(context: Context, mark: Mark, container: MarkViewContainer) : TextUserType(context, mark, container) {

        override fun getViewLayoutRes(): Int = R.layout.mark_voice_user
    }

    class AddingType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        override val view: View
            get() {
                val view = View.inflate(context, R.layout.mark_add, null)
                initView(view)
                return view
            }

        private fun initView(view: View) {
            // The number comes from the container's addingOrder, not from the mark's data.
            view.findViewById<TextView>(R.id.tvOrder).text = "${container.addingOrder}"
        }
    }

    class UnknownType(context: Context, mark: Mark, container: MarkViewContainer) : Type(context, mark, container) {

        /**
         * An empty ViewStub, so an unmapped type shows nothing.
         */
        override val view: View
            get() = ViewStub(context)
    }

}
