/*
 * Error page for state 4: showPage fills the image, message and retry button from the state info
 * and makes the page visible. hidePage hides those three, but not the page view, once the
 * container has left state 4 and hideOnSwitchOut is true.
 */
package me.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.lib.R;

class ErrorPage extends StatePage {

    private final ImageView mIvError;

    private final TextView mTvError;

    private final Button mBtnRetry;

    public ErrorPage(View view, StateLayout container) {
        super(view, container);
        mIvError = (ImageView) view.findViewById(R.id.draw_error);
        mTvError = (TextView) view.findViewById(R.id.msg_error);
        mBtnRetry = (Button) view.findViewById(R.id.do_retry);
    }

    @Override
    protected void showPage() {
        if (mStateInfo == null) {
            return;
        }
        // The retry button shows only when a click listener is set, and its text is set either
        // way.
        mBtnRetry.setVisibility(mStateInfo.getRetryClickListener() != null ? View.VISIBLE : View.GONE);
        mBtnRetry.setOnClickListener(mStateInfo.getRetryClickListener());
        mBtnRetry.setText(mStateInfo.getRetryText());

        // A null or empty message hides the text, and a drawable id of 0 hides the image.
        mTvError.setVisibility(!TextUtils.isEmpty(mStateInfo.getErrorMessage()) ? View.VISIBLE : View.GONE);
        mTvError.setText(mStateInfo.getErrorMessage());
        mIvError.setVisibility(mStateInfo.getErrorDrawRes() != 0 ? View.VISIBLE : View.GONE);
        mIvError.setImageResource(mStateInfo.getErrorDrawRes());
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {

            mTvError.setVisibility(View.GONE);
            mBtnRetry.setVisibility(View.GONE);
            mIvError.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getState() {
        // error state
        return 4;
    }
}
