/*
 * A styling hook that ListGridVH.decorate calls in this order: image, heading, then description.
 */
package ucux.mdl.common.widget.listgrid

import android.widget.ImageView
import android.widget.TextView

interface ListGridDecoration {
    fun decorateListTitleImage(imageView: ImageView)
    fun decorateListTitleHeading(text: TextView)
    fun decorateListTitleDesc(descText: TextView)
}
