/*
 * Hosts AlbumFavoriteDetailFragment for one favorite, which is passed in as JSON under the title
 * "详情". On finish it reports RESULT_OK if the fragment says its tag changed. newIntent builds the
 * launch intent, and getContentFragment hands the whole intent extras bundle to the fragment.
 */
package ucux.app.activitys.album.favorite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.support.v4.app.Fragment

import com.fenrovio.integration.converter.toJson

import ucux.entity.common.Favorite
import ucux.frame.activity.base.BaseReplaceToFragmentActivity

class AlbumFavoriteDetailActivity : BaseReplaceToFragmentActivity() {

    companion object {
        fun newIntent(ctx: Context, data: Favorite): Intent {
            val intent = Intent(ctx, AlbumFavoriteDetailActivity::class.java)
            // The Favorite travels as a JSON string under "extra_data", the key the fragment must
            // read from the extras it receives.
            intent.putExtra("extra_data", data.toJson())
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyThemeColorStatusBar()
    }

    override fun getContentFragment(): Fragment {
        return AlbumFavoriteDetailFragment.newInstant(intent.extras)
    }

    /**
     * The result is set before super.finish() so it reaches the caller. RESULT_OK is set only when
     * the fragment reports a tag change; otherwise the caller gets the default result.
     */
    override fun finish() {
        val f = supportFragmentManager.findFragmentById(contentId)
        if (f != null && f is AlbumFavoriteDetailFragment) {
            if (f.isTagChanged()) {
                setResult(Activity.RESULT_OK)
            }
        }
        super.finish()
    }

    override fun getNavigationTitle(): String {
        return "详情"
    }
}
