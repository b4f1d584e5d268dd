/*
 * Handles taps and long presses on members in a group contact list. A tap opens the member's
 * detail screen. A long press builds an action sheet whose entries depend on the member's type and
 * on whether the current user manages the group, then routes the chosen entry to deletion, setting
 * the main guardian, or adding a guardian parent. Deletion asks for confirmation, calls the remove
 * API and reports the member and any linked parents back to the ContactMemberSceneView. Setting
 * the main guardian rewrites the cached member rows inside the API stream before notifying contact
 * listeners.
 */
package ucux.app.activitys.contact.scene

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity

import com.fenrovio.integration.converter.toJson

import self.lucio.component.sweetdialog.SweetAlertDialog

import ucux.app.activitys.contact.AddGuardianParent
import ucux.app.activitys.contact.ContactPersonFragment.Companion.ACTION_MENU_ADD_PARENT
import ucux.app.activitys.contact.ContactPersonFragment.Companion.ACTION_MENU_DEL_MEMBER
import ucux.app.activitys.contact.ContactPersonFragment.Companion.ACTION_MENU_SET_MAIN_PARENT
import ucux.app.biz.ContactsBiz
import ucux.app.biz.MemberBiz
import ucux.app.utils.AppUtil
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr
import ucux.core.content.net.base.apiScheduler
import ucux.core.mgr.AlertBuilder
import ucux.entity.dao.MemberDao
import ucux.entity.relation.contact.Member
import ucux.frame.api.SnsApi
import ucux.frame.api.base.ApiSubscriber
import ucux.frame.app.showExceptionMsg
import ucux.frame.util.DialogUtil
import ucux.mdl.contact.content.ContactEvent
import ucux.mgr.db.DBManager

class MemberSceneShare {

    fun onMemberClick(ctx: Context, member: Member) {
        ContactDetailMgr.runMemberDetailActy(ctx, member.gid, member.uid, member.mid)
    }

    fun onMemberLongClick(ctx: FragmentActivity, gid: Long, member: Member, view: ContactMemberSceneView) {

        // Entries are appended in a fixed order, so a manager always sees delete first.
        val list = arrayListOf<String>()
        val admin = ContactsBiz.isGroupManager(gid)
        if (admin) {
            list.add(ACTION_MENU_DEL_MEMBER)
        }

        // member type 12 is a parent, 13 a student
        if (member.mTypeID.toInt() == 12) {
            if (admin || ContactsBiz.hasSameChild(member)) {
                list.add(ACTION_MENU_SET_MAIN_PARENT)
            }
        } else if (member.mTypeID.toInt() == 13 &&
                (admin || ContactsBiz.isMemberParent(member))) {
            list.add(ACTION_MENU_ADD_PARENT)
        }

        // No permitted action means no sheet is shown.
        if (list.size <= 0)
            return

        val ss = list.toTypedArray()
        // Which is an index into the same array that was displayed, so it maps back to the chosen
        // action string.
        AlertBuilder.buildActionSheet(ctx, ss) { dialog, which ->
            val action = ss[which]


            if (ACTION_MENU_DEL_MEMBER == action) {
                deleteMember(ctx, gid, member, view)
            } else if (ACTION_MENU_SET_MAIN_PARENT == action) {
                setMainGuardianParent(ctx, member)
            } else if (ACTION_MENU_ADD_PARENT == action) {
                addGuardianParent(ctx, member)
            }
        }
                .show()

    }

