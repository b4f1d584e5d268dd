/*
 * Declares one callback that receives a nullable SwsUserMember from whichever class implements it.
 */
package ucux.mdl.belmerex.ui.share.usermember

import ucux.entity.sws.common.SwsUserMember

interface UserMemberDialogInteraction {

    fun onUserMemberSelectSuccess(data: SwsUserMember?)
}
