/*
 * Binds one MetaDetlVM into a grid cell with a cover image, a heading and a 1-based position
 * number. It can also show a check mark that toggles the item's merge selection when tapped. The
 * selection is stored on the bound MetaDetlVM, not in the holder, so it survives recycling and is
 * what the fragment filters on when merging.
 */
package ucux.mdl.belmerex.ui.share.meta.mergesort

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.meta.MetaDetlVM

/**
 * When showIndicator is false, the item gets no click listener and the check image is GONE, so its
 * selection cannot change here.
 */
class MetaMergeSortVH(view: View, val showIndicator:Boolean = true) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private val coverImage: ImageView
    private val headingText: TextView
    private val indexText: TextView
    private val checkIndicator: ImageView
    private var mData: MetaDetlVM? = null

    init {
        coverImage = itemView.findViewById<ImageView>(R.id.sws_cover_image)
        headingText = itemView.findViewById<TextView>(R.id.headingText)
        indexText = itemView.findViewById<TextView>(R.id.indexText)
        checkIndicator = itemView.findViewById<ImageView>(R.id.indicator)
        if (showIndicator){
            checkIndicator.visibility = View.VISIBLE
            itemView.setOnClickListener(this)
        }else{
            checkIndicator.visibility = View.GONE
        }
    }

    /**
     * Flips the flag on the data object itself and redraws the mark; taps before any bindData are
     * ignored.
     */
    override fun onClick(v: View?) {
        if (mData != null){
            mData!!.isSelectForMerge = !mData!!.isSelectForMerge
            updateIndicator()
        }
    }

    fun bindData(data: MetaDetlVM, position: Int) {
        mData = data
        coverImage.loadImageUrl(data.listTitleImageUrl, R.drawable.ph_img_loading)
        data.listTitleHeading.let { headingText.text = it }
        // The position is zero-based, so position 0 is shown as 1.
        indexText.text = (position +1).toString()

        updateIndicator()
    }

    private fun updateIndicator() {
        if (!showIndicator)return
        if (mData != null){
            if (mData!!.isSelectForMerge){
                checkIndicator.setImageResource(R.drawable.tint_ic_check_gou_checked)
            }else{
                checkIndicator.setImageResource(R.drawable.tint_ic_check_gou_blank)
            }
        }
    }

    /**
     * Reads the holder's current adapter position rather than the one passed to bindData, so the
     * number follows the item after it has moved.
     */
    fun updateIndexText() {
        indexText.text = (adapterPosition +1).toString()
    }
}
