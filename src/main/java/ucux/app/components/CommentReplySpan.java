/*
 * Clickable text span marking the "回复 name:" prefix of a reply and holding the comment it answers.
 * The prefix always starts at 0 and ends at its own length.
 */
package ucux.app.components;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ucux.app.R;
import ucux.app.UXApp;
import ucux.entity.session.Comment;

public class CommentReplySpan extends ClickableSpan{

    /**
     * Resolved once at class load through UXApp.instance(); CommentManager also uses it to color
     * the prefix bitmap.
     */
    public static final int COMMENT_TAG_TEXT_COLOR = UXApp.instance().getResources().getColor(R.color.gray_text);
    public int start;
    public int end;
    public String content;
    public Comment comment;

    public CommentReplySpan(Comment comment){
        initContent(comment);
    }

    public void initContent(Comment comment){
        this.comment=comment;
        // For a user name "Li" the content is "回复 Li:", six characters, so end becomes 6.
        this.content ="回复 "+comment.getUName()+":";
        this.start=0;
        this.end=content.length();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(COMMENT_TAG_TEXT_COLOR);
        // Drops the default link underline while keeping the gray color.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {

    }
}
