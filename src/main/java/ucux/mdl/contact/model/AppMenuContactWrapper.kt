/*
 * Wraps an AppMenu so it can fill the IContactBook contract and sit in a list beside contacts.
 * Only the sort fields, primary key, name, icon and default image come from the menu. The header,
 * pinyin and first-char values are a single space, the remark is empty, selection is never stored,
 * and every style setter does nothing.
 */
package ucux.mdl.contact.model

import android.view.View
import android.widget.TextView
import ucux.entity.base.AppMenu
import ucux.impl.IContactBook
import ucux.impl.IContactBookAdapterStyle
import ucux.impl.IStickHeader
import ucux.mdl.contact.R

class AppMenuContactWrapper(val menu: AppMenu) : IContactBook {
    override fun setStickHeaderStyle(headerStyle: IStickHeader?) {
    }

    override fun getSortFieldOne(): Int {
        // The first sort key is GSNO minus 100; for example, GSNO 105 gives 5 and GSNO 100 gives
        // 0.
        return (menu.GSNO - 100)
    }

    override fun getSortFieldThree(): String {
        return " "
    }

    override fun getRemarkName(): String {
        return ""
    }

    /**
     * The flag is dropped, so isSelected always returns false for this wrapper.
     */
    override fun setSelected(isSelected: Boolean) {

    }

    override fun isSelected(): Boolean {
        return false
    }

    override fun setOtherViewStyle(view: View?) {
    }

    override fun getPrimaryKey(): Long {
        return menu.AppMenuID
    }

    override fun sourceType(): Int {
        return 0
    }

    override fun getFirstChar(): String {
        return " "
    }

    override fun getSortFieldTwo(): Int {
        // The second sort key is SNO minus 100; SNO 102 gives 2, which breaks ties between entries
        // with equal GSNO.
        return (menu.SNO - 100)
    }

    override fun setOtherView2Style(view: TextView?) {
    }

    override fun getMainName(): String {
        return menu.Name
    }

    override fun getDefResId(): Int {
        return R.drawable.skin_ph_subapp
    }

    override fun isShowArrow(): Boolean {
        return false
    }

    override fun getPYCode(): String {
        return " "
    }

    override fun getHead(): String {
        return menu.Icon
    }

    override fun getHeaderString(): String {
        return " "
    }

    override fun setAdapterStyle(adapterStyle: IContactBookAdapterStyle?) {
    }

    var tipLevel: Int = 0

    /**
     * 对应的 AppMenu 未读数
     */
    var unreadCnt: Int = 0
}
