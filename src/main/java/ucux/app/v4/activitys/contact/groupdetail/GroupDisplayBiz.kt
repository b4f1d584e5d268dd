/*
 * Filters and fills the rows of a group detail screen. completeGroupDisplay walks the caller's
 * mutable list once and changes it in place: it removes rows that do not apply to this group or
 * viewer, and for the rows it keeps it sets subtitles and clickability from the group, the admin
 * flag and database counts. getGroupDisplayValue re-reads live counts for the member and admin
 * rows. The DGK_ constants are the row keys both methods match against.
 */
package ucux.app.v4.activitys.contact.groupdetail

import ucux.app.biz.MemberBiz
import ucux.biz.GroupsBeanBiz.isClass
import ucux.biz.GroupsBeanBiz.isCompanyOrSchool
import ucux.entity.relation.contact.GroupDisplay
import ucux.entity.relation.contact.Groups
import ucux.frame.db.DaoMaster

object GroupDisplayBiz {

    /**
     * Rows are removed through the iterator so the list can shrink during the walk. Keys are
     * upper-cased and null becomes empty, so a key of "members" still matches and a null key falls
     * to the else branch. Example: a non-admin viewer in an ordinary group keeps NAME, but not
     * clickable, and loses RECOMMEND, JMODE and SENDINFO.
     */
    fun completeGroupDisplay(isAdmin: Boolean, groups: Groups, groupDisplays: MutableList<GroupDisplay>) {
        val dataIter = groupDisplays.iterator()
        while (dataIter.hasNext()) {
            val data = dataIter.next()
            when ((data.key ?: "").toUpperCase()) {
                DGK_QRCODE, DGK_H5QRCODE -> {
                    if (isCompanyOrSchool(groups))
                        dataIter.remove()
                    else
                        data.enableClick = true
                }
                DGK_RECOMMEND -> {
                    if (isCompanyOrSchool(groups) || !groups.inGroup || !isAdmin)
                        dataIter.remove()
                    else {
                        data.subTitle = groups.recommend.toString()
                        data.enableClick = true
                    }
                }
                DGK_AREA, DGK_DESC, DGK_NAME -> {
                    data.enableClick = isAdmin
                }
                DGK_JMODE -> {
                    if (isCompanyOrSchool(groups) || !groups.inGroup || !isAdmin)
                        dataIter.remove()
                    else {
                        data.subTitle = getLocalGroupsJModeDesc(groups)
                        data.enableClick = isAdmin
                    }
                }
                DGK_INVITEREGISTER -> {
                    // Invite and member rows are kept only when groupDao holds this gid, because
                    // their subtitles are counts read through MemberBiz.
                    if (isCompanyOrSchool(groups) || !DaoMaster.groupDao.isExist(groups.gid))
                        dataIter.remove()
                    else {
                        data.subTitle = MemberBiz.getGroupUnrelateMemebersCnt(groups.gid).toString()
                        data.enableClick = true
                    }
                }
                DGK_MEMBERS -> {
                    when {
                        isCompanyOrSchool(groups) ||
                                !DaoMaster.groupDao.isExist(groups.gid) ->
                            dataIter.remove()
                        // A class group whose member type count for its gTypeID is above one, for
                        // example 2, loses the members row even when the group exists.
                        isClass(groups) && DaoMaster.relationExtDao.getMemberTypeCount(groups.gTypeID) > 1L ->
                            dataIter.remove()
                        else -> {
                            data.subTitle = MemberBiz.getGroupMembersCnt(groups.gid).toString()
                            data.enableClick = true
                        }
                    }
                }
                DGK_ADMINS -> {
                    if (DaoMaster.groupDao.isExist(groups.gid)) {
                        data.subTitle = MemberBiz.getGroupAdminMembersCnt(groups.gid).toString()
                        data.enableClick = true
                    } else
                        dataIter.remove()
                }
                DGK_SENDINFO -> {
                    if (isCompanyOrSchool(groups) || !isAdmin) {
                        dataIter.remove()
                    } else {
                        data.subTitle = MemberBiz.getGroupCanSendInfoMemebersCnt(groups.gid).toString()
                        data.enableClick = isAdmin
                    }
                }
                else -> {
                    // Unknown keys are clickable only when they carry an action
                    data.enableClick = data.Action?.isNotEmpty() == true
                }
            }

        }
    }

    /**
     * Compares the key exactly as stored, without upper-casing. Member and admin rows get fresh
     * counts, and every other row returns the subtitle that completeGroupDisplay set earlier.
     */
    fun getGroupDisplayValue(groups: Groups, groupDisplay: GroupDisplay): String {
        when (groupDisplay.key) {
            DGK_MEMBERS -> return MemberBiz.getGroupMembersCnt(groups.gid).toString()
            DGK_ADMINS -> return MemberBiz.getGroupAdminMembersCnt(groups.gid).toString()
        }

        return groupDisplay.subTitle
    }

    /**
     * Maps jMode to a fixed description. Mode 2 embeds the group's inCode, and any unlisted mode
     * gives an empty string.
     */
    fun getLocalGroupsJModeDesc(groups: Groups): String = when (groups.jMode) {
        0 -> "管理员手动添加"
        1 -> "管理员审核加入"
        2 -> "通过邀请码:${groups.inCode}加入"
        3 -> "付费加入"
        4 -> "免验证加入"
        else -> ""
    }

    /**
     * Row keys. completeGroupDisplay compares them against upper-cased keys, so each one is
     * written in upper case. PIC has no branch there and falls to the action-based rule.
     */
    const val DGK_NAME = "NAME"
    const val DGK_PIC = "PIC"
    const val DGK_JMODE = "JMODE"
    const val DGK_ADMINS = "ADMINS"
    const val DGK_MEMBERS = "MEMBERS"
    const val DGK_QRCODE = "QRCODE"
    const val DGK_H5QRCODE = "H5QRCODE"
    const val DGK_AREA = "AREA"
    const val DGK_DESC = "DESC"
    const val DGK_RECOMMEND = "RECOMMEND"
    const val DGK_INVITEREGISTER = "INVITEREGISTER"
    const val DGK_SENDINFO = "SENDINFO"

}
