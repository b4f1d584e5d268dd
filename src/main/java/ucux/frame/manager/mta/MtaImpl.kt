/*
 * Implements Mta as a singleton over the StatService SDK. Every tracking and report method returns
 * at once until active has succeeded, so active must run first. Empty keys, values and page ids
 * are dropped before the SDK call. Both key-value entry points build a Properties and pass it to
 * one private overload.
 */
package ucux.frame.manager.mta

import android.content.Context
import android.util.Log

import com.tencent.stat.MtaSDkException
import com.tencent.stat.StatConfig
import com.tencent.stat.StatService

import java.util.Properties

import ucux.lib.LibApp

object MtaImpl : Mta {

    private const val TAG = "MtaImpl";

    /**
     * Becomes true only when active finishes every step without MtaSDkException, and only active
     * changes it.
     */
    var isEnable:Boolean = false
        private set

    override fun active(ctx: Context) {

        if (isEnable) {

            Log.d(TAG, "MTA已激活，不执行激活方法");

            return;
        }

        try {
            StatService.startStatService(ctx.applicationContext, LibApp.instance().pfConfigs.tencentMTAKey, "3.4.7")

            StatConfig.setDebugEnable(LibApp.instance().isDebuggable())

            Log.d(TAG, "调试模式：${LibApp.instance().isDebuggable()}");

            StatService.trackCustomEvent(ctx, "onCreate", "")

            // Set last, so a failure in an earlier step leaves reporting off; other exception
            // types are not caught and propagate to the caller.
            isEnable = true;

            Log.d(TAG, "MTA激活成功");

        } catch (e: MtaSDkException) {

            Log.d(TAG, "MTA激活失败");

            isEnable = false;
        }

    }

    override fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: Array<String>) {

        if (!isEnable) {
            return;
        }

        val prop = Properties()

        // values is read at each keys index, so it needs at least as many entries. Pairs with a
        // null or empty side are skipped, and an empty Properties is still sent if every pair is
        // skipped.
        for (i in keys.indices) {

            val key = keys[i]
            val value = values[i]

            if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
                continue;
            }

            prop.setProperty(key, value);
        }

        trackCustomKVEvent(ctx, eventId, prop)
    }

    override fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?) {

        if (!isEnable) {
            return;
        }

        if (key.isNullOrEmpty() || value.isNullOrEmpty()) {
            return;
        }

        val prop = Properties()

        prop.setProperty(key, value)

        trackCustomKVEvent(ctx, eventId, prop)
    }

    /**
     * Checks no flag itself; both public callers check isEnable first.
     */
    private fun trackCustomKVEvent(ctx: Context, eventId: String, prop: Properties) {

        StatService.trackCustomKVEvent(ctx, eventId, prop);
    }

    override fun trackBeginPage(ctx: Context, pageId: String?) {

        if (!isEnable) {
            return;
        }

        if (pageId.isNullOrEmpty()) {
            return;
        }

        StatService.trackBeginPage(ctx, pageId)
    }

    override fun trackEndPage(ctx: Context, pageId: String?) {

        if (!isEnable) {
            return;
        }

        if (pageId.isNullOrEmpty()) {
            return;
        }

        StatService.trackEndPage(ctx, pageId);
    }

    override fun reportException(ctx: Context, e: Throwable) {

        if (!isEnable) {
            return;
        }

        StatService.reportException(ctx, e)
    }

    override fun reportException(ctx: Context, tag: String, e: Throwable) {

        if (!isEnable) {
            return;
        }

        // Sends the tag, the message and one stack frame per line as error text, not as an SDK
        // exception report.
        reportMessage(ctx, "$tag：\nMessage:${e.message}\nStackTrace:${e.stackTrace.joinToString("\n")}")
    }

    override fun reportMessage(ctx: Context, msg: String) {

        if (!isEnable) {
            return;
        }

        StatService.reportError(ctx, msg);
    }
}
