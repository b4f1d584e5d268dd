/*
 * Builds the "reply to" prefix that is placed in a comment edit box. createCommonReplySpan makes a
 * CommentReplySpan from the comment and tries to render its text into a bitmap. If a bitmap
 * exists, an image span covers the prefix; otherwise the text span itself is used. It then moves
 * the cursor past the prefix and shows the soft keyboard.
 */
package ucux.app.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.EditText;

import halo.common.android.util.TextUtil;
import halo.common.android.util.Util_deviceKt;

import ucux.app.R;
import ucux.entity.session.Comment;

public class CommentManager {

    /**
     * 创建通用回复编辑框
     */
    public static CommentReplySpan createCommonReplySpan(EditText edText, Comment comment){
        // The span computes the prefix text and its start and end from the comment's user name.
        CommentReplySpan cpar=new CommentReplySpan(comment);
        SpannableString spannableString=new SpannableString(cpar.content);
        Bitmap bitmap=createBitmapWithText(edText.getContext(),cpar.content);
        // createBitmapWithText returns null when anything throws, so the plain text span is the
        // fallback.
        if(bitmap==null)
            spannableString.setSpan(cpar,cpar.start,cpar.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        else
            spannableString.setSpan(new CommentReplyBitmapSpan(edText.getContext(),bitmap,comment),cpar.start,cpar.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Replaces whatever the edit box held with just the prefix.
        edText.setText(spannableString);
        // Places the cursor right after the prefix so typed text follows it.
        edText.setSelection(cpar.end);
        Util_deviceKt.showSoftInput(edText.getContext(), edText);
        // Returns the text span even when the bitmap span is what was applied.
        return cpar;
    }

    /**
     * create bitmap from txt
     */
    public static Bitmap createBitmapWithText(Context context, String str) {
        try {
            TextPaint tp = new TextPaint();
            tp.setAntiAlias(true);
            tp.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font_small));
            tp.setColor(CommentReplySpan.COMMENT_TAG_TEXT_COLOR);
            // Pads the measured size by 2 pixels in height and 6 in width; for text 100 px wide
            // this gives a 106 px bitmap.
            final int measuredTextHeight = 2 + TextUtil.textHeight(tp);
            final int measuredTextWidth = (int) tp.measureText(str) + 6;

            return createBitmapWithText(measuredTextWidth, measuredTextHeight, str, tp);
        } catch (Exception e) {
        }
        return null;
    }

    public static Bitmap createBitmapWithText(int mWidth, int mHeight, String text, TextPaint paint) {
        final Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);

        // Lays the text out centred and wrapped to the bitmap width, then draws it onto the canvas
        // that wraps the bitmap.
        final StaticLayout layout = new StaticLayout(text, paint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.f, 0.0f, false);
        layout.draw(canvas);

        return bitmap;
    }
}
