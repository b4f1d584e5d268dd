/*
 * Strategy that fills a member row's remark TextView; InfoRcvWithRemarkVH calls it after the base
 * binding.
 */
package ucux.app.info.rcv

import android.widget.TextView

import ucux.entity.session.sd.InfoReceiveMember

interface InfoRcvRemarkDecorator {
    fun decorateRemark(data: InfoReceiveMember, view: TextView)
}
