/*
 * Turns a flat list of album photo items into adapter rows grouped by day, in either a grid or a
 * list layout. Every change to mDataSource goes through refreshAllData, which sorts the items
 * newest first by EXIF date, groups them into mDataMaps under a yyyy-MM-dd key, orders the groups
 * into mDataHolder by key, and then notifies. The overridden notify methods recompute mItemCount,
 * the value getCount returns, before passing the notification on. In grid mode each row is a slice
 * of up to three items from one day, and getItem and getRealPositionByMapPosition walk the groups
 * to map rows and cells back to items. Building row views is left to subclasses.
 */
package ucux.app.activitys.album;

import android.content.Context;
import android.widget.BaseAdapter;

import halo.common.util.Util_dateKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ucux.entity.common.album.AlbumPhoto;
import ucux.impl.IAlbumPhotoItem;

/**
 * 按日期列出列表
 */
abstract class AlbumDetailAdapter extends BaseAdapter {
    /**
     * Sets the number of items per grid row, so a group takes ceil(size / 3) rows; a day with 7
     * photos takes 3 rows.
     */
    private static final int GRID_COLUME = 3;//固定列数
    protected static final String DATE_GROUP_FILTER = "yyyy-MM-dd";//日期分组规则

    protected static final int TYPE_GRID = 0; //展示类型
    protected static final int TYPE_LIST = 1;

    /**
     * Holds TYPE_GRID or TYPE_LIST, fixed at construction, and decides how rows are counted and
     * what getItem returns.
     */
    private int currentType = TYPE_GRID;
    Context mContext;
    protected List<IAlbumPhotoItem> mDataSource; //数据源
    Map<String, List<IAlbumPhotoItem>> mDataMaps; //数据分组后的对象

    List<Map.Entry<String, List<IAlbumPhotoItem>>> mDataHolder; //分组后的对象集合

    protected int mItemCount = 0;//展示列表的所有项

    /**
     * Starts with no data and no grouping, so mDataHolder stays null and mItemCount stays 0 until
     * replaceAll, add, addAll or deleteData runs refreshAllData.
     */
    public AlbumDetailAdapter(int type, Context context) {
        this.currentType = type;
        mDataSource = new ArrayList<>();
        mDataMaps = new HashMap<>();
        mContext = context;
    }

    public AlbumDetailAdapter(int type, List<IAlbumPhotoItem> data, Context context) {
        this.currentType = type;
        // A given list is used directly, so sorting it also reorders the caller's list.
        mDataSource = data == null ? new ArrayList<IAlbumPhotoItem>() : data;
        mDataMaps = new HashMap<>();
        mContext = context;
        refreshAllData();
    }


    protected void refreshAllData() {
        // Sorting before grouping keeps each day's items newest first and lines the day groups up
        // with the flat order, which getRealPositionByMapPosition relies on.
        Collections.sort(mDataSource, AlbumPhotoSourceComparator);
        mDataMaps.clear();
        if (mDataHolder != null)
            mDataHolder.clear();
        mapDatas(mDataSource);
        notifyDataSetChanged();
    }

    public void deleteData(List<Long> idList) {
        Iterator<IAlbumPhotoItem> it = mDataSource.iterator();
        while (it.hasNext()) {
            IAlbumPhotoItem item = it.next();
            // remove reports whether the id was present and drops it from idList, so the caller's
            // list is used up and the loop stops once every id has been found.
            boolean edit = idList.remove(item.getPrimaryId());
            if (edit) {
                it.remove();
            }

            if (idList.size() == 0) break;
        }
        refreshAllData();
    }

    /**
     * 映射成按天分组
     */
    private void mapDatas(List<IAlbumPhotoItem> dataSource) {
        String _date;
        for (IAlbumPhotoItem item : dataSource) {
            // Items whose dates format to the same day share one list.
            _date = Util_dateKt.format(item.getExifDate(), DATE_GROUP_FILTER);
            if (mDataMaps.containsKey(_date)) {
                mDataMaps.get(_date).add(item);
            } else {
                List<IAlbumPhotoItem> _newCols = new ArrayList<>();
                _newCols.add(item);
                mDataMaps.put(_date, _newCols);
            }
        }

        // The keys compare in date order because the pattern is zero-padded year-month-day, so the
        // descending sort puts the latest day first.
        mDataHolder = new ArrayList<>(mDataMaps.entrySet());
        Collections.sort(mDataHolder, AlbumPhotoMapComparator);

    }

    public void replaceAll(List<IAlbumPhotoItem> data) {
        mDataSource.clear();
        mDataSource.addAll(data);
        refreshAllData();
        notifyDataSetChanged();
    }

    private void calItemViewCount() {
        int _count = 0;
        int _capcity;
        if (currentType == TYPE_GRID) {
            for (List<IAlbumPhotoItem> items : mDataMaps.values()) {
                _capcity = items.size();
                // The compound assignment truncates the double result of ceil to int; groups of 5
                // and 2 items give 2 + 1 = 3 rows.
                _count += Math.ceil(_capcity * 1.0 / GRID_COLUME);
            }

        } else {
            _count = mDataSource.size();
        }

        mItemCount = _count;
    }

    public void add(IAlbumPhotoItem data) {
        // Removing first means an item equal to one already held replaces it instead of appearing
        // twice.
        this.mDataSource.remove(data);
        this.mDataSource.add(data);
        refreshAllData();
    }

