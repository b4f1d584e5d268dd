package ucux.app.sns.editor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import ucux.app.biz.PushBiz
import ucux.app.browser.v2.InnerBrowserActivity
import ucux.app.managers.uri.UriHelper
import ucux.app.managers.uri.UriResolver
import ucux.app.sns.editor.tab.PluginTab
import ucux.entity.content.BaseContent
import ucux.entity.content.TextContent

class PluginEditor(val editorCtx: EditorContext) {
    val ctx: Context = editorCtx.ctx
    internal var resultCallback: ((BaseContent) -> Unit)? = null

    fun setOnResultCallback(callback: ((BaseContent) -> Unit)?): PluginEditor {
        this.resultCallback = callback
        return this
    }

    @Throws(PackageManager.NameNotFoundException::class)
    internal fun execPlugin(plugin: PluginTab){
        val versionName = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        //取最小值
        val minVer = plugin.minVer

        // Dot-separated parts are compared numerically when both are numbers, so "10.0" sorts
        // after "9.0"; the plugin runs only when the app's version name sorts at or above
        // minVer.
        if (PushBiz.compareVersion(versionName, minVer) >= 0) {
            // actType 2 opens the action in the inner browser and waits for its result under
            // REQUEST_CODE_PLUGIN_CONTENT; any other type hands the action to the URI resolver with no result.
            if (plugin.actType == 2) {
                val `in` = InnerBrowserActivity.newIntent(ctx, plugin.action)
                editorCtx.startActivityForResult(`in`, REQUEST_CODE_PLUGIN_CONTENT)
            } else {
                UriResolver.resolver(ctx, plugin.action)
            }
        } else {
            UriHelper.unrecognizedAction(ctx, null)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                REQUEST_CODE_PLUGIN_CONTENT->{
                    data?.let {
                        // A missing "extra_data" ends handling silently and no callback fires.
                        val extra = it.getStringExtra("extra_data") ?: return

                        var entity: BaseContent?
                        try {
                            entity = BaseContent.toRealContent(extra)
                        } catch (e: Exception) {
                            entity = TextContent()
                            entity.desc = extra
                        }

                        // entity is never null here: both the try and the catch branch assign it.
                        resultCallback?.invoke(entity!!)
                    }
                }

                else->{
                    return
                }
            }
        }
    }
}
