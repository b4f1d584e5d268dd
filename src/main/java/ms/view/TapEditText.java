package ms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText that tells a listener when it is tapped (e.g. to hide an emoji panel before the soft
 * keyboard shows).
 */
public class TapEditText extends EditText {
    private OnEditTextTapListener mOnEditTapListener;

    public TapEditText(Context context) {
        super(context);
    }

    public TapEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TapEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnEditTapListener(OnEditTextTapListener listener) {
        mOnEditTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mOnEditTapListener != null && isEnabled()) {
            mOnEditTapListener.onEditTextTaped();
        }
        return super.onTouchEvent(event);
    }

    public interface OnEditTextTapListener {
        void onEditTextTaped();
    }
}
