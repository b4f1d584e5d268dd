/*
 * View holder for one album grid cell. It finds the cover, title and description views, lets the
 * grid set the cover size, and fills the views from an IAlbum.
 */
package ucux.app.activitys.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.util.Util_dateKt;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbum;

class MyVHolder extends AlbumGridViewHolder {
    public ImageView ivCover;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvAlbumDesc;


    public MyVHolder(View mView) {
        super(mView);
    }

    protected void initViews() {
        ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_name);
        tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
        tvAlbumDesc = (TextView) itemView.findViewById(R.id.tv_album_desc);
    }

    /**
     * The cast requires the cover's parent layout to be a FrameLayout; any other parent throws
     * ClassCastException.
     */
    protected void initCoverParams(int width, int height){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        params.width = width;
        params.height = height;
        ivCover.setLayoutParams(params);
    }

    /**
     * Builds the summary line from the count and a unit: "个视频" when the type is 2, "张" otherwise.
     * The last update date is appended in yyyy-MM-dd form. For example, a type-2 album with 5
     * items reads "5个视频  最近更新 " followed by the date.
     */
    public void bindValue(IAlbum album){
        ImageLoader.load(album.getAlbumCoverUrl(), ivCover, R.drawable.ph_img_loading);
        tvTitle.setText(album.getAlbumTitle());
        tvAlbumDesc.setText(album.getAlbumDesc());
        StringBuilder textDesc = new StringBuilder();
        if (album.getAlbumType() == 2) {
            textDesc.append(album.getAlbumCount());
            textDesc.append("个视频");
        }
        else
        {
            textDesc.append(album.getAlbumCount());
            textDesc.append("张");
        }

        String strDate = Util_dateKt.format(album.getAlbumDate(),"yyyy-MM-dd");
        // The update suffix is left out entirely when the formatted date comes back empty.
        if (!TextUtils.isEmpty(strDate)) {
            textDesc.append("  最近更新 ");
            textDesc.append(strDate);
        }
        tvDesc.setText(textDesc.toString());
    }
}
