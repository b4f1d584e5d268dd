/*
 * Renders one banner page for ConvenientBanner. createView inflates a layout once, choosing the
 * rounded-corner variant when isRoundCorner is set, and registers the holder itself as the click
 * listener. UpdateUI stores the BannerVM and fills in the image, title and subtitle, hiding any
 * text view whose value is null or empty. A click runs the stored model's action, and any
 * exception is shown through the core app's alert delegate.
 */
package ucux.app.v4.infoflow.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.holder.Holder

import ucux.app.R
import ucux.app.v4.infoflow.viewmodel.BannerVM
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.mdl.ygxy.Ygxy

class BannerItemVH(val isRoundCorner: Boolean) : Holder<BannerVM>, View.OnClickListener {
    private var itemView: View? = null
    private var mData: BannerVM? = null
    override fun UpdateUI(context: Context?, position: Int, data: BannerVM?) {
        mData = data
        // If createView has not run yet, the views are left untouched, but mData is still updated,
        // so clicks use the latest model.
        if (itemView != null) {
            itemView!!.findViewById<ImageView>(R.id.info_flow_banner_image)?.let { imageView ->
                imageView.loadImageUrl(data?.vmThumb, Ygxy.imagePlaceholder)
            }
            itemView!!.findViewById<TextView>(R.id.info_flow_banner_title)?.let { title ->
                if (data?.vmTitle.isNullOrEmpty()) title.visibility = View.GONE
                else {
                    title.text = data?.vmTitle
                    title.visibility = View.VISIBLE
                }
            }
            itemView!!.findViewById<TextView>(R.id.info_flow_banner_subtitle)?.let {
                if (data?.vmSubTitle.isNullOrEmpty()) it.visibility = View.GONE
                else {
                    it.text = data?.vmSubTitle
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun createView(ctx: Context): View {
        // The inflated view is cached, so repeated calls return the same instance rather than
        // inflating a new one.
        if (itemView == null) {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            itemView = inflater.inflate(
                    if (isRoundCorner) R.layout.info_flow_item_banner_list_item_roundconner
                    else R.layout.info_flow_item_banner_list_item, null)
            itemView!!.run {
                setOnClickListener(this@BannerItemVH)
            }
        }
        return itemView!!
    }

    override fun onClick(v: View) {
        val context = v.context
        try {
            mData?.execVmAction(context)
        } catch (ex: Exception) {
            CoreApp.instance().funcDelegate.alertException(context, ex)
        }
    }

}
