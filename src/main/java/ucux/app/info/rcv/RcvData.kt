/*
 * One titled group of receive members tagged with a view type; beans defaults to an empty list.
 */
package ucux.app.info.rcv

import ucux.entity.session.sd.InfoReceiveMember

data class RcvData constructor(val title: String, val viewType: Int, val beans: List<InfoReceiveMember> = ArrayList<InfoReceiveMember>())
