/*
 * Abstract base declaring the same render method as InfoRcvView's renderInfoRcv.
 */
package ucux.app.info.rcv

import ucux.entity.session.sd.InfoReceiveMember

abstract class InfoRcvScene {
    abstract fun renderInfoRcv(infoReceiveMembers: List<InfoReceiveMember>?)
}
