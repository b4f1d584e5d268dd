/*
 * Empty page for state 3: showPage fills the image and message from the state info, shows each
 * only when it is set, then makes the page visible. hidePage hides the image and the message, but
 * not the page view, when the container has left state 3 and hideOnSwitchOut is true.
 */
package me.statelayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.lib.R;

class EmptyPage extends StatePage {

    private final ImageView mIvEmpty;

    private final TextView mTvEmpty;

    public EmptyPage(View view, StateLayout container) {
        super(view, container);
        mIvEmpty = (ImageView) view.findViewById(R.id.draw_empty);
        mTvEmpty = (TextView) view.findViewById(R.id.msg_empty);
    }

    @Override
    protected void showPage() {
        // Without state info nothing changes, and the page stays as it was.
        if (mStateInfo == null) {
            return;
        }
        mTvEmpty.setVisibility(!TextUtils.isEmpty(mStateInfo.getEmptyMessage()) ? View.VISIBLE : View.GONE);
        mTvEmpty.setText(mStateInfo.getEmptyMessage());
        mIvEmpty.setVisibility(mStateInfo.getEmptyDrawRes() != 0 ? View.VISIBLE : View.GONE);
        mIvEmpty.setImageResource(mStateInfo.getEmptyDrawRes());
        mView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hidePage() {
        if (mContainer.getState() != getState() && hideOnSwitchOut()) {
            mTvEmpty.setVisibility(View.GONE);
            mIvEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getState() {
        // empty state
        return 3;
    }
}
