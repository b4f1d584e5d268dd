/*
 * Shows a text or info favorite inside an InfoPBContentHolder view that is inflated once per
 * holder and appended to contentRoot.
 */
package ucux.app.v4.activitys.user.mine.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import ucux.app.info.InfoHolder
import ucux.entity.common.Favorite
import ucux.entity.content.InfoContent

/**
 * Favorite info内容
 */
class FavoriteInfoContentVH(itemView: View) : FavoriteVH(itemView) {

    val infoContentHolder: InfoHolder.InfoPBContentHolder

    init {
        var inflater = itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        infoContentHolder = InfoHolder.InfoPBContentHolder(inflater)
        // WRAP_CONTENT: the row height follows the info content.
        contentRoot.addView(infoContentHolder.mView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun bindData(data: Favorite) {
        super.bindData(data)
        var content = data.content
        // InfoContent gets the holder's full binding; any other content falls back to putting the
        // favorite's cont text into the holder's contentText, which is also the path taken for the
        // adapters' fallback view type.
        if (content is InfoContent) {
            infoContentHolder.bindValue(content)
        } else
            infoContentHolder.contentText.setText(data.cont)
    }

}
