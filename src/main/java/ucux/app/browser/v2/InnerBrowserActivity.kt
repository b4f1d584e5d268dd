/*
 * Hosts an InnerBrowserFragment that shows an InnerBrowserEntity and a home-tab flag, both taken
 * from extras that newIntent writes. A restored fragment is reused rather than added twice. Later
 * intents may replace the fragment's data through resetData. The activity also switches between a
 * themed status bar in portrait and full screen in landscape. The back key goes entirely to the
 * fragment.
 */
package ucux.app.browser.v2

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import easy.widget.StatusBarCompat

import ucux.app.R
import ucux.app.entity.InnerBrowserEntity
import ucux.frame.activity.base.BaseActivityWithSkin
import ucux.frame.util.AppUtil

class InnerBrowserActivity : BaseActivityWithSkin() {

    lateinit var mData :InnerBrowserEntity

    lateinit var mFragment:InnerBrowserFragment
    var mIsHomeTabType = true
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            isActivityStartAnimEnable = false
            super.onCreate(savedInstanceState)
            setContentView(R.layout.share_layout_only_group_item)

            applyThemeColorStatusBar()

            mData = intent.getParcelableExtra("extra_data")
            // The flag defaults to true when the extra is missing, but newIntent always writes it
            // and defaults it to false.
            mIsHomeTabType = (intent.getBooleanExtra("extra_boolean",true))

            // A saved state already restores the fragment into the container, so it is reused.
            val restored = supportFragmentManager.findFragmentById(R.id.guidContent) as InnerBrowserFragment?
            mFragment = restored ?: (InnerBrowserFragment.newInstance(mData,mIsHomeTabType))

            // Adding the fragment again after a restore would stack a second browser fragment in
            // the same container.
            if (restored == null)
                supportFragmentManager.beginTransaction()
                        .add(R.id.guidContent, mFragment)
                        .commit()
        }catch (e:Exception){
            e.printStackTrace()
            // A failure while setting up is reported through AppUtil.onActivityLoadError instead
            // of crashing.
            AppUtil.onActivityLoadError(this, e)
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        try {
            // A missing extra_type reads as 0, which does not equal TYPE_SERVER_MAINTAIN while
            // that value stays -1, so such intents change nothing.
            val type = intent.getIntExtra("extra_type",0)

            if(type == TYPE_SERVER_MAINTAIN){
                val data = getIntent().getParcelableExtra<InnerBrowserEntity?>("extra_data")
                // Without an entity the current page stays as it is.
                if(data  == null){
                    return
                }
                mData = data
                mFragment.resetData(mData)
            }


        }catch (e:Exception){
            e.printStackTrace()

        }
    }

    override fun onSkinChanged() {
        applyThemeColorStatusBar()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // In portrait the themed status bar returns and full-screen mode is cleared.
            // Landscape, the only other case handled, gives a transparent status bar and
            // full-screen mode.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                applyThemeColorStatusBar()
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {  //横屏
                // Resources.getColor with a Theme argument exists only from API 23. Older devices
                // use the single-argument form.
                if (Build.VERSION.SDK_INT >= 23) {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent, theme))
                } else {
                    StatusBarCompat.setStatusBarColor(this, resources.getColor(android.R.color.transparent))
                }


                // Passing FLAG_FULLSCREEN as both value and mask turns that one flag on and leaves
                // the other window flags alone.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    override fun onBackPressed() {
        // Super is not called, so the fragment decides whether to go back in its history or close
        // the screen.
        mFragment.onBackPressed()
    }

    companion object {


        /**
         * The private setter means only this class can change the value other classes compare
         * against.
         */
        public var TYPE_SERVER_MAINTAIN: Int = -1
            private set


         /**
          * Both overloads write the same two extras that onCreate reads. This one passes the
          * entity through as given.
          */
         fun newIntent(ctx:Context, data: InnerBrowserEntity, isHomeTabType:Boolean =false):Intent{
             val i = Intent(ctx, InnerBrowserActivity::class.java)
             i.putExtra("extra_data",data)
             i.putExtra("extra_boolean",isHomeTabType)
             return i
        }

        fun newIntent(ctx:Context, data:String, isHomeTabType:Boolean =false ):Intent{
            val i = Intent(ctx, InnerBrowserActivity::class.java)
            // A plain string is wrapped in an InnerBrowserEntity, so onCreate always receives an
            // entity.
            val entity = InnerBrowserEntity(data)
            i.putExtra("extra_data",entity )
            i.putExtra("extra_boolean",isHomeTabType)
            return i
        }
    }
}
