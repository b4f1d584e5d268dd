/*
 * Hosts UserTopicIndexFragment for one user's topics and reads that user's id from the launch URI.
 * newIntent builds the URI with a uid query parameter, and preInitViews parses it back.
 * getContentFragment then passes the uid to the fragment.
 */
package ucux.app.sns.fblog.topicdisplay.user

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import ucux.core.content.rout.UxIntent
import ucux.frame.activity.base.BaseReplaceToFragmentActivity
import ucux.frame.manager.uri.UriBiz
import ucux.frame.util.AppUtil

class UserTopicIndexUI : BaseReplaceToFragmentActivity() {

    companion object {
        /**
         * Builds a "view" URI to /fblogtopicmore that carries uid as a string query parameter.
         */
        @JvmStatic
        fun newIntent(uid: Long): Intent =
                UxIntent(Uri.parse(UriBiz.genUriString("view", "/fblogtopicmore",
                        "uid" to uid.toString())))
    }

    /**
     * Stays 0 until preInitViews has parsed the URI.
     */
    internal var uid:Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // If super.onCreate or the status-bar theming throws, the error is printed and handed to
        // AppUtil.onActivityLoadError instead of crashing.
        try {
            super.onCreate(savedInstanceState)
            applyThemeColorStatusBar()
        } catch(e:Exception ) {
            e.printStackTrace()
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun preInitViews() {
        super.preInitViews()
        // Needs the intent to carry a data URI, as newIntent's does; without one, the !! throws.
        val data = intent.data!!
        // toLong throws if the uid parameter is not a number.
        uid = data.getQueryParameter("uid").toLong()
    }

    override fun getContentFragment(): Fragment {
        return UserTopicIndexFragment.newInstance(uid)
    }

    override fun getNavigationTitle(): String {
        return "更多话题"
    }
}
