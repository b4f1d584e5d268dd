/*
 * Draws a horizontal, centered row of dots that marks which page is selected. initIndicator must
 * be called before setSelectedPage, because it creates the lateinit list that setSelectedPage
 * walks, and calling setSelectedPage earlier throws. initIndicator builds one dot per page and
 * keeps each one in both the layout and the list. setSelectedPage then gives the online drawable
 * to the chosen index and the invisible drawable to every other dot.
 */
package ucux.mdl.subapp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import halo.common.android.util.dip

class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr){

    private lateinit var indicatorViews: MutableList<View>

    private var dotSize = 8
    private var margins = 4
    init {
        this.gravity = Gravity.CENTER
        this.orientation = HORIZONTAL
        // Converts the 8 and 4 defaults from dp to pixels once, so both fields hold pixel values
        // afterwards.
        this.dotSize = context.dip(dotSize)
        this.margins = context.dip(margins)
    }

    @JvmOverloads fun initIndicator(count: Int, current: Int = 0) {

        // On a repeat call, the old dots are removed from both the list and the layout, so dots
        // from earlier calls do not pile up.
        if(!this::indicatorViews.isInitialized)
            indicatorViews = mutableListOf()
        else {
            indicatorViews.clear()
            removeAllViews()
        }

        // A single params object is shared by every dot: a dotSize square with equal margins on
        // all four sides.
        val params = LinearLayout.LayoutParams(dotSize,dotSize)
        params.setMargins(margins,margins,margins,margins)

        (0..count - 1).forEach {
            val view: View = View(context)
            // A count of zero or less adds no dots, and a current outside 0 until count leaves
            // every dot unselected.
            if(current == it)
                view.setBackgroundResource(android.R.drawable.presence_online)
            else
                view.setBackgroundResource(android.R.drawable.presence_invisible)
            addView(view,params)
            indicatorViews.add(view)
        }
    }

    fun setSelectedPage(position: Int) {
        // A position outside the list's range leaves all dots unselected.
        indicatorViews.forEachIndexed { index, view ->
            if(index == position)
                view.setBackgroundResource(android.R.drawable.presence_online)
            else
                view.setBackgroundResource(android.R.drawable.presence_invisible)
        }
    }

}
