/*
 * Shows a PuzzleView filled from the "extra_data" argument, with a five-column grid of layout
 * templates beneath it. When the view reports a new image count, zero finishes the host activity
 * and any other count reloads the templates from puzzleView.supportedTemplates with the first one
 * highlighted. Tapping a template highlights it and lays the images out again with that template's
 * displayType. The puzzle property reads the images and display type back out for the activity to
 * return.
 */
package ucux.app.dns.editor

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import halo.common.android.util.dip

import ucux.app.R
import ucux.app.adapters.base.BaseRecyclerAdapter
import ucux.core.ui.base.BaseFragment
import ucux.entity.content.PuzzleContent

class PuzzleFragment : BaseFragment() {

    private lateinit var puzzleView: PuzzleView
    private lateinit var templateRecycler: RecyclerView
    /**
     * Built on first use, which must happen while the fragment is attached, since context is
     * asserted non-null.
     */
    private val templateAdapter: TemplateAdapter by lazy {
        TemplateAdapter(context!!)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_dns_editor_puzzle, container, false)

    override fun initViews(view: View) {
        puzzleView = view.findViewById(ucux.live.R.id.recycler)
        templateRecycler = view.findViewById(R.id.templateRecycler)
        templateRecycler.layoutManager = GridLayoutManager(context, 5)
        templateRecycler.adapter = templateAdapter

        puzzleView.setImageCountChangeListener {
            if (it == 0) {
                activity?.finish()
            } else {
                refreshTemplate(1)
            }
        }

        // Null when newInstance received no bundle, since it then leaves arguments unset.
        val data = arguments?.getSerializable("extra_data") as PuzzleContent?
        puzzleView.binData(data, false)
    }

    /**
     * Converts the 1-based displayType to the adapter's 0-based selection, e.g. displayType 1
     * selects position 0. The selection is stored before refreshList so the reloaded items use it.
     * Each call registers a new click listener in place of the previous one.
     */
    private fun refreshTemplate(displayType: Int) {
        templateAdapter.setSelectPos(displayType - 1)
        templateAdapter.refreshList(puzzleView.supportedTemplates)
        templateAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View, position: Int, itemViewType: Int) {
                // Notifying rebinds every item, so the old and new selections swap their plain and
                // selected icons.
                templateAdapter.setSelectPos(position, true)
                val template = templateAdapter.data[position]
                puzzleView.layoutPuzzleImages(template.displayType)
            }
        })
    }

    /**
     * Built anew on each read from the view's current images and displayType, so the activity gets
     * the state at the moment of the done tap.
     */
    val puzzle: PuzzleContent
        get() = puzzleView.images.let {
            PuzzleContent(it, puzzleView.displayType)
        }

    class TemplateAdapter(var context: Context) :
        BaseRecyclerAdapter<PuzzleView.PuzzleTemplate, TemplateAdapter.Holder>() {

        /**
         * Position whose item shows the selected icon; Holder.bindValue compares against it.
         */
        private var selectedPos: Int = 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Fills the cell width while adjustViewBounds sets the height from the image's aspect
            // ratio; margins are 4dp on left, right and bottom.
            imageView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                val margin = dip(context, 4f)
                setMargins(margin, 0, margin, margin)
            }
            imageView.adjustViewBounds = true
            return Holder(imageView)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            super.onBindViewHolder(holder, position)
            holder.bindValue(position, data[position])
        }

        fun setSelectPos(position: Int,notify:Boolean = false) {
            this.selectedPos = position
            if (notify) notifyDataSetChanged()
        }

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindValue(position: Int, template: PuzzleView.PuzzleTemplate) {
                val imageView = itemView as ImageView
                if (selectedPos == position) {
                    imageView.setImageResource(template.imageSelected)
                } else {
                    imageView.setImageResource(template.image)
                }
            }
        }
    }

    companion object {
        fun newInstance(args:Bundle?):PuzzleFragment = PuzzleFragment().also {
            if (args!=null)
                it.arguments = args
        }
    }
}
