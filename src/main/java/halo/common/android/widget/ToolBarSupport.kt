/*
 * Centers a Toolbar's built-in title by finding the TextView that shows it and giving that view
 * centered layout params.
 */
package halo.common.android.widget

import android.os.Build
import android.support.annotation.RequiresApi
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import android.widget.Toolbar

/**
 * toolbar使用默认的标题的时候，标题会在最前面显示，使用自定义即时view的时候标题默认在居中
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun Toolbar.setCenterTitle() {
    val oldTitle = title
    val DUMMY_TITLE = "title"
    // A known placeholder lets the loop tell the title TextView apart from other TextView children
    // by its text.
    title = DUMMY_TITLE

    for (i in 0..childCount - 1) {
        val child = getChildAt(i)
        if (child is TextView) {
            if (child.text == DUMMY_TITLE) {
                child.gravity = Gravity.CENTER
                val layoutParams = Toolbar.LayoutParams(WRAP_CONTENT, MATCH_PARENT)
                layoutParams.gravity = Gravity.CENTER
                child.layoutParams = layoutParams
                // The real title is put back only when a match is found; if no child shows the
                // placeholder, the placeholder stays as the title.
                title = oldTitle
                return
            }
        }
    }
}
