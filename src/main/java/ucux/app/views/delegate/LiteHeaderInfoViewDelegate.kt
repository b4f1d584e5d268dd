/*
 * Binds a LiteHeaderInfo to a header row made of an image, a title, an optional description and an
 * optional arrow. The child views are looked up once at construction, so setUiValues can be called
 * again to refresh the same row.
 */
package ucux.app.views.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.impl.view.LiteHeaderInfo

class LiteHeaderInfoViewDelegate(val view: View) {

    /**
     * Inflates with attachToRoot false, so the caller must add view to a parent itself; parent
     * only supplies the layout params.
     */
    constructor(ctx: Context, parent: ViewGroup? = null) : this(
            (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.layout_lite_header_info, parent, false))

    private val imageV: ImageView = view.findViewById(R.id.liteInfoImageV) as ImageView
    private val titleV: TextView = view.findViewById(R.id.liteInfoTitleV) as TextView
    private val descV: TextView = view.findViewById(R.id.liteInfoDescV) as TextView
    private val arrowV: View = view.findViewById(R.id.liteInfoArrowV)


    fun setUiValues(liteHeaderInfo: LiteHeaderInfo) {
        ImageLoader.load(imageV, liteHeaderInfo.liteHeaderInfoDefImageRes, liteHeaderInfo.liteHeaderInfoImage)
        titleV.text = liteHeaderInfo.liteHeaderInfoTitle
        // A null or empty description hides the line with GONE so it leaves no blank gap.
        if (liteHeaderInfo.liteHeaderInfoDesc.isNullOrEmpty()) {
            descV.visibility = View.GONE
        } else {
            descV.visibility = View.VISIBLE
            descV.text = liteHeaderInfo.liteHeaderInfoDesc
        }
        if (liteHeaderInfo.isShowLiteHeaderInfoArrow) {
            arrowV.visibility = View.VISIBLE
        } else {
            arrowV.visibility = View.GONE
        }
    }

    fun setVisibility(visibility: Int) {
        view.visibility = visibility
    }
}
