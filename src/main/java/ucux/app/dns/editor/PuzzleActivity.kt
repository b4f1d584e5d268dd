/*
 * Hosts a PuzzleFragment in a base activity that swaps in a content fragment, and hands the
 * launching intent's extras to that fragment. Callers build the launch intent with newIntent,
 * which puts a PuzzleContent under "extra_data". Tapping the navigation "完成" action reads the
 * fragment's current puzzle, returns it under "extra_result_data" with RESULT_OK, and finishes.
 */
package ucux.app.dns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment

import ucux.entity.content.ImageContent
import ucux.entity.content.PuzzleContent
import ucux.frame.activity.base.BaseReplaceToFragmentActivity2

class PuzzleActivity : BaseReplaceToFragmentActivity2() {

    override fun getContentFragment(): Fragment = PuzzleFragment.newInstance(intent.extras)

    override fun getNavigationTitle(): String {
        return "拼图"
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    override fun getNavigationMoreText(): String {
        return "完成"
    }

    override fun onNavMoreClick() {
        super.onNavMoreClick()
        val fragments = supportFragmentManager.fragments
        // Takes the first fragment the manager holds as the PuzzleFragment that getContentFragment
        // supplied; the cast throws if it is another type.
        val firstFragment = fragments.first() as PuzzleFragment
        val puzzle = firstFragment.puzzle
        val intent = Intent().putExtra("extra_result_data", puzzle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Wraps raw pictures with display type 1, which the fragment maps to template position 0.
         */
        fun newIntent(context: Context, pics: ArrayList<ImageContent>): Intent {
            return Intent(context, PuzzleActivity::class.java).putExtra(
                "extra_data",
                PuzzleContent(pics, 1)
            )
        }

        fun newIntent(context: Context, puzzle: PuzzleContent): Intent {
            return Intent(context, PuzzleActivity::class.java)
                .putExtra("extra_data", puzzle)
        }
    }
}