    public void addAll(List<IAlbumPhotoItem> data) {
        if (data == null || data.size() == 0) return;
        mDataSource.removeAll(data);
        this.mDataSource.addAll(data);
        refreshAllData();
    }

    @Override
    public void notifyDataSetChanged() {
        // mItemCount is recomputed before the base call, so getCount already reflects the new data
        // when observers react.
        calItemViewCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        calItemViewCount();
        super.notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    @Override
    public Object getItem(int position) {
        List<IAlbumPhotoItem> _cols = null;
        List<IAlbumPhotoItem> _if;
        // In list mode a row is one item; in grid mode it is a List of up to three items.
        if (currentType == TYPE_LIST) {
            return this.mDataSource.get(position);
        }

        int _currentAll = 0;
        for (Map.Entry<String, List<IAlbumPhotoItem>> _item : mDataHolder) {
            _if = _item.getValue();
            int _if_dyn = (int) Math.ceil(_if.size() * 1.0 / GRID_COLUME);
            _currentAll += _if_dyn;
            if (_currentAll >= position + 1) {
                // Example with days of 5 and 2 items: for position 1 the first group gives
                // _currentAll 2 and realPos 2 - (2 - 1) = 1, so the slice is subList(3, 5). For
                // position 2 the second group gives realPos 1 - (3 - 2) = 0, so the slice is
                // subList(0, 2).
                int realPos = _if_dyn - (_currentAll - position);
                int _index = realPos * GRID_COLUME;
                int _stop = Math.min(_index + GRID_COLUME, _item.getValue().size());
                return _item.getValue().subList(_index, _stop);
            }
        }

        // Reached only when position lies past the last row, so the result is null.
        return _cols;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 获取是否展示时间
     */
    protected boolean isShowTimeMark(int position) {
        // The first row always shows a date. Later rows show one only when their first item falls
        // on a different day from the previous row's first item.
        if (position == 0) return true;
        if (currentType == TYPE_LIST) {
            IAlbumPhotoItem item0 = (IAlbumPhotoItem) getItem(position - 1);
            IAlbumPhotoItem item1 = (IAlbumPhotoItem) getItem(position);
            return !Util_dateKt.format(item0.getExifDate(), DATE_GROUP_FILTER).equals(Util_dateKt.format(item1.getExifDate(), DATE_GROUP_FILTER));
        }

        IAlbumPhotoItem item0 = ((List<IAlbumPhotoItem>) getItem(position - 1)).get(0);
        IAlbumPhotoItem item1 = ((List<IAlbumPhotoItem>) getItem(position)).get(0);
        return !Util_dateKt.format(item0.getExifDate(), DATE_GROUP_FILTER).equals(Util_dateKt.format(item1.getExifDate(), DATE_GROUP_FILTER));
    }


    /**
     * Converts a grid row and a cell within it into an index in mDataSource by adding the sizes of
     * all earlier day groups. With groups of 5 and 2, row 2 cell 1 gives (2 - 2) * 3 + 1 + 5 = 6.
     * In list mode the row already is that index.
     */
    public int getRealPositionByMapPosition(int position, int childPosition) {
        if (currentType == TYPE_LIST) return position;

        int _currentAll = 0;
        int _col_count = 0;
        List<IAlbumPhotoItem> _if;
        for (Map.Entry<String, List<IAlbumPhotoItem>> _item : mDataHolder) {
            _if = _item.getValue();
            int _if_dyn = (int) Math.ceil(_if.size() * 1.0 / GRID_COLUME);
            _currentAll += _if_dyn;

            if (_currentAll >= position + 1) {
                return (position - (_currentAll - _if_dyn)) * GRID_COLUME + childPosition + _col_count;
            } else {
                _col_count += _item.getValue().size();
            }
        }

        return position;
    }


    //图片时间比较
    public static final Comparator AlbumPhotoSourceComparator = new Comparator<IAlbumPhotoItem>() {
        @Override
        public int compare(IAlbumPhotoItem o1, IAlbumPhotoItem o2) {
            // The arguments are swapped so that later EXIF dates sort first.
            return o2.getExifDate().compareTo(o1.getExifDate());
        }
    };


    /**
     * 分组后的对象重新排序，按 key 倒叙（时间关系）
     */
    public static final Comparator AlbumPhotoMapComparator = new Comparator<Map.Entry<String, List<IAlbumPhotoItem>>>() {
        @Override
        public int compare(Map.Entry<String, List<IAlbumPhotoItem>> o1, Map.Entry<String, List<IAlbumPhotoItem>> o2) {
            return o2.getKey().compareTo(o1.getKey());
        }
    };


    /**
     * Opens the photo viewer over the AlbumPhoto items alone. When the loop reaches clickPos,
     * scanPos becomes the number of AlbumPhoto items before it, which is the clicked item's index
     * in album when that item is a photo.
     */
    void runAlbumPhotoScan(int clickPos) {
        ArrayList<AlbumPhoto> album = new ArrayList<>();
        int scanPos = clickPos;
        for (int i = 0; i < mDataSource.size(); i++) {
            IAlbumPhotoItem item = mDataSource.get(i);
            if (i == clickPos) scanPos = album.size();
            if (item instanceof AlbumPhoto) {
                album.add((AlbumPhoto) item);
            }
        }
        // The scan view is opened only when at least one item is an AlbumPhoto; clickPos is turned
        // into an index into album.
        if (album.isEmpty()) return;
        mContext.startActivity(AlbumScanActivity.Companion.newIntent(mContext, album, scanPos));
    }
}
