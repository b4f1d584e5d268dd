/*
 * Shows album photos in rows of up to three square thumbnails, each with its comment and praise
 * counts. A tap on a cell either opens ShowVideoActivity, when the item has a non-zero fid, or
 * starts the album photo scan at that item. getView reuses the holder kept in the row view's tag
 * and passes it the row's list and its date flag. The holder keeps the row index so a click can be
 * turned back into a data index through getRealPositionByMapPosition.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.android.util.Util_dimenKt;
import halo.common.util.Util_dateKt;

import java.util.List;

import ucux.app.R;
import ucux.app.activitys.ShowVideoActivity;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailGridAdapter extends AlbumDetailAdapter {

    public AlbumDetailGridAdapter(Context context) {
        super(0, context);
    }

    public AlbumDetailGridAdapter(List<IAlbumPhotoItem> data, Context context) {
        super(0, data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        GridVHolder vh = null;
        if (convertView == null) {
            vh = new GridVHolder(mContext);
            vi = vh.mView;
        } else {
            vh = (GridVHolder) convertView.getTag();
        }

        vh.bindValue(position, (List<IAlbumPhotoItem>) getItem(position), isShowTimeMark(position));
        return vi;
    }

    class GridVHolder implements View.OnClickListener
    {
        public View mView;
        public TextView tvDate;
        public TextView tvCountGood;
        public TextView tvCountGood2;
        public TextView tvCountGood3;
        public TextView tvCountCmt;
        public TextView tvCountCmt2;
        public TextView tvCountCmt3;
        public FrameLayout layout;
        public FrameLayout layout2;
        public FrameLayout layout3;
        public ImageView ivCover1;
        public ImageView ivCover2;
        public ImageView ivCover3;
        /**
         * Row index from the last bindValue, combined with the tapped column to find the data
         * item.
         */
        public int mapPosition;

        public GridVHolder(Context context) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_album_detail_griditem, null);
            mView = view;
            view.setTag(this);
            initViews(context, view);
        }

        protected void initViews(Context context, View view) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            tvCountGood = (TextView) mView.findViewById(R.id.tv_count_good);
            tvCountGood2 = (TextView) mView.findViewById(R.id.tv_count_good2);
            tvCountGood3 = (TextView) mView.findViewById(R.id.tv_count_good3);
            tvCountCmt = (TextView) mView.findViewById(R.id.tv_count_cmt);
            tvCountCmt2 = (TextView) mView.findViewById(R.id.tv_count_cmt2);
            tvCountCmt3 = (TextView) mView.findViewById(R.id.tv_count_cmt3);
            ivCover1 = (ImageView) mView.findViewById(R.id.iv_cover1);
            ivCover2 = (ImageView) mView.findViewById(R.id.iv_cover2);
            ivCover3 = (ImageView) mView.findViewById(R.id.iv_cover3);
            // This cell's id comes from a different R class than the other two cells. onClick
            // compares against the same one, so both places must refer to the same class.
            layout = (FrameLayout) mView.findViewById(com.coinsight.hxw.R.id.layout);
            layout2 = (FrameLayout) mView.findViewById(R.id.layout2);
            layout3 = (FrameLayout) mView.findViewById(R.id.layout3);
            //======================================
            //显示3格子
            //======================================

                int dp20 = Util_dimenKt.dip(context, 4) * 4;
                int colWidth = (context.getResources().getDisplayMetrics().widthPixels - dp20) / 3;

                ViewGroup.LayoutParams param = layout.getLayoutParams();
                // Only the three frames are sized, sharing one params object, so all cells stay
                // equal squares.
                param.height = param.width = colWidth;//colWidth就是图片的大小了，
            layout.setLayoutParams(param);
            layout2.setLayoutParams(param);
            layout3.setLayoutParams(param);

            layout.setOnClickListener(this);
            layout2.setOnClickListener(this);
            layout3.setOnClickListener(this);
        }

        public void bindValue(int mapPosition, List<IAlbumPhotoItem> list, boolean shoDate) {

            this.mapPosition = mapPosition;//映射的索引位置用于点击事件定位原始数据
            // Pending loads are cancelled so images requested for a recycled row's earlier photos
            // do not appear in it.
            ImageLoader.cancel(ivCover1);
            ImageLoader.cancel(ivCover2);
            ImageLoader.cancel(ivCover3);

            // Every cell starts hidden and is shown only if the row has a photo for it. INVISIBLE
            // keeps the column spacing.
            layout.setVisibility(View.INVISIBLE);
            layout2.setVisibility(View.INVISIBLE);
            layout3.setVisibility(View.INVISIBLE);

            // Sizes other than 1 to 3 leave the row blank apart from the date. With shoDate true,
            // an empty list throws at list.get(0).
            if(list.size() == 1)
            {
                ImageLoader.load(list.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, list.get(0).getCommentCnt());
                setCount(tvCountGood, list.get(0).getPraiseCnt());
                layout.setVisibility(View.VISIBLE);
            }
            else if( list.size() == 2 )
            {
                ImageLoader.load(list.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, list.get(0).getCommentCnt());
                setCount(tvCountGood, list.get(0).getPraiseCnt());

                ImageLoader.load(list.get(1).getThumbImageUrl(), ivCover2, R.drawable.ph_img_loading);
                setCount(tvCountCmt2, list.get(1).getCommentCnt());
                setCount(tvCountGood2, list.get(1).getPraiseCnt());
                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            }
            else if( list.size() == 3 )
            {
                ImageLoader.load(list.get(0).getThumbImageUrl(), ivCover1, R.drawable.ph_img_loading);
                setCount(tvCountCmt, list.get(0).getCommentCnt());
                setCount(tvCountGood, list.get(0).getPraiseCnt());

                ImageLoader.load(list.get(1).getThumbImageUrl(), ivCover2, R.drawable.ph_img_loading);
                setCount(tvCountCmt2, list.get(1).getCommentCnt());
                setCount(tvCountGood2, list.get(1).getPraiseCnt());

                ImageLoader.load(list.get(2).getThumbImageUrl(), ivCover3, R.drawable.ph_img_loading);
                setCount(tvCountCmt3, list.get(2).getCommentCnt());
                setCount(tvCountGood3, list.get(2).getPraiseCnt());

                layout.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);
            }

            if(shoDate) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(Util_dateKt.format(list.get(0).getExifDate(),"yyyy-MM-dd"));
            }else {
                tvDate.setVisibility(View.GONE);
            }


        }

        /**
         * Zero or negative counts hide the label. For example, 0 comments hides the comment label,
         * while 5 shows "5".
         */
        private void setCount(TextView tv, int count) {
            if(count > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(count));
            }else {
                tv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                // Any clicked view that is neither layout2 nor layout3 is treated as column 0.
                // Exceptions are only printed here.
                int localColumn = 0;
                if (v.getId() != com.coinsight.hxw.R.id.layout) {
                    if(v.getId() == R.id.layout2){
                        localColumn = 1;
                    } else if(v.getId() == R.id.layout3){
                        localColumn = 2;
                    }
                }
                onImageCoverClick(localColumn);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onImageCoverClick(int localColumn) {
            // When mDataSource is null, the else branch runs the photo scan without checking the
            // data.
            int dataPosition = getRealPositionByMapPosition(this.mapPosition, localColumn);
            // both operands are evaluated, an out-of-range position throws here
            if (mDataSource != null
                    && (mDataSource.size() > dataPosition & mDataSource.get(dataPosition).getFid() != 0)){
                mContext.startActivity(ShowVideoActivity.Companion.newIntent(mContext,mDataSource.get(dataPosition).getFid()));
            }else {
                AlbumDetailGridAdapter.this.runAlbumPhotoScan(dataPosition);
            }
        }
    }
}
