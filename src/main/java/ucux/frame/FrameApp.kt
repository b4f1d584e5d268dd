/*
 * Base Android application, reached through instance(), which casts LibApp's singleton and so
 * works only when the running Application is a FrameApp subclass. onCreate runs the parent setup
 * first, then configures the skin manager and registers extra skinnable attributes, then installs
 * the JSON serializer and deserializer settings. Subclasses supply the UI delegates, the resume
 * hook and the default share icon. funcDelegate is read through getUxDelegate on each access.
 */
package ucux.frame

import android.app.Activity
import easy.skin.SkinManager
import easy.skin.attr.BackgroundTintAttr
import easy.skin.attr.CompoundButtonTintAttr
import easy.skin.attr.DrawableTintAttr
import easy.skin.attr.ImageViewSrcTintAttr
import easy.skin.attr.TabLayoutIndicatorColorAttr
import easy.skin.attr.TabLayoutSelectedTextColorAttr
import easy.skin.factory.SkinAttrFactory
import ucux.core.app.CoreApp
import ucux.core.app.FuncDelegate
import ucux.frame.delegate.IUxDelegate
import ucux.frame.delegate.IUxLiveDelegate
import ucux.frame.manager.skinattr.SwitchButtonAttr
import ucux.json.JsonConfig
import ucux.lib.LibApp

abstract class FrameApp : CoreApp() {
    companion object {
        fun instance(): FrameApp {
            return LibApp.instance() as FrameApp
        }
    }

    abstract fun onActivityResume()

    abstract fun getUxDelegate(): IUxDelegate
    abstract fun getUxLiveDelegate(): IUxLiveDelegate
    override val funcDelegate: FuncDelegate get() = getUxDelegate()
    abstract fun getDefaultShareIcon(): Int

    override fun onCreate() {
        super.onCreate()
        initSkin()
        initJson()
    }

    private fun initSkin() {
        // The manager is initialized with this context before any setter or attribute registration
        // that follows uses it.
        SkinManager.getInstance().init(this)
        SkinManager.getInstance().setEnableFontChange(false)
        SkinManager.getInstance().setSkinAttrFactory(SkinAttrFactory.createBlendSkinFactory("skin"));
        SkinManager.getInstance().setApplySkinAttrWhenCreateSkinView(true)
        // Each addToSupportAttr call registers one more attribute type for the skin manager to
        // handle.
        BackgroundTintAttr.addToSupportAttr()
        ImageViewSrcTintAttr.addToSupportAttr()
        DrawableTintAttr.addToSupportAttr()
        SwitchButtonAttr.addToSupportAttr()
        CompoundButtonTintAttr.addToSupportAttr()
        TabLayoutSelectedTextColorAttr.addToSupportAttr()
        TabLayoutIndicatorColorAttr.addToSupportAttr()
    }

    private fun initJson() {
        JsonConfig.applyDeserializers()
        JsonConfig.applySerializeConfig()
    }

    /**
     * Null when appManager reports no current top activity.
     */
    val topActivity: Activity?
        get() = appManager.currentTopActivity
}
