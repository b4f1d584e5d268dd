/*
 * Supplies padding sizes for user-center list items, read from dimension resources through the
 * application instance on every access.
 */
package ucux.mdl.ygxy.mine

import android.content.Context
import halo.common.android.util.dimen
import ucux.app.R
import ucux.core.app.CoreApp

object UserCenter {


    val recentlyStudyItemPadding: Int
        get() {
            return dimen(CoreApp.instance() as Context, R.dimen.ygxy_mine_header_padding)
        }


    val questionItemPadding: Int
        get() {
            return dimen(CoreApp.instance() as Context, easy.R.dimen.margin_view)
        }
}
