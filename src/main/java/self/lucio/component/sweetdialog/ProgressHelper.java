/*
 * Holds the spinner's percentage and whether its text is shown, even while no views exist. The
 * dialog calls attach once its layout is inflated, and attach replays both stored values onto the
 * views. After that, each setter updates the views directly.
 */
package self.lucio.component.sweetdialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The spinner of a progress-type {@link SweetAlertDialog}, optionally with a percentage inside it.
 * Values set before the dialog's views exist are kept and applied once they are attached.
 */
public class ProgressHelper {
    private ProgressBar mProgressBar;
    private TextView mProgressTextView;
    /**
     * -1 means no percentage has been set. setProgressText never stores a value below 0, and
     * attach replays the value only when it is at least 0.
     */
    private int mProgress = -1;
    private boolean mShowProgressText = false;

    void attach(ProgressBar progressBar, TextView progressTextView) {
        mProgressBar = progressBar;
        mProgressTextView = progressTextView;
        if (mProgress >= 0) {
            setProgressText(mProgress);
        }
        setShowProgressText(mShowProgressText);
    }

    void setShowProgressText(boolean show) {
        mShowProgressText = show;
        if (mProgressTextView != null) {
            mProgressTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Shows a whole percentage, e.g. 37 as "37%"; values are clamped to 0..100.
     */
    public void setProgressText(int percent) {
        // For example, 150 is stored as 100 and shown as "100%", and -5 becomes 0, shown as "0%".
        mProgress = Math.max(0, Math.min(100, percent));
        if (mProgressTextView != null) {
            mProgressTextView.setText(mProgress + "%");
        }
    }
}
