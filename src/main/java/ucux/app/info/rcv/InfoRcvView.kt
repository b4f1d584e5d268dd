/*
 * View contract called by InfoRcvPresenter; the loading and error methods the presenter also calls
 * come from BaseView.
 */
package ucux.app.info.rcv

import ucux.entity.session.sd.InfoReceiveMember
import ucux.frame.activity.base.BaseView

interface InfoRcvView:BaseView{
    fun alertMessage(msg: String)

    fun renderInfoRcv(infoReceiveMembers: List<InfoReceiveMember>?)
}
