/*
 * Shows a dialog with a two-column grid of image contents and lets the user toggle a selection up
 * to a limit, then hands the selection to a callback. newInstance fills contents, the limit and
 * the callback on a new fragment. onCreateView inflates the layout once and wires up the grid and
 * the buttons. A tap on a cell adds its item to or removes it from selectContents and redraws the
 * whole grid, and MyVH reads the same list to show or hide each cell's mask. OK refuses an empty
 * selection with a toast, while close and cancel just dismiss.
 */
package ucux.app.dns.editor

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import halo.common.android.adapter.QuickRecycleAdapter2
import halo.common.android.util.dip
import halo.common.android.widget.ItemDecorationGrid

import kotlin.properties.Delegates

import halo.common.util.orDefaultIfNullOrEmpty

import ucux.app.R
import ucux.core.app.CoreApp
import ucux.core.integration.imageloader.v2.loadImageUrl
import ucux.entity.content.thumb320
import ucux.entity.content.ImageContent

class AudioImageSpecifiedSelectDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * This list is shared by the click handler and MyVH.bindContent, and it keeps tap order.
     * Membership uses ImageContent equality through contains and remove. OK passes this same list
     * instance to callBack.
     */
    internal var selectContents: MutableList<ImageContent> = mutableListOf()
    /**
     * Reading this before newInstance sets it throws IllegalStateException. The private setter
     * leaves newInstance as the only writer.
     */
    internal var contents: List<ImageContent> by Delegates.notNull()
        private set
    /**
     * The tap handler refuses an add once the size reaches this value. For example, with 2
     * selected and a limit of 2, a third unselected tap only shows a toast. A value of 0 or less
     * blocks every add.
     */
    internal var maxSelectCount = 1
    /**
     * Invoked only from OK, and only when the selection is non-empty.
     */
    internal var callBack: ((List<ImageContent>) -> Unit)? = null

    companion object {
        @JvmStatic
        fun newInstance(dataList: List<ImageContent>,
                        maxCount: Int,
                        onSelected: (List<ImageContent>) -> Unit): AudioImageSpecifiedSelectDialogFragment {
            val f = AudioImageSpecifiedSelectDialogFragment()
            f.contents = dataList
            f.callBack = onSelected
            f.maxSelectCount = maxCount
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentDialog)
    }

    /**
     * Once this is set, later onCreateView calls return the same view and skip initViews, so the
     * adapter and listeners are attached only once.
     */
    private var cachedView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.audio_image_specified_select_dialog_fragment, container, false)
            initViews(cachedView!!)
        }
        return cachedView
    }

    private fun initViews(v: View) {
        val rv = v.findViewById<RecyclerView>(R.id.recyclerView)
        // The span count of 2 must match setSpanCount in the decoration. The 8 dp spacing is
        // converted to pixels by dip.
        rv.layoutManager = GridLayoutManager(rv.context, 2)
        rv.addItemDecoration(ItemDecorationGrid.Builder()
                .setSpanCount(2)
                .setSpaceSize(dip(rv.context, 8))
                .setDividerColor(rv.context.resources.getColor(R.color.white))
                .setIncludeTBEdge(true)
                .build())
        val adapter = MyAdapter(requireContext(), contents)
        adapter.setOnItemClick {
            // The adapter position of the tapped child view indexes contents, which is the same
            // list the adapter was built with.
            val p = rv.getChildAdapterPosition(it)
            val data = contents[p]
            // Removing a selected item is never limited, and only an add is checked against
            // maxSelectCount.
            if (selectContents.contains(data)) {
                selectContents.remove(data)
            } else {
                if (selectContents.size >= maxSelectCount) {
                    val message = "最多选择${maxSelectCount}张图片"
                    val t = if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT) else null
                    t?.show()
                    // Returns without notifying, since the selection did not change.
                    return@setOnItemClick
                } else {
                    selectContents.add(data)
                }
            }
            // Rebinds every visible cell so that each mask matches selectContents.
            adapter.notifyDataSetChanged()
        }
        rv.adapter = adapter
        v.findViewById<Button>(R.id.cancelBtn).setOnClickListener(this)
        v.findViewById<Button>(R.id.okBtn).setOnClickListener(this)
        v.findViewById<ImageView>(R.id.closeBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val ctx = requireContext()
        try {
            when (v?.id) {
                R.id.closeBtn, R.id.cancelBtn -> {
                    dismiss()
                }
                R.id.okBtn -> {
                    if (selectContents.isEmpty()) {
                        val message = "请选择图片"
                        val t = if (activity != null) Toast.makeText(activity, message, Toast.LENGTH_SHORT) else null
                        t?.show()
                    } else {
                        callBack?.invoke(selectContents)
                        dismiss()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown in the branches above is reported through the app's
            // alertException with the context taken before the try block.
            CoreApp.instance().funcDelegate.alertException(ctx, e)
        }
    }


    internal inner class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.img_content)
        private val mask: View = itemView.findViewById(R.id.img_mark)

        fun bindContent(data: ImageContent) {
            // Passes thumb320 to orDefaultIfNullOrEmpty, with localPath as the default, or an
            // empty string when localPath is null.
            image.loadImageUrl(data.thumb320 orDefaultIfNullOrEmpty (data.localPath ?: ""))
            if (selectContents.contains(data)) {
                mask.visibility = View.VISIBLE
            } else {
                mask.visibility = View.GONE
            }
        }
    }

    internal inner class MyAdapter(ctx: Context, datas: List<ImageContent>)
        : QuickRecycleAdapter2<ImageContent, MyVH>(ctx, datas) {
        override fun onCreateViewHolderImpl(parent: ViewGroup, viewType: Int): MyVH {
            // Inflates with attachToRoot false, because RecyclerView attaches item views itself.
            // mCtx comes from QuickRecycleAdapter2.
            return MyVH((mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                    .inflate(R.layout.audio_image_specified_select_item, parent, false))
        }

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            holder.bindContent(getItem(position))
        }
    }
}
