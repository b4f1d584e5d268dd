/*
 * A clickable text span that draws a name in a set color without underline and opens that user's
 * detail screen when tapped. It stores its start and end positions and the user key so callers can
 * place it in text and reuse it for another name through changeData. The span itself never reads
 * the positions.
 */
package ucux.app.components;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import ucux.app.utils.AppUtil;
import ucux.app.v4.activitys.contact.contactdetail.ContactDetailMgr;

public class NameClickSpan extends ClickableSpan {
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private boolean isUsingFlag = false;
    private int startIndex = 0;
    private int endIndex = 0;
    private long primaryKey = 0;
    private int color = Color.parseColor("#6AB7ED");

    /**
     * The color argument replaces the field's initial value for every span built through this
     * constructor.
     */
    public NameClickSpan(int startIndex, int endIndex, long primaryKey, int color) {
        this.color = color;
        changeData(startIndex, endIndex, primaryKey);
    }

    public void changeData(int startIndex, int endIndex, long primaryKey) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.primaryKey = primaryKey;
    }

    public boolean isUsingFlag() {
        return isUsingFlag;
    }

    public void setUsingFlag(boolean usingFlag) {
        isUsingFlag = usingFlag;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public long getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(long primaryKey) {
        this.primaryKey = primaryKey;
    }

    @Override
    public void onClick(View widget) {
        try {
            // A key of zero or below makes the tap do nothing; an error opening the screen is
            // shown as a toast instead of escaping the click.
            if (primaryKey > 0)
                ContactDetailMgr.runUserDetailActy(widget.getContext(), primaryKey);
        } catch (Exception e) {
            AppUtil.showTostMsg(widget.getContext(), e);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
