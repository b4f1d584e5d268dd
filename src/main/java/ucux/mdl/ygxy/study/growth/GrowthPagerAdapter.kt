/*
 * Feeds a ViewPager with growth pages and recycles page views through a pool. instantiateItem
 * takes a holder from pageCaches or inflates a new one, then binds it, attaches it and records it
 * in usedViewHolder. destroyItem undoes this and finds the holder through the view's tag. The
 * caller reports the selected page through onCurrentItemChanged, and only the live holder at that
 * position shows its text.
 */
package ucux.mdl.ygxy.study.growth

import android.content.Context
import android.graphics.Color
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import halo.android.pig.app.FragmentContainerActivity

import ucux.app.R
import ucux.core.ui.TodoFragment
import ucux.lib.envir.AppConfigs

class GrowthPagerAdapter(val ctx: Context, val pageDatas: List<GrowthPageData>) : PagerAdapter() {
    /**
     * Detached holders waiting for reuse. They are taken from the end, so the most recently
     * destroyed view is reused first.
     */
    private val pageCaches = mutableListOf<GrowthPageViewHolder>()
    /**
     * Holders that are attached now. These are the only ones told about selection changes.
     */
    private val usedViewHolder = mutableListOf<GrowthPageViewHolder>()
    override fun getCount(): Int {
        return pageDatas.size
    }

    fun getItem(position: Int): GrowthPageData {
        return pageDatas[position]
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var viewHolder: GrowthPageViewHolder? = pageCaches.lastOrNull()
        if (viewHolder != null) {
            pageCaches.removeAt(pageCaches.lastIndex)
        } else {
            val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.ygxy_home_tab_study_growth_page_view, container, false)
            viewHolder = GrowthPageViewHolder(view)
        }
        viewHolder.bindData(pageDatas[position], position)
        container.addView(viewHolder.view)
        usedViewHolder.add(viewHolder)
        // Applies the stored selection to the new holder and again to the others, so a page
        // created after the last change still shows or hides its text correctly.
        onCurrentItemChanged(mCurrentItem)
        viewHolder.view.setOnClickListener {
            // The listener captures this bind's position. A reused view gets a fresh listener that
            // replaces the old one.
            if (position==1) {
                val intent = FragmentContainerActivity.Builder(it.context, BusinessRegistrationFragment::class.java)
                        .setStatusBarColor(Color.WHITE)
                        .setLightMode(true)
                        .build()
                it.context.startActivity(intent)
            } else {
                val intent = TodoFragment.newIntent(viewHolder.view.context)
                viewHolder.view.context.startActivity(intent)
            }


        }
        return viewHolder.view
    }

    /**
     * Starts at 0, so the first page shows its text before any change is reported.
     */
    private var mCurrentItem: Int = 0
    fun onCurrentItemChanged(currentItem: Int) {
        mCurrentItem = currentItem
        for (holder in usedViewHolder) {
            holder.onCurrentItemChanged(currentItem)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        (`object` as? View)?.let {view ->
            container.removeView(view)
            (view.tag as? GrowthPageViewHolder)?.let{ holder ->
                holder.setInvalidate()
                pageCaches.add(holder)
                usedViewHolder.remove(holder)
            }
        }

    }

    interface OnCurrentItemChangeListener {
        fun onCurrentItemChanged(currentItem: Int)
    }

    class GrowthPageViewHolder(val view: View) : OnCurrentItemChangeListener {
        /**
         * -1 marks an unbound holder. It never equals a pager position, so such a holder hides its
         * text.
         */
        private var mPosition: Int = -1

        init {
            view.apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                tag = this@GrowthPageViewHolder
            }
        }

        fun bindData(data: GrowthPageData, position: Int) {
            mPosition = position
            view.findViewById<ImageView>(R.id.pageImage).setImageResource(data.image)
            view.findViewById<TextView>(R.id.pageTitle).text = data.title
            view.findViewById<TextView>(R.id.pageDesc).text = "${AppConfigs.appName}为您提供简单高效的${data.title}方案"
        }

        fun setInvalidate() {
            mPosition = -1
            view.findViewById<ImageView>(R.id.pageImage).setImageResource(0)
        }

        override fun onCurrentItemChanged(currentItem: Int) {
            if (mPosition == currentItem) {
                view.findViewById<TextView>(R.id.pageTitle).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.pageDesc).visibility = View.VISIBLE
            } else {
                view.findViewById<TextView>(R.id.pageTitle).visibility = View.GONE
                view.findViewById<TextView>(R.id.pageDesc).visibility = View.GONE
            }
        }

    }
}
