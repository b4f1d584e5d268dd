/*
 * Renders the comment rows of an info detail list with a single view type; each row shows the
 * author head, a friendly date, emoji-converted text and an optional image grid. Data lives in the
 * inherited datas list, which is re-sorted by date whenever its sequence changes, and minCommentId
 * reads the last entry of that list. Rows are recycled through a CommentHolder kept in the view
 * tag. The leave icon on every row shares one listener and carries its own Comment in its tag, so
 * the listener can tell rows apart. Tapping a grid image opens an image viewer built from that
 * row's images.
 */
package ucux.app.info.detail

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import java.util.ArrayList
import java.util.Collections
import halo.common.util.orDefault
import ms.view.ExpandedGridView
import ms.view.RoundImageView
import ucux.app.R
import ucux.app.components.HeadHolder
import ucux.app.info.InfoHolder
import ucux.app.managers.ComparatorManager
import ucux.app.utils.AppUtil
import ucux.app.utils.PBIntentUtl
import ucux.app.v4.activitys.contact.contactdetail.DetailType
import ucux.core.integration.imageloader.ImageLoader
import ucux.core.model.ScanEntity
import ucux.core.model.ScanItem
import ucux.entity.session.Comment
import ucux.frame.emojiutil.EmojiUtil
import ucux.frame.view.UxLinkFixedTextView
import ucux.lib.util.DateFormater

internal class InnerAdapterComment(val parent: InnerAdapterParent, val onLeaveClickListener: View.OnClickListener) : InnerAdapterData<Comment>() {

    /**
     * Returns the id of the last comment in datas after sorting; when the list is empty or the id
     * is null, orDefault supplies the fallback.
     */
    val minCommentId: Long
        get() {
            val comment = datas.lastOrNull()
            return comment?.getCommID().orDefault()
        }

    protected override fun onDataSequenceChanged() {
        // Lists of zero or one item are already in order, so the sort is skipped.
        if (itemCount >= 2) {
            Collections.sort(datas, ComparatorManager.dateComparator)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: CommentHolder
        // Inflation and listener wiring happen once per new row; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            val inflater = this.parent.inflater
            convertView = inflater!!.inflate(R.layout.adapter_info_comment, parent, false)
            holder = CommentHolder(convertView)
            holder.ivLeave.setOnClickListener(onLeaveClickListener)
            convertView.setTag(holder)
        } else {
            holder = convertView.getTag() as CommentHolder
        }
        holder.bindValue(getItem(position)!!)
        return convertView!!
    }

    private inner class CommentHolder(v: View) : HeadHolder(), AdapterView.OnItemClickListener {

        val tvDate: TextView
        val lftvContent: UxLinkFixedTextView
        val igvGrid: ExpandedGridView
        val ivLeave: ImageView
        internal var adapter: InfoHolder.InfoImageAdapter? = null
        internal var itemWidth: Int = 0

        init {
            headImage = v.findViewById<RoundImageView>(R.id.riv_head)
            headName = v.findViewById<TextView>(R.id.tv_name)
            prepareHeadClickListener()
            setDetailScanType(DetailType.Info)
            tvDate = v.findViewById<TextView>(R.id.tv_date)
            lftvContent = v.findViewById<UxLinkFixedTextView>(R.id.lftv_content)
            igvGrid = v.findViewById<ExpandedGridView>(R.id.igv_grid)
            val density = v.getResources().getDisplayMetrics().densityDpi
            val num = if (density >= DisplayMetrics.DENSITY_HIGH) 4 else 3
            // This is integer arithmetic on the screen width, so a width of 1080 px gives 2*1080/3
            // = 720 px for the grid.
            val screenWidth = 2 * v.getResources().getDisplayMetrics().widthPixels / 3
            val layoutParams = igvGrid.getLayoutParams() as RelativeLayout.LayoutParams
            layoutParams.width = screenWidth
            igvGrid.setLayoutParams(layoutParams)
            igvGrid.setNumColumns(num)
            igvGrid.setOnItemClickListener(this)
            igvGrid.setHorizontalSpacing(8)
            igvGrid.setVerticalSpacing(8)
            // With 720 px and 4 columns this gives (720 - 48) / 4 = 168 px per thumbnail; with 3
            // columns it gives (720 - 48) / 3 = 224 px.
            itemWidth = (screenWidth - 16 * 3) / num
            ivLeave = v.findViewById<ImageView>(R.id.iv_leave)
        }

        fun bindValue(item: Comment) {
            setUID(item.getUID())
            setGID(item.getGID())
            ImageLoader.loadProfile(item.getUPic(), headImage)
            // The tag is set again on every bind, because a recycled view would otherwise hand the
            // shared leave listener the previous comment.
            ivLeave.setTag(item)
            headName.setText(item.getUName())
            tvDate.setText(DateFormater.toFriendlyString(item.getDate()))
            lftvContent.setText(EmojiUtil.instances().transferEmoji(lftvContent.getContext(), item.getInfoCmtContent().getDesc()))
            val list = item.getInfoCmtContent().getImageList()
            if (list != null && list.size > 0) {
                // Each holder creates its image adapter once and refills it on later binds, so a
                // recycled row keeps a single adapter; an empty image list clears the adapter
                // instead of detaching it.
                if (adapter == null) {
                    adapter = InfoHolder.InfoImageAdapter(igvGrid.getContext(), list, itemWidth)
                    igvGrid.setAdapter(adapter)
                } else {
                    adapter!!.setDatas(list)
                }
            } else {
                if (adapter != null) {
                    adapter!!.clear()
                }
            }
        }

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Any failure while building or launching the viewer is shown as a message rather than
            // propagated.
            try {
                val entity = getScanEntity(position)
                PBIntentUtl.runImageScan(view.getContext(), entity)
            } catch (e: Exception) {
                AppUtil.showExceptionMsg(view.getContext(), e)
            }

        }

        private fun getScanEntity(position: Int): ScanEntity {
            val scanEntity = ScanEntity()
            scanEntity.setFirstPosition(position)
            scanEntity.setCanDel(false)

            val actions = ArrayList<String>()
            actions.add("保存图片到本地")
            scanEntity.setActions(actions)

            // A grid tap implies that bindValue attached an adapter, and the non-null assertion
            // relies on that.
            val adapter = this.adapter
            val size = adapter!!.getCount()
            val items = ArrayList<ScanItem>(size)
            // Each image becomes one ScanItem with its thumbnail URL, large URL and the square
            // placeholder, in adapter order, so firstPosition matches the tapped index.
            for (img in adapter.getDatas()) {
                val urlThumb = img.getThumbImg()
                val urlOri = img.getLUrl()
                items.add(ScanItem(R.drawable.ph_square_img, urlThumb, urlOri, 0))
            }
            scanEntity.setItems(items)
            return scanEntity
        }

        protected override fun isCheckAuth(): Boolean {
            return true
        }
    }

}
