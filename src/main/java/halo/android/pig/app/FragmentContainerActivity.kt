/*
 * Hosts one fragment, named by class in the launching Intent, full screen in a container built in
 * code. Builder and newIntent write the extras. onCreate reads them, applies the status-bar style,
 * and creates the fragment with its arguments. On recreation the fragment manager restores the
 * fragment, so a new one is only created when there is no saved state.
 */
package halo.android.pig.app

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * 以全屏方式承载一个fragment的activity。fragment类、参数及状态栏样式通过[Builder]或[newIntent]放入Intent。
 */
open class FragmentContainerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBar()
        val container = FrameLayout(this)
        // A constant id, so a restored fragment finds its container again after recreation.
        container.id = CONTAINER_ID
        setContentView(container)
        if (savedInstanceState == null) {
            val className = intent.getStringExtra(EXTRA_FRAGMENT_CLASS)
            // Without a class name there is nothing to show, so the activity closes right away.
            if (className.isNullOrEmpty()) {
                finish()
                return
            }
            // Throws when the class cannot be loaded or lacks a public no-argument constructor.
            val fragment = Fragment.instantiate(this, className, intent.getBundleExtra(EXTRA_FRAGMENT_ARGS))
            // The class name is also used as the fragment tag, so findFragmentByTag(className)
            // finds the fragment.
            supportFragmentManager.beginTransaction()
                .replace(CONTAINER_ID, fragment, className)
                .commit()
        }
    }

    private fun applyStatusBar() {
        // Status-bar colour and flags are only applied from Lollipop on; older versions keep the
        // default look.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return
        val window = window
        var flags = window.decorView.systemUiVisibility
        // The transparent bar wins: when it is set, any given colour is ignored.
        if (intent.getBooleanExtra(EXTRA_TRANSPARENT_BAR, false)) {
            // 内容延伸到状态栏下面，状态栏透明
            flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (intent.hasExtra(EXTRA_STATUS_BAR_COLOR)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, Color.BLACK)
        }
        // 浅色模式：状态栏文字和图标为深色（Android M起支持）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && intent.getBooleanExtra(EXTRA_LIGHT_MODE, false)) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // Written once at the end, so the light-mode flag joins the layout flags in a single
        // update.
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Collects the fragment arguments and status-bar options and turns them into the launching
     * Intent.
     */
    class Builder(private val ctx: Context, private val fragmentClass: Class<out Fragment>) {

        private var mArgs: Bundle? = null
        private var mLightMode: Boolean = false
        private var mTransparentBar: Boolean = false
        /**
         * Null means no colour was chosen, so build leaves the extra out and the default bar
         * colour stays.
         */
        private var mStatusBarColor: Int? = null

        fun setFragmentArgument(args: Bundle?) = apply { mArgs = args }

        /**
         * 状态栏浅色模式（深色文字、图标）
         */
        fun setLightMode(lightMode: Boolean) = apply { mLightMode = lightMode }

        fun setStatusBarColor(color: Int) = apply { mStatusBarColor = color }

        /**
         * 透明状态栏，内容延伸到状态栏下面
         */
        fun setTransparentBar() = apply { mTransparentBar = true }

        fun build(): Intent {
            val intent = Intent(ctx, FragmentContainerActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.name)
            mArgs?.let { intent.putExtra(EXTRA_FRAGMENT_ARGS, it) }
            // Light mode and transparency are always written; the arguments and colour are written
            // only when they were set.
            intent.putExtra(EXTRA_LIGHT_MODE, mLightMode)
            intent.putExtra(EXTRA_TRANSPARENT_BAR, mTransparentBar)
            mStatusBarColor?.let { intent.putExtra(EXTRA_STATUS_BAR_COLOR, it) }
            return intent
        }
    }

    companion object {
        private const val CONTAINER_ID = android.R.id.content + 0x10
        private const val EXTRA_FRAGMENT_CLASS = "halo.android.pig.app.extra_fragment_class"
        private const val EXTRA_FRAGMENT_ARGS = "halo.android.pig.app.extra_fragment_args"
        private const val EXTRA_LIGHT_MODE = "halo.android.pig.app.extra_light_mode"
        private const val EXTRA_TRANSPARENT_BAR = "halo.android.pig.app.extra_transparent_bar"
        private const val EXTRA_STATUS_BAR_COLOR = "halo.android.pig.app.extra_status_bar_color"

        /**
         * Shorthand for a Builder with arguments only: no light mode, no transparent bar and no
         * colour.
         */
        @JvmStatic
        @JvmOverloads
        fun newIntent(ctx: Context, fragmentClass: Class<out Fragment>, args: Bundle? = null): Intent =
            Builder(ctx, fragmentClass).setFragmentArgument(args).build()
    }
}
