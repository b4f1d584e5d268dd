/*
 * Shows album photos one per row, with a cover as wide as the screen and three fifths as tall,
 * plus optional date, comment and praise labels. getView reuses the holder kept in the row view's
 * tag, and bindValue loads the thumbnail and shows or hides each label. A tap on the cover uses
 * the row position directly as an index into mDataSource. It opens ShowVideoActivity for items
 * with a non-zero fid and otherwise runs runAlbumPhotoScan.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.util.Util_dateKt;

import java.util.List;

import ucux.app.R;
import ucux.app.activitys.ShowVideoActivity;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailListAdapter extends AlbumDetailAdapter {


    public AlbumDetailListAdapter(Context context) {
        super(1, context);
    }

    public AlbumDetailListAdapter(List<IAlbumPhotoItem> data, Context context) {
        super(0, data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ListVHolder vh = null;
        if (convertView == null) {
            vh = new ListVHolder(mContext);
            vi = vh.mView;
        } else {
            vh = (ListVHolder) convertView.getTag();
        }

        // Unlike the grid adapters, each row here is a single photo.
        vh.bindValue(position, (IAlbumPhotoItem) getItem(position), isShowTimeMark(position));
        return vi;
    }

    private class ListVHolder implements View.OnClickListener
    {
        public View mView;
        public TextView tvDate;
        public TextView tvCountCmt;
        public TextView tvCountGood;
        public ImageView ivCover;
        /**
         * Row position, used directly as the index into mDataSource without any mapping.
         */
        public int position;

        public ListVHolder(Context context) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_album_detail_listitem, null);
            mView = view;
            view.setTag(this);

            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvCountCmt = (TextView) view.findViewById(R.id.tv_count_cmt);
            tvCountGood = (TextView) view.findViewById(R.id.tv_count_good);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            //封面按屏幕宽度显示,高为宽的3/5
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Integer division runs before the multiplication. For example, a width of 1080 gives
            // 1080 / 5 * 3 = 648, and a width of 1083 also gives 648.
            param.height = width / 5 * 3;
            param.width = width;
            ivCover.setLayoutParams(param);

            ivCover.setOnClickListener(this);
        }


        public void bindValue(int position, IAlbumPhotoItem item, boolean showDate) {

            this.position = position;
            ImageLoader.load(item.getThumbImageUrl(), ivCover, R.drawable.ph_img_loading);
            if(showDate) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(Util_dateKt.format(item.getExifDate(), "yyyy-MM-dd"));
            }else {
                tvDate.setVisibility(View.GONE);
            }

            // Any non-zero count is shown. A zero count hides its label so a recycled row does not
            // keep an earlier value.
            if(item.getCommentCnt() != 0){
                tvCountCmt.setVisibility(View.VISIBLE);
                tvCountCmt.setText(String.valueOf(item.getCommentCnt()));
            }else {
                tvCountCmt.setVisibility(View.GONE);
            }

            if(item.getPraiseCnt() != 0){
                tvCountGood.setVisibility(View.VISIBLE);
                tvCountGood.setText(String.valueOf(item.getPraiseCnt()));
            }else {
                tvCountGood.setVisibility(View.GONE);
            }


        }


        @Override
        public void onClick(View v) {
            // both operands are evaluated, an out-of-range position throws here
            if (mDataSource != null
                    && (mDataSource.size() > position & mDataSource.get(position).getFid() != 0)){
                mContext.startActivity(ShowVideoActivity.Companion.newIntent(mContext,mDataSource.get(position).getFid()));
            }else {
                runAlbumPhotoScan(position);
            }
        }
    }


}
