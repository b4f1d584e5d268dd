/*
 * Contract adding item-click and app-bar back-click callbacks to MineForumView.
 */
package ucux.mdl.ygxy.forum.ui.user

import android.view.View

interface DiscussionListFragmentSceneView : MineForumView {

    fun onItemClick(v: View)

    fun onAppBarBackClick(v: View)
}
