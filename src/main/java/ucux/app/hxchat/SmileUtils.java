/*
 * Static helper that hands emoji replacement to the shared EmojiUtil instance and returns its
 * Spannable as is.
 */
package ucux.app.hxchat;

import android.content.Context;
import android.text.Spannable;

import ucux.frame.emojiutil.EmojiUtil;

/**
 * 聊天文本中的表情符号转换为表情图片
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return EmojiUtil.instances().transferEmoji(context, text);
    }
}
