/*
 * Takes a base search address from the launching intent and, each time the search button is
 * tapped, appends the URI-encoded, trimmed text from the search box to it. The resulting address
 * is loaded in a web view fragment that takes the place of whatever sits in the content container.
 * The soft keyboard is then hidden.
 */
package ucux.app.v4.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import halo.common.android.util.hideSoftInput
import ucux.app.R
import ucux.app.browser.v2.WebViewFragment
import ucux.app.entity.InnerBrowserEntity
import ucux.app.utils.AppUtil
import ucux.frame.activity.base.BaseActivityWithSkin

class ZiXunSearchActivity : BaseActivityWithSkin() {

    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_zixun_search)
            applyThemeColorStatusBar()

            // A missing extra gives an empty base, so the search address becomes only the encoded
            // query.
            url = intent.getStringExtra("extra_data") ?: ""

            findViewById<ImageButton>(R.id.btnSearch).setOnClickListener {
                val searchContent = findViewById<EditText>(R.id.edtSearch).text.toString().trim()
                val searchUrl = getSearchUrl(url, searchContent)

                // Each search replaces the previous page, and nothing is added to the back stack,
                // so Back leaves the screen rather than returning to an earlier search.
                replaceFragment(searchUrl)
                hideSoftInput()
            }

            findViewById<TextView>(R.id.navBack).setOnClickListener { finish() }
        } catch (ex: Exception) {
            AppUtil.screenLoadError(this, ex)
        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }

    private fun getSearchUrl(url: String, searchString: String): String {
        // This is plain concatenation, so the base must already end where the query belongs. For
        // example, a base ending in "q=" with the text "a b" gives "q=a%20b".
        return url + Uri.encode(searchString)
    }

    private fun replaceFragment(url: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.content, WebViewFragment.newInstance(InnerBrowserEntity(url)))
        fragmentTransaction.commit()
    }

    companion object {
        fun newIntent(context: Context, url: String): Intent {
            return Intent(context, ZiXunSearchActivity::class.java).apply {
                putExtra("extra_data", url)
            }
        }
    }
}
