/*
 * Text holder whose view comes from ContentVHFactory.createMoreView rather than from the caller.
 */
package ucux.app.dns.base.topic

import android.content.Context

class MoreLCVH(ctx: Context) : TextLCVH(ContentVHFactory.createMoreView(ctx)) {

}
