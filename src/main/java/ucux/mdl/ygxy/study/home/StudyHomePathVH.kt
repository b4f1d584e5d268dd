/*
 * Binds one course card, showing its completion text and thumbnail, and opens the course's Action
 * when the card is tapped. bindValue stores the item that onClick later resolves through the app's
 * function delegate. Any exception is shown as an alert.
 */
package ucux.mdl.ygxy.study.home

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy
import ucux.mdl.ygxy.model.CourseRate2

class StudyHomePathVH(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    /**
     * Null until bindValue runs, so a tap before binding does nothing.
     */
    private var mData: CourseRate2? = null

    init {
        // Registered once per holder and reused across rebinds, since onClick reads mData at tap
        // time.
        itemView.findViewById<CardView>(R.id.contentLayout).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val context = v.context
        try {
            mData?.let { d ->
                CoreApp.instance().funcDelegate.resolveUrl(v.context, d.Action)
            }
        } catch (e: Exception) {
            // Uses the context captured before the try block.
            CoreApp.instance().funcDelegate.alertException(context, e)
        }
    }

    fun bindValue(data: CourseRate2) {
        mData = data

        val processView = itemView.findViewById<TextView>(R.id.processText)
        processView.text = data.CompleteRate

        val bgView = itemView.findViewById<ImageView>(R.id.bgImage)
        bgView.loadImageUrl(data.Thumb, Ygxy.imagePlaceholder)
    }
}
