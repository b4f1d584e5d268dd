/*
 * Declares the analytics operations the app calls: one-time activation, key-value custom events,
 * paired page begin and end tracking, and exception or message reports, each taking a Context.
 */
package ucux.frame.manager.mta

import android.content.Context

interface Mta {

    fun active(ctx: Context);

    fun trackCustomKVEvents(ctx: Context, eventId: String, keys: Array<String>, values: kotlin.Array<String>);

    fun trackCustomKVEvent(ctx: Context, eventId: String, key: String?, value: String?);

    fun trackBeginPage(ctx: Context, pageId: String?);

    fun trackEndPage(ctx: Context, pageId: String?);

    fun reportException(ctx: Context, e: Throwable);

    fun reportException(ctx: Context, tag: String, e: Throwable);

    fun reportMessage(ctx: Context, msg: String);
}
