/*
 * Image span that displays the rendered reply-prefix bitmap and keeps the comment being replied
 * to, so the comment can be read back from the edit box text.
 */
package ucux.app.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ImageSpan;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.entity.session.Comment;

public class CommentReplyBitmapSpan extends ImageSpan {
    /**
     * Read once from app resources when the class loads, so UXApp.instance() must already be
     * available.
     */
    public static final int COMMENT_TAG_TEXT_COLOR= UXApp.instance().getResources().getColor(R.color.gray_text);
    Comment comment;

    public CommentReplyBitmapSpan(Context context, Bitmap b,Comment comment) {
        super(context, b);
        this.comment=comment;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Gray and no underline, matching the text span.
        ds.setColor(COMMENT_TAG_TEXT_COLOR);
        ds.setUnderlineText(false);
    }
}
