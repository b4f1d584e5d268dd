/*
 * Callbacks that let a caller style the image, heading and description views of a row.
 */
package ucux.mdl.common.widget.listtitle

import android.widget.ImageView
import android.widget.TextView

interface ListTitleBaseDecoration {

    fun decorateListTitleImage(imageView: ImageView)
    fun decorateListTitleHeading(text: TextView)
    fun decorateListTitleDesc(descText: TextView)

}
