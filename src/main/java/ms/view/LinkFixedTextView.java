/*
 * Handles touches on spanned text itself. On ACTION_DOWN it finds the clickable span under the
 * finger and remembers it, and on ACTION_UP it fires that span only if the same span is still
 * under the finger. Moves during a held link are consumed. Touches that start off a link go to the
 * normal TextView handling or, in adapter-view mode, back to the parent by returning false.
 */
package ms.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose links are clickable without it taking every touch: touches outside a link go on
 * as usual (to the row of an adapter view when {@link #setAttachToAdapterView()} was called).
 * Taps on a URL link go to the {@link OnLinkFixedTextViewListener} when one is set.
 */
public class LinkFixedTextView extends TextView {
    private OnLinkFixedTextViewListener mListener;
    private boolean mAttachToAdapterView = false;
    /**
     * The span under the finger at ACTION_DOWN, or null when the press began off a link; it is
     * cleared on up and on cancel.
     */
    private ClickableSpan mPressedSpan;

    public LinkFixedTextView(Context context) {
        super(context);
    }

    public LinkFixedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkFixedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnLinkFixedTextViewListener(OnLinkFixedTextViewListener listener) {
        mListener = listener;
    }

    /**
     * The view sits in a row of a list or grid: touches off links are left to the row.
     */
    public void setAttachToAdapterView() {
        mAttachToAdapterView = true;
        // Without focusability, the view does not take focus away from its row.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text instanceof Spanned) {
            int action = event.getAction();
            ClickableSpan span = findSpan((Spanned) text, event);
            if (action == MotionEvent.ACTION_DOWN) {
                mPressedSpan = span;
                if (span != null) {
                    // Consuming the down makes the following move and up events come to this view.
                    return true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                ClickableSpan pressed = mPressedSpan;
                mPressedSpan = null;
                // Fires only if the up lands on the span pressed at down, so a drag from one link
                // to another does nothing.
                if (span != null && span == pressed) {
                    // When a listener is set, URL spans go to it instead of to their own onClick;
                    // other clickable spans always run onClick.
                    if (span instanceof URLSpan && mListener != null) {
                        mListener.onLinkFixedURLSpanClick(this, (URLSpan) span);
                    } else {
                        span.onClick(this);
                    }
                    return true;
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mPressedSpan = null;
            } else if (mPressedSpan != null) {
                // Moves while a link is held are consumed so the press stays with the link.
                return true;
            }
        }
        if (mAttachToAdapterView) {
            // Returning false here, without calling super, leaves touches off links to the parent
            // row.
            return false;
        }
        return super.onTouchEvent(event);
    }

    private ClickableSpan findSpan(Spanned text, MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        // Shifts the event into layout space by taking off the total padding, which includes
        // compound drawables, and adding the scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // Past the end of a short line, the offset lookup would still return the line's last
        // character; this check returns null there, so a tap in blank space after a link does not
        // hit it.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
        // When spans overlap, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }

    public interface OnLinkFixedTextViewListener {
        void onLinkFixedURLSpanClick(LinkFixedTextView textView, URLSpan urlSpan);
    }
}
