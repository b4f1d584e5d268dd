/*
 * Holds the views of one material row and fills them from a MaterialVM. The secondary constructor
 * inflates the check-list row layout. The init block looks up each child view once and hides the
 * check mark. bindData then writes the model's image and texts into those views and keeps the
 * model for subclasses.
 */
package ucux.mdl.belmerex.ui.material

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.belmerex.R
import ucux.mdl.belmerex.viewmodel.common.MaterialVM

public open class SwsMaterialVH(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Inflates with attachToRoot false, so the RecyclerView attaches the row itself when it lays
     * it out.
     */
    public constructor(ctx: Context, parent: ViewGroup?) : this(
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.sws_item_material_check_list, parent, false))


    lateinit var mImageView: ImageView
    lateinit var mHeadingText: TextView
    lateinit var mDescText: TextView
    lateinit var mSubDescText: TextView

    lateinit var mCheckView: ImageView

    /**
     * Set only by bindData and null until the first bind, so subclasses that read it must handle
     * null.
     */
    protected var mData: MaterialVM? = null

    init {
        itemView.apply {
            mImageView = findViewById(R.id.shareListImage) as ImageView
            // The check view is still looked up so subclasses can show it again.
            mCheckView = (findViewById(R.id.checkImageView) as ImageView).apply {
                //隐藏选择框
                visibility = View.GONE
            }
            mHeadingText = findViewById(R.id.shareListHeading) as TextView
            mDescText = findViewById(R.id.shareListDesc) as TextView
            mSubDescText = findViewById(R.id.shareListSubDesc) as TextView
        }
    }

    open fun bindData(data: MaterialVM) {
        mData = data
        // The default image from the model is passed along with the URL as a fallback for the
        // loader.
        mImageView.loadImageUrl(data.listTitleImageUrl, data.listTitleDefaultImage)
        mHeadingText.text = data.listTitleHeading
        mDescText.text = data.listTitleDesc
        mSubDescText.text = data.subDesc
    }

}
