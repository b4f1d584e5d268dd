/*
 * Base holder for the album grid that sizes the cover as a square half the screen width minus
 * 48dp, after the subclass looks up its views.
 */
package ucux.app.activitys.album;

import android.view.View;

import halo.common.android.util.Util_dimenKt;

import ms.widget.QuickAdapter;

abstract class AlbumGridViewHolder extends QuickAdapter.ViewHolder {
    public AlbumGridViewHolder(View itemView) {
        super(itemView);
        initViews();

        // For a 1080px-wide screen at density 3, dp48 is 144, so colWidth is (1080 - 144) / 2 =
        // 468.
        int dp48 = Util_dimenKt.dip(itemView.getContext(), 48);
        int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
        int colWidth = (screenWidth - dp48) / 2;

        initCoverParams(colWidth, colWidth);
    }

    protected abstract void initViews();

    protected abstract void initCoverParams(int coverWidth, int coverHeight);
}
