/*
 * Shows album photos in rows of up to three thumbnails and lets the user tick photos in and out of
 * a selection kept in mChoiceData. Chosen photos can then be removed from mDataSource in one step.
 * getView reuses the holder stored in a row view's tag, and bindValue first resets all three
 * cells, then fills as many as the row's list holds, marking each one found in the selection. A
 * tap on a cell turns the row position and column into a data index with
 * getRealPositionByMapPosition and toggles that item with switchChoieItem. It then updates only
 * that cell's overlay and tag, without rebinding the row.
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

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;
import ucux.impl.IAlbumPhotoItem;

class AlbumDetailEditGridAdapter extends AlbumDetailAdapter {

    /**
     * Selected photos. contains and remove match by equals, and nothing stops the same item from
     * being added twice through addChoiceItem.
     */
    protected List<IAlbumPhotoItem> mChoiceData = new ArrayList<>();

    public AlbumDetailEditGridAdapter(Context context) {
        super(0, context);
    }

    public AlbumDetailEditGridAdapter(List<IAlbumPhotoItem> data, Context context) {
        super(0, data, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        GridEditVHolder vh = null;
        // A new holder inflates the row and stores itself in the view's tag. A recycled view must
        // have come from this adapter, or the cast on the else branch fails.
        if (convertView == null) {
            vh = new GridEditVHolder(mContext);
            vi = vh.mView;
        } else {
            vh = (GridEditVHolder) convertView.getTag();
        }

        // Each adapter row is a list of up to three photos, not a single photo. isShowTimeMark
        // decides whether the row shows a date header.
        vh.bindValue(position, (List<IAlbumPhotoItem>) getItem(position), isShowTimeMark(position));
        return vi;
    }

    public List<IAlbumPhotoItem> getChoiceDataList(){
        return mChoiceData;
    }

    public void deleteChoiceDataList(){
        // removeAll drops every entry of mDataSource equal to any chosen item. The selection is
        // cleared only afterwards, and refreshAllData then rebuilds the rows from the shortened
        // source.
        mDataSource.removeAll(mChoiceData);
        mChoiceData.clear();
        refreshAllData();
    }

    public boolean containsChoiceItem(IAlbumPhotoItem item){
        return mChoiceData.contains(item);
    }

    /**
     * There is no duplicate check here. If an item is added twice, one removeChoiceItem call
     * removes only one copy, so containsChoiceItem still reports it as chosen.
     */
    public void addChoiceItem(IAlbumPhotoItem item){
        mChoiceData.add(item);
    }

    public void removeChoiceItem(IAlbumPhotoItem item){
        mChoiceData.remove(item);
    }

    /**
     * 切换选择当前对象
     *
     * @param position
     * @return 返回当前选择状态，true为选择，false为撤销选择
     */
    public boolean switchChoieItem(int position){
        // position is an index into mDataSource, not a row index. If the item is already chosen,
        // remove succeeds and the method returns false. Otherwise the item is appended and the
        // method returns true.
        IAlbumPhotoItem item = mDataSource.get(position);

        //移除
        if(!mChoiceData.remove(item)){
            mChoiceData.add(item);//当前未选，当前选中
            return  true;
        }else {
            return false;
        }
    }

    class GridEditVHolder implements View.OnClickListener
    {
        public View mView;
        public TextView tvDate;
        public FrameLayout grpCover1;
        public FrameLayout grpCover2;
        public FrameLayout grpCover3;
        public ImageView ivCover1;
        public ImageView ivCover2;
        public ImageView ivCover3;
        public View vOverlay1;
        public View vOverlay2;
        public View vOverlay3;
        public ImageView ivChoiceTag1;
        public ImageView ivChoiceTag2;
        public ImageView ivChoiceTag3;
        /**
         * Row index from the most recent bindValue, kept so a click can be traced back to a data
         * item.
         */
        public int mapPosition;

        public GridEditVHolder(Context context) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.adapter_album_detail_griditem_edit, null);
            mView = view;
            // Storing the holder in the tag is what lets getView recover it when the view is
            // recycled.
            view.setTag(this);
            initViews(context, view);
        }

        protected void initViews(Context context, View view) {
            tvDate = (TextView) mView.findViewById(R.id.tv_date);
            grpCover1 = (FrameLayout) mView.findViewById(R.id.grp_cover1);
            grpCover2 = (FrameLayout) mView.findViewById(R.id.grp_cover2);
            grpCover3 = (FrameLayout) mView.findViewById(R.id.grp_cover3);
            ivCover1 = (ImageView) mView.findViewById(R.id.iv_cover1);
            ivCover2 = (ImageView) mView.findViewById(R.id.iv_cover2);
            ivCover3 = (ImageView) mView.findViewById(R.id.iv_cover3);
            vOverlay1 = mView.findViewById(R.id.v_overlay1);
            vOverlay2 = mView.findViewById(R.id.v_overlay2);
            vOverlay3 = mView.findViewById(R.id.v_overlay3);
            ivChoiceTag1 = (ImageView) mView.findViewById(R.id.iv_choice_tag1);
            ivChoiceTag2 = (ImageView) mView.findViewById(R.id.iv_choice_tag2);
            ivChoiceTag3 = (ImageView) mView.findViewById(R.id.iv_choice_tag3);
            //======================================
            //显示3格子
            //======================================

                int dp20 = Util_dimenKt.dip(context, 4) * 4;
                int colWidth = (context.getResources().getDisplayMetrics().widthPixels - dp20) / 3;

                // A single LayoutParams object is shared by all three cells, so they always have
                // the same size.
                ViewGroup.LayoutParams param = grpCover1.getLayoutParams();
                param.width = colWidth;
                param.height = colWidth;
            grpCover1.setLayoutParams(param);
            grpCover2.setLayoutParams(param);
            grpCover3.setLayoutParams(param);

            // Likewise, the three cover images share one params object sized to the column width.
            param = ivCover1.getLayoutParams();
            param.height = colWidth;
            param.width = colWidth;
            ivCover1.setLayoutParams(param);
            ivCover2.setLayoutParams(param);
            ivCover3.setLayoutParams(param);

            // The holder itself handles the taps, and onClick tells the cells apart by view id.
            grpCover1.setOnClickListener(this);
            grpCover2.setOnClickListener(this);
            grpCover3.setOnClickListener(this);
        }

        public void bindValue(int mapPosition, List<IAlbumPhotoItem> list, boolean shoDate) {

            this.mapPosition = mapPosition;//映射的索引位置用于点击事件定位原始数据

            // All three cells are hidden before filling so a recycled row never shows stale
            // photos. With visible false, item is never dereferenced, so null is allowed here.
            setItemValue(null, grpCover1, ivCover1, false, false, vOverlay1, ivChoiceTag1);
            setItemValue(null, grpCover2, ivCover2, false, false, vOverlay2, ivChoiceTag2);
            setItemValue(null, grpCover3, ivCover3, false, false, vOverlay3, ivChoiceTag3);

            // Lists with any size other than 1, 2 or 3 leave every cell hidden. An empty list with
            // shoDate true still reaches list.get(0) below and throws.
            if(list.size() == 1)
            {
                //行合并时全部在左边
                IAlbumPhotoItem item1 = list.get(0);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
            }
            else if( list.size() == 2 )
            {
                IAlbumPhotoItem item1 = list.get(0);
                IAlbumPhotoItem item2 = list.get(1);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
                setItemValue(item2, grpCover2, ivCover2, true, containsChoiceItem(item2), vOverlay2, ivChoiceTag2);
            }
            else if( list.size() == 3 )
            {
                IAlbumPhotoItem item1 = list.get(0);
                IAlbumPhotoItem item2 = list.get(1);
                IAlbumPhotoItem item3 = list.get(2);
                setItemValue(item1, grpCover1, ivCover1, true, containsChoiceItem(item1), vOverlay1, ivChoiceTag1);
                setItemValue(item2, grpCover2, ivCover2, true, containsChoiceItem(item2), vOverlay2, ivChoiceTag2);
                setItemValue(item3, grpCover3, ivCover3, true, containsChoiceItem(item3), vOverlay3, ivChoiceTag3);
            }

            if(shoDate) {
                tvDate.setVisibility(View.VISIBLE);
                // The row's date is the EXIF date of its first photo.
                tvDate.setText(Util_dateKt.format(list.get(0).getExifDate(),"yyyy-MM-dd"));
            }else {
                tvDate.setVisibility(View.GONE);
            }


        }


        /**
         * The pending load is cancelled first so an image still loading for an earlier item cannot
         * land in a reused ImageView. A hidden cell uses INVISIBLE rather than GONE, so it keeps
         * its width and the remaining cells stay in their columns.
         */
        private void setItemValue(IAlbumPhotoItem item, FrameLayout layout, ImageView iv, boolean visible, boolean isSelected, View v, ImageView ivChoiceTag) {
            ImageLoader.cancel(iv);
            if(visible)
            {
                layout.setVisibility(View.VISIBLE);
                ImageLoader.load(item.getThumbImageUrl(), iv, R.drawable.ph_img_loading);
                if(isSelected){
                    v.setVisibility(View.VISIBLE);
                    // Selected state is shown by the overlay being visible and the choice tag
                    // being enabled.
                    ivChoiceTag.setEnabled(true);
                }else{
                    v.setVisibility(View.GONE);
                    ivChoiceTag.setEnabled(false);
                }
            }
            else{
                layout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // Failures while mapping or toggling are printed and reported through
            // AppUtil.showExceptionMsg instead of ending the click handler abruptly.
            try {
                if (v.getId() == R.id.grp_cover1) {
                    onImageCoverClick(0,vOverlay1,ivChoiceTag1);
                } else if(v.getId() == R.id.grp_cover2){
                    onImageCoverClick(1,vOverlay2,ivChoiceTag2);
                } else if(v.getId() == R.id.grp_cover3){
                    onImageCoverClick(2,vOverlay3,ivChoiceTag3);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                AppUtil.showExceptionMsg(v.getContext(), e);
            }
        }

        /**
         * The toggle result directly drives this cell's overlay and tag. No other rows are
         * refreshed, and no count event is posted from here.
         */
        private void onImageCoverClick(int localColumn, View overlyView, ImageView choiceTag) {
            int dataPosition = getRealPositionByMapPosition(this.mapPosition, localColumn);
            if(switchChoieItem(dataPosition)){
                overlyView.setVisibility(View.VISIBLE);
                choiceTag.setEnabled(true);
            }else{
                overlyView.setVisibility(View.GONE);
                choiceTag.setEnabled(false);
            }
        }
    }
}
