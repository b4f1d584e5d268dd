package ucux.app.activitys.album;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ucux.app.R;

/**
 * The "new album" cell at the head of the album grid: a square add icon (iv_cover) and its label
 * (tv_name) in item_album_gridview_add.
 */
class AddVHolder extends AlbumGridViewHolder {
    public ImageView ivCover;
    public TextView tvTitle;

    public AddVHolder(View mView) {
        super(mView);
    }

    protected void initViews() {
        ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
    }

    protected void initCoverParams(int width, int height) {
        if (ivCover == null) return;
        ViewGroup.LayoutParams params = ivCover.getLayoutParams();
        params.width = width;
        params.height = height;
        ivCover.setLayoutParams(params);
    }

    public void bindValue(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
