/*
 * Binds one message row in a recycler list: the constructor looks up the avatar, name and date
 * views once, and bindData fills them from a MsgDisplayItem on every reuse of the row, handing the
 * item's content to a single InfoPBContentHolder kept per row.
 */
package ucux.app.views.widgets

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import halo.common.util.friendlyString

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.info.InfoHolder
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.common.diplaytmp.MsgDisplayItem
import ucux.entity.content.InfoContent
import ucux.impl.IInfoPBContent

class MsgDisplayVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var avatarView: RoundImageView
    val nameText: TextView
    val dateText: TextView

    val contentHolder: InfoHolder.InfoPBContentHolder
    init {
        avatarView = itemView.findViewById(R.id.user_pic) as RoundImageView
        nameText = itemView.findViewById(R.id.user_name) as TextView
        dateText = itemView.findViewById(com.coinsight.hxw.R.id.date_text) as TextView
        val inflater = itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The content holder is built once per row from the row's own inflater and view, so each
        // later bind passes new content to this same holder instance.
        contentHolder = InfoHolder.InfoPBContentHolder(inflater,itemView)
    }

    fun bindData(data: MsgDisplayItem) {
        ImageLoader.load(data.ThumbImg, avatarView, R.drawable.ph_square_img)
        nameText.text = data.Title
        dateText.text = friendlyString(data.Date)

        // An item without content binds as an empty one, so a reused row shows no old text.
        // Content of any other type throws ClassCastException.
        contentHolder.bindValue(data.realContent as IInfoPBContent? ?: InfoContent())
    }
}