    fun deleteMember(ctx: FragmentActivity, gid: Long, member: Member, view: ContactMemberSceneView) {

        // The manager check is repeated here because this method is public, so it can be called
        // without going through the sheet. A non-manager gets no dialog.
        if (!ContactsBiz.isGroupManager(gid)) {
            return
        }
        // Stays null unless the member is a student who has parents. The view uses it to drop
        // those parents along with the student.
        var relateParents: List<Member>? = null
        val text: String
        // A student with linked parents gets a prompt warning that their parents' data will be
        // deleted too. Every other case gets the plain confirmation.
        if (member.mTypeID.toInt() == 13) {
            val parents = MemberBiz.getParentMembers(member.gid, member.mid)
            if (parents != null && parents.isNotEmpty()) {
                relateParents = parents
                text = String.format("学生'%s'已关联家长,删除将会一并删除家长资料，是否确定此操作？", member.name)
            } else {
                text = String.format("确定删除成员'%s'？", member.name)
            }
        } else {
            text = String.format("确定删除成员'%s'？", member.name)
        }
        // The OK handler passes its own dialog on, so delMemberAsync can turn that dialog into a
        // progress indicator.
        AlertBuilder.buildAlert(ctx, text,
                cancelPair = Pair("取消", null),
                okPair = Pair("确定", { dialog ->
                    delMemberAsync(ctx, gid, dialog, member, relateParents, view)
                }), autoShow = true)
    }

    private fun delMemberAsync(ctx: Context, gid: Long, dialog: SweetAlertDialog, member: Member, relateParents: List<Member>?, view: ContactMemberSceneView) {
        // The catch only covers exceptions thrown while the request is built or subscribed.
        // Failures of the request itself arrive in onError.
        try {
            val observable = SnsApi.removeGroupMembers(gid, member.mid)
            observable.apiScheduler().subscribe(object : ApiSubscriber<Any?>() {
                override fun onStart() {
                    // The confirmation dialog is reused as the progress view instead of opening a
                    // new one.
                    dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE)
                    dialog.setConfirmText("正在处理请稍后...")
                }

                override fun onError(e: Throwable?) {
                    AppUtil.toError(dialog, e)
                }

                override fun onNext(t: Any?) {

                    // The view is updated before the dialog closes, so the list has already
                    // changed when the dialog disappears.
                    view.onMemberDeleteSuccess(member, relateParents)

                    DialogUtil.hideDialog(dialog)
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            showExceptionMsg(e, ctx)
        }
    }


    internal fun setMainGuardianParent(ctx: Context, member: Member) {

        val observable = SnsApi.setMainGuardianParentAsync(member.gid, member.mid)
                .map({ members ->

                    val db = DBManager.instance().daoSession.memberDao

                    // When the member is tied to a child, every cached member of the group with
                    // the same ChildMID is deleted first. The returned list then replaces that
                    // child's guardians.
                    if (member.childMID > 0) {
                        db.queryBuilder()
                                .where(MemberDao.Properties.GID.eq(member.gid),
                                        MemberDao.Properties.ChildMID.eq(member.childMID))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities()
                    }
                    // A null or empty result leaves those rows deleted without any replacement.
                    if (members != null && members.isNotEmpty()) {
                        db.insertOrReplaceInTx(members)
                    }

                    // The server list is passed through unchanged to onNext.
                    members
                })
        observable.apiScheduler()
                .subscribe(object : ApiSubscriber<Any?>() {
                    override fun onStart() {
                        asShowLoading(ctx, "正在处理,请稍后...")
                    }

                    override fun onError(e: Throwable?) {
                        super.asToErrorDialog(e)
                        ucux.frame.util.AppUtil.toError(dialog, e)
                    }

                    override fun onNext(t: Any?) {

                        super.asHideDialog()

                        // Listeners reload this group's member list so the new main guardian shows
                        // up.
                        ContactEvent.notifyContactMemberListUpdated(member.gid)
                        ucux.frame.util.AppUtil.showToast(ctx, "设置成功.")
                    }

                })
    }

    internal fun addGuardianParent(ctx: Context, member: Member) {
        val intent = Intent(ctx, AddGuardianParent::class.java)
        // The member travels as JSON under "extra_data", the same key the single-select scene uses
        // for its result.
        intent.putExtra("extra_data", toJson(member))
        // An intent that does not resolve raises ActivityNotFoundException here instead of failing
        // inside startActivity.
        if (intent.resolveActivity(ctx.packageManager) == null) {
            throw ActivityNotFoundException("no activity can handle this intent $intent")
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (ctx !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        ctx.startActivity(intent)
    }

}
