/*
 * Row holder for a receive member. It finds the avatar, name and mark views, and wires the
 * inherited head-click handling with the Info detail type. bindValue then loads the avatar,
 * records the member's user and group ids, sets the name, and picks an app or message mark icon.
 */
package ucux.app.info.rcv

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.coinsight.hxw.R

import ms.view.RoundImageView

import ucux.app.components.HeadHolder
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.sd.InfoReceiveMember

open class InfoRcvVH(view: View) : HeadHolder() {

    var ivMark: ImageView

    init {
        headImage = view.findViewById(R.id.head_img) as RoundImageView
        headName = view.findViewById(ucux.app.R.id.tv_name) as TextView
        prepareHeadClickListener()
        setDetailScanType(DetailType.Info)

        ivMark = view.findViewById(ucux.app.R.id.iv_mark) as ImageView
    }

    open fun bindValue(data: InfoReceiveMember) {
        ImageLoader.loadProfile(data.uPic, headImage)
        setUID(data.rvUID)
        setGID(data.gid)
        headName.text = data.rvName
        // Anything other than true selects the message icon.
        if (data.IsApp == true) {
            ivMark.setImageResource(ucux.app.R.drawable.type_app_icon)
        } else {
            ivMark.setImageResource(ucux.app.R.drawable.type_msg_icon)
        }
    }
}
