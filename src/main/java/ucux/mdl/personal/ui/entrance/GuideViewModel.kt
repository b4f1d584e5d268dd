/*
 * Holds the guide pager's pages and a start event for the view to observe. Blank pages open and
 * close the list around three image pages, and only the last image page shows the button. The
 * private primary constructor leaves the two secondary constructors as the only way to build a
 * PageData.
 */
package ucux.mdl.personal.ui.entrance

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

import ucux.mdl.personal.R

class GuideViewModel(application: Application) : AndroidViewModel(application) {
    val pageDatas = mutableListOf(
            PageData(),
            PageData(R.drawable.guid01, false),
            PageData(R.drawable.guid02, false),
            PageData(R.drawable.guid03, true),
            PageData()
    )

    val onStartEvent = MutableLiveData<Any>()

    class PageData private constructor(
            val isBlankView: Boolean = false,
            val imageRes: Int = 0,
            val showBtn: Boolean = false
    ) {
        constructor(imageRes: Int, showBtn: Boolean) : this(isBlankView = false, imageRes = imageRes, showBtn = showBtn)
        constructor() : this(isBlankView = true, imageRes = 0, showBtn = false)
    }
}
