/*
 * Shows the praises on an info item, one row per praise with avatar, name and a friendly date.
 * After every change made through the base class, the list is re-sorted with
 * ComparatorManager.dateComparator. maxPraiseId therefore reads the id of whichever praise ends up
 * last in that order.
 */
package ucux.app.info.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.Collections

import halo.common.util.orDefault

import ms.view.RoundImageView

import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.managers.ComparatorManager
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.entity.session.Praise
import ucux.lib.util.DateFormater

internal class InnerAdapterParse(val parent: InnerAdapterParent) : InnerAdapterData<Praise>() {

    override fun getItemViewType(position: Int): Int {
        return InnerAdapterData.ITEM_VIEW_TYPE_PARSE
    }

    val maxPraiseId: Long
        get()  {
            // An empty list yields orDefault's fallback. Otherwise the result is the last element
            // after sorting, so it depends on the comparator's order, not on insertion order.
            return datas.lastOrNull()?.praiseID.orDefault()
        }

    override fun onDataSequenceChanged() {
        // Lists of zero or one element need no sort. Example: addData puts a new praise at index
        // 0, and the sort then moves it to its date position.
        if (itemCount >= 2) {
            Collections.sort(datas, ComparatorManager.dateComparator)
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ZanHolder
        if (convertView == null) {
            convertView = this.parent.inflater.inflate(R.layout.adapter_2_text_left_right, parent, false)
            holder = ZanHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as ZanHolder
        }

        holder.bindValue(getItem(position))
        return convertView
    }

    /**
     * Nested rather than inner, so it binds only from the Praise passed in; head clicks target the
     * praise's own uid and gid.
     */
    private class ZanHolder(view: View) : HeadHolder() {

        val tvRight: TextView

        init {
            headImage = view.findViewById(R.id.img_left) as RoundImageView
            headName = view.findViewById(R.id.tv_left) as TextView
            prepareHeadClickListener()
            setDetailScanType(DetailType.Info)
            tvRight = view.findViewById(R.id.tv_right) as TextView
        }


        fun bindValue(bean: Praise) {
            setUID(bean.uid)
            setGID(bean.gid)
            ImageLoader.loadProfile(bean.uPic, headImage)
            headName.text = bean.uName
            tvRight.text = DateFormater.toFriendlyString(bean.date)
        }

        override fun isCheckAuth(): Boolean {
            return true
        }
    }

}
