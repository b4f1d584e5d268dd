/*
 * Draws the button content shifted right so that a left drawable and its text sit centred as one
 * block. Gravity is forced to start and the canvas is translated only when a left compound
 * drawable exists; otherwise drawing is unchanged.
 */
package ms.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Button whose left compound drawable and text are centred together.
 */
public class LeftDrawableCenterButton extends Button {

    public LeftDrawableCenterButton(Context context) {
        super(context);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // Block width is the text width plus the drawable padding plus the drawable width, for
            // example 80 + 8 + 24 = 112.
            float bodyWidth = textWidth + getCompoundDrawablePadding() + left.getIntrinsicWidth();
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            int save = canvas.save();
            // Shifts by half the spare inner width, so a 312px inner width with a 112px block
            // moves the content 100px; the value is clamped at 0 so an over-long block is never
            // pushed left.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2), 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
            return;
        }
        super.onDraw(canvas);
    }
}
