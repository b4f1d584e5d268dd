/*
 * Activity listing a Room's essence topics through EssenceTopicIndexPresenter, with no header view
 * and otherwise the base list activity's behaviour. newIntent stores the room under "extra_data",
 * and onNewIntent reloads the screen for a newly delivered room.
 */
package ucux.app.sns.fblog.topicdisplay.essence

import android.content.Context
import android.content.Intent

import ucux.app.sns.fblog.presenter.TopicHomePresenter
import ucux.app.sns.fblog.topicdisplay.FblogTopicHomeListActivity
import ucux.entity.session.blog.Room

class EssenceTopicIndexUI : FblogTopicHomeListActivity() {
    companion object {
        @JvmStatic
        fun newIntent(ctx: Context, room: Room): Intent {
            val intent = Intent(ctx, EssenceTopicIndexUI::class.java)
            intent.putExtra("extra_data", room)
            return intent
        }
    }

    override val mPresenter: TopicHomePresenter by lazy { EssenceTopicIndexPresenter(this) }

    override fun initNavigationBar() {
        navTitle.text = "精华帖"
    }

    override fun initHeaderView() {
    }

    /**
     * setIntent runs first so that initExtra reads the new intent. The adapter is then cleared so
     * the previous room's topics don't stay on screen before the refresh; any failure is only
     * printed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        try {
            setIntent(intent)
            initExtra()
            adapter.clear()
            invokeRefresh()
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
