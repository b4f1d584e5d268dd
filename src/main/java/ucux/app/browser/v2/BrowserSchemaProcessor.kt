/*
 * Ends the hosting activity with a result that carries JSON sent by web content. The JSON goes
 * back to the caller as the "extra_data" string under RESULT_OK.
 */
package ucux.app.browser.v2

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity

import ucux.core.content.invokeOnUiThreadSafely

class BrowserSchemaProcessor(val activity: FragmentActivity?) {

    /**
     * 处理网页设置参数
     * 如果有，则回传给前一个Activity并关闭当前页面
     */
    public fun setResultForPluginContent(json: String?) {
        try {
            // Null or empty JSON returns early, leaving the activity open and its result
            // unchanged.
            if (json.isNullOrEmpty()) {
                return
            }
            // The result is set just before finish, so the caller receives it in onActivityResult.
            activity.invokeOnUiThreadSafely {
                var intent = Intent()
                intent.putExtra("extra_data", json)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }
}
