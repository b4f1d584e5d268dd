/*
 * Base class for one display mode of a contact member list. It covers nav-button rendering,
 * adapter state, a scene-type code and member click handling. Subclasses supply the abstract
 * parts. Long-click is disabled and does nothing unless overridden. The host sets gid, mTypeId and
 * title before use.
 */
package ucux.app.activitys.contact.scene

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView

import ucux.app.contact.ContactAdapter
import ucux.entity.relation.contact.Member

abstract class MemberScene(){
    // 群ID
    var gid:Long= 0
    // 点击成员上下文标识
    var mTypeId:Long = 0

    /**
     * ContactMemberScene overrides this to true.
     */
    open val enableMemberLongClick : Boolean = false;

    abstract val sceneType : Int;

    // 不同场景显示方式可能不同
    abstract val adapterState: ucux.app.contact.ContactAdapter.AdapterState
    // 渲染顶部导航后退按钮
    abstract fun renderNavBack(navBack: View)
    // 渲染顶部导航【更多】
    abstract fun renderNavMore(navMore: TextView)
    // 单击成员
    abstract fun onMemberClick(ctx: FragmentActivity, member: Member, view: View);

    open fun onMemberLongClick(ctx: FragmentActivity, member: Member) {
    }

    /**
     * Default title, kept only when the host doesn't assign one.
     */
    var title = "全部成员";
}
