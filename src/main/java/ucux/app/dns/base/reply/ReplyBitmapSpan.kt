/*
 * Image span that draws a bitmap, bottom-aligned by default, and carries a mutable extra object
 * such as a reply target.
 */
package ucux.app.dns.base.reply

import android.content.Context
import android.graphics.Bitmap
import android.text.style.ImageSpan

class ReplyBitmapSpan(ctx: Context,
                      bmp: Bitmap, verticalAlignment: Int = ImageSpan.ALIGN_BOTTOM,
                      var extra: Any? = null) :
        ImageSpan(ctx, bmp, verticalAlignment) {
}
