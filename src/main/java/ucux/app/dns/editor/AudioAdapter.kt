/*
 * Adapts a mutable list of voice points to ImgVoiceView. The view asks for the count, each point's
 * position and a new icon view, while insert and remove change the list and then notify the view
 * with the changed index. Changes made to data directly are not notified, so the view's icons can
 * fall out of step with the list.
 */
package ucux.app.dns.editor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import ucux.app.R
import ucux.entity.content.ImgVoiceContent

/**
 * Voice points placed on an ImgVoiceView: one voice icon per item, centred at the item's
 * coordinate (fractions of the image's width and height, stored as "x,y").
 */
class AudioAdapter @JvmOverloads constructor(
    val context: Context,
    val data: MutableList<ImgVoiceContent.ImageVoice> = ArrayList()
) : ImgVoiceView.Adapter<ImgVoiceContent.ImageVoice>() {

    override fun getItemCount(): Int = data.size

    override fun getCoordinateX(pos: Int): Float = coordinateAt(pos, 0)

    override fun getCoordinateY(pos: Int): Float = coordinateAt(pos, 1)

    override fun getItem(pos: Int): ImgVoiceContent.ImageVoice? = data.getOrNull(pos)

    /**
     * Every call builds a new icon, sized to its drawable by WRAP_CONTENT; pos and parent are not
     * used.
     */
    override fun getView(pos: Int, parent: ViewGroup): View? {
        return ImageView(context).apply {
            id = R.id.ivVoice
            setImageResource(R.drawable.hw_ic_voice)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Adds a voice point at the end; the view adds its icon on notify.
     */
    fun insert(item: ImgVoiceContent.ImageVoice) {
        data.add(item)
        notifyInserted(data.size - 1)
    }

    fun remove(pos: Int) {
        // An index outside the list is ignored, and nothing is notified.
        if (pos < 0 || pos >= data.size) return
        data.removeAt(pos)
        notifyRemoved(pos)
    }

    /**
     * Index 0 reads x and 1 reads y, each part trimmed; e.g. " 0.25, 0.6" gives 0.25 and 0.6. A
     * null coordinate, a missing part or text that is not a number gives 0f, but pos itself must
     * be inside data, which is indexed directly.
     */
    private fun coordinateAt(pos: Int, index: Int): Float {
        val parts = data[pos].coordinate?.split(",") ?: return 0f
        return parts.getOrNull(index)?.trim()?.toFloatOrNull() ?: 0f
    }
}
