/*
 * Host screen for a file download. newIntent packs the file entity as an extra. onCreate shows the
 * file's name in the title bar and places a FileDownloadFragment with the same entity in its
 * arguments. Any error while setting up the screen goes to AppUtil.onActivityLoadError instead of
 * being thrown.
 */
package ucux.app.info.fileshare

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import ucux.app.R
import ucux.entity.common.fileshare.FileEntity
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

/**
 * 文件下载页面，承载 FileDownloadFragment；下载完成后由 Fragment 回传带本地路径的文件
 */
class FileDownloadActivity : BaseActivityWithSkin() {

    companion object {

        /**
         * JvmStatic lets Java callers write FileDownloadActivity.newIntent without the Companion
         * qualifier.
         */
        @JvmStatic
        fun newIntent(ctx: Context, entity: FileEntity): Intent {
            return Intent(ctx, FileDownloadActivity::class.java)
                    .putExtra(FileDownloadFragment.EXTRA_FILE_DOWN, entity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_replace_to_fragment3)
            applyThemeColorStatusBar()

            val entity = intent.getParcelableExtra<FileEntity>(FileDownloadFragment.EXTRA_FILE_DOWN)
            // Falls back to a fixed title when the entity or its name is missing. Each view lookup
            // is null-safe, so a layout without that view is skipped.
            findViewById<TextView>(ucux.bl.R.id.navTitle)?.text = entity?.name ?: "文件下载"
            findViewById<View>(ucux.bl.R.id.navBack)?.setOnClickListener { finish() }
            findViewById<View>(R.id.navMore)?.visibility = View.GONE

            val fm = supportFragmentManager
            // After recreation the fragment manager has already restored the fragment.
            if (fm.findFragmentById(R.id.grp_content) == null) {
                val args = Bundle()
                args.putParcelable(FileDownloadFragment.EXTRA_FILE_DOWN, entity)
                // commitAllowingStateLoss lets the commit go through even if the activity state
                // has already been saved.
                fm.beginTransaction()
                        .add(R.id.grp_content, FileDownloadFragment.newInstance(args))
                        .commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            AppUtil.onActivityLoadError(this, e)
        }
    }

    override fun onSkinChanged() {
        // Re-applies the status bar colour when the skin changes.
        applyThemeColorStatusBar()
    }
}
