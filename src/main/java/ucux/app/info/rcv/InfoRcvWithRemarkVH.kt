/*
 * Receive-member row that adds a remark line. The base class binds avatar, name and mark first,
 * then the supplied decorator fills tv_remark from the same member.
 */
package ucux.app.info.rcv

import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.entity.session.sd.InfoReceiveMember

class InfoRcvWithRemarkVH(view: View, val remarkDecorator: InfoRcvRemarkDecorator) : InfoRcvVH(view) {

    var tvRemark: TextView

    init {
        tvRemark = view.findViewById(R.id.tv_remark) as TextView
    }

    override fun bindValue(data: InfoReceiveMember) {
        super.bindValue(data)
        remarkDecorator.decorateRemark(data, tvRemark)
    }
}
