/*
 * Hosts the custom date screen over the activity content area and relays its result.
 * showCustomDateFilter adds or reshows the fragment under one tag. Confirm checks the range and
 * forwards it to the callback. Both confirm and back close the screen by popping the back stack
 * entry named with that tag.
 */
package ucux.mdl.belmerex.ui.share.datefilter

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.widget.Toast

import java.util.Date

class SwsDateFilterFragmentInteractionHelper(val ctx: Context, val fm: FragmentManager, val callback: OnDateFilterSelectCallBack) : SwsDateFilterFragmentInteraction, SwsDateFilterFragmentShowInteraction {

    /**
     * Serves as both the fragment tag and the back stack entry name.
     */
    private val _FRAGMENT_TAG_DATE_FILTER = "date_filter"

    override fun onSwsDateFilterFragmentBackClick() {
        fm.popBackStack(_FRAGMENT_TAG_DATE_FILTER, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onSwsDateFilterFragmentConfirm(sDate: Date, eDate: Date) {
        // Equal dates pass because after is strict; a reversed range shows a toast and keeps the
        // screen open.
        if (sDate.after(eDate)) {
            val toast = Toast.makeText(ctx, "开始时间需要小于结束时间", Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        callback.onDateFilterSelect(sDate, eDate)
        fm.popBackStack(_FRAGMENT_TAG_DATE_FILTER, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun showCustomDateFilter() {
        val frag = fm.findFragmentByTag(_FRAGMENT_TAG_DATE_FILTER)
        if (frag == null || frag !is SwsDateFilterFragment) {
            // The add commits at once, off the back stack, and only the show is stacked, so a pop
            // reverts just the show and leaves the fragment hidden for reuse.
            val fragment = Fragment.instantiate(ctx, SwsDateFilterFragment::class.java.name, null)
            fm.beginTransaction()
                    .add(android.R.id.content, fragment, _FRAGMENT_TAG_DATE_FILTER)
                    .commitNow()
            fm.beginTransaction()
                    .show(fragment)
                    .addToBackStack(_FRAGMENT_TAG_DATE_FILTER)
                    .commit()
        } else {
            // A visible fragment is left alone, so repeat calls do not stack it twice.
            if (frag.isHidden) {
                if (frag.isAdded) {
                    fm.beginTransaction()
                            .show(frag)
                            .addToBackStack(_FRAGMENT_TAG_DATE_FILTER)
                            .commit()
                } else {
                    fm.beginTransaction()
                            .add(android.R.id.content, frag, _FRAGMENT_TAG_DATE_FILTER)
                            .commitNow()
                    fm.beginTransaction()
                            .show(frag)
                            .addToBackStack(_FRAGMENT_TAG_DATE_FILTER)
                            .commit()
                }
            }
        }

    }
}
