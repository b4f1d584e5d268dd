/*
 * Drives a loading dialog around one topic fetch: onStart shows it, onNext opens
 * DnsTopicCommentListActivity from ctx with the topic and then hides it, and onError swaps it for
 * an error dialog.
 */
package ucux.app.v4.activitys.common

import android.content.Context
import ucux.app.dns.display.comment.DnsTopicCommentListActivity
import ucux.entity.dns.DnsTopic
import ucux.frame.api.base.ApiSubscriber

/**
 * Fetches a topic and opens its comment list; a null result is shown as an error dialog instead of
 * opening an empty screen.
 */
class DnsTopicCommentListOpener(private val ctx: Context) : ApiSubscriber<DnsTopic>() {
    /**
     * Every failure goes to asToErrorDialog instead of the base handling.
     */
    public override fun onError(e: Throwable?) {
        asToErrorDialog(e)
    }

    override fun onNext(t: DnsTopic) {
        super.onNext(t)

        if (t == null) {
            asToErrorDialog(Exception("原帖不存在或已被删除"))
            return
        }

        val intent = DnsTopicCommentListActivity.newIntent(ctx, t)
        ctx.startActivity(intent)
        // Hides the loading dialog only after the activity has been started.
        asHideDialog()
    }

    override fun onStart() {
        asShowLoading(ctx, "正在获取信息，请稍后...")
    }
}
