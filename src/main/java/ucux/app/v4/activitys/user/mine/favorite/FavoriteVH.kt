/*
 * Base holder for one favorite row: it looks up the header views in the shared row layout and
 * fills the poster's picture, name and friendly date, while subclasses call bindData first and
 * then fill their own content view inside contentRoot.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import ms.view.RoundImageView

import ucux.app.R
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.Favorite
import ucux.lib.util.DateFormater

/**
 * Favorite ViewHolder封装
 */
abstract class FavoriteVH(view: View)
: RecyclerView.ViewHolder(view) {
    var mData: Favorite? =null
        private set (value) {
            field = value
        }

    val contentRoot = itemView.findViewById(R.id.layout_root) as LinearLayout
    val headImg = itemView.findViewById(ucux.mdl.belmerex.R.id.head_image) as RoundImageView
    val nameText = itemView.findViewById(com.coinsight.hxw.R.id.name_text) as TextView
    val dateText = itemView.findViewById(com.coinsight.hxw.R.id.date_text) as TextView
    val delBtn: View = itemView.findViewById(R.id.del_btn)

    open fun bindData(data: Favorite) {
        mData = data
        // Both clickable views carry the bound Favorite under tag_data, which FavoriteAdapter's
        // click handlers read back.
        delBtn.setTag(R.id.tag_data, mData)
        contentRoot.setTag(R.id.tag_data, mData)
        ImageLoader.loadProfile(data.buPic, headImg)
        nameText.text= data.buName
        dateText.text = DateFormater.toFriendlyString(data.date)
    }

}
