/*
 * Loading page for state 2 with enter and exit animations. showPage makes the view visible only
 * when state info is present, and hidePage hides it once the container has left state 2 and
 * hideOnSwitchOut is true.
 */
package me.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ucux.lib.R;

class LoadingPage extends StatePage {

    private final TextView mTvLoading;

    public LoadingPage(View view, StateLayout container) {
        super(view, container);
        mTvLoading = (TextView) view.findViewById(R.id.msg_loading);
    }

    @Override
    protected void showPage() {
        if (mStateInfo != null) {
            // An empty message keeps whatever text the view already shows.
            if (!TextUtils.isEmpty(mStateInfo.getLoadingMessage())) {
                mTvLoading.setText(mStateInfo.getLoadingMessage());
            }
            mView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hidePage() {
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {
            mView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the view whatever the container's state.
     */
    protected void hidePageForce() {
        mView.setVisibility(View.GONE);
    }

    @Override
    protected boolean enableAnimationIn() {
        return true;
    }

    @Override
    protected boolean enableAnimationOut() {
        return true;
    }

    @Override
    protected int getState() {
        // loading state
        return 2;
    }
}
