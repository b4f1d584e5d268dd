/*
 * Feeds an ExpandableListView with recently uploaded files grouped into four time ranges, one
 * group per RangeFiles and one child row per GroupFile. The fragment hands it a full replacement
 * list through replace and appends later pages to the range-3 group through addMore; both then
 * call notifyDataSetChanged. A group with no files still reports one child, which is drawn as a
 * non-selectable placeholder row. Selection and folder navigation are read from and written to the
 * hosting Context through ISupportFileSelect and IFileCabinetContainer, so the adapter holds no
 * selection state of its own.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import halo.common.util.Util_collectionKt;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.entity.common.fileshare.RangeFiles;

class FileRecentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Group order is list order; getGroupView, getChildView and the fragment's expandGroup(0) all
     * index into it by position.
     */
    private List<RangeFiles> mRangeFiles = new ArrayList<>();

    /**
     * Seeds ranges 0 to 3 in the same order the presenter builds them, so the four group headers
     * exist before the first load finishes.
     */
    FileRecentAdapter(Context c) {
        this.mContext = c;
        mRangeFiles.add(RangeFiles.create(0));
        mRangeFiles.add(RangeFiles.create(1));
        mRangeFiles.add(RangeFiles.create(2));
        mRangeFiles.add(RangeFiles.create(3));
    }

    @Override
    public int getGroupCount() {
        return mRangeFiles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 1 for a null or empty file list so the placeholder row has a slot; getChildType
        // uses the same test to tell that slot apart from a data row.
        List<GroupFile> files = mRangeFiles.get(groupPosition).getFiles();
        return files == null || files.size() == 0 ? 1 : files.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mRangeFiles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only valid for data rows; the placeholder slot of an empty group has no file behind it,
        // which is why isChildSelectable rejects it.
        return mRangeFiles.get(groupPosition).getFiles().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * & binds tighter than |, so the id is groupPosition shifted left 16 bits OR childPosition
     * masked to its low 8 bits; for group 2, child 5 that is 131072 | 5 = 131077.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        /*高位为groupPosition 低8位为childPosition*/
        return groupPosition<<16 | childPosition&0xff;
    }

    /**
     * Data rows reuse a view holder and the placeholder does not; getChildTypeCount reports both
     * types so a recycled view only comes back for a row of the same type.
     */
    private static final int VIEW_TYPE_CHILD_DATA = 0;
    private static final int VIEW_TYPE_CHILD_EMPTY = 1;
    private static final int VIEW_TYPE_CHILD_COUNT = 2;

    @Override
    public int getChildTypeCount() {
        return VIEW_TYPE_CHILD_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The type depends only on the group: every child of a non-empty group is data, and the
        // single child of an empty group is the placeholder. childPosition is not consulted.
        if (Util_collectionKt.isNullOrEmpty(mRangeFiles.get(groupPosition).getFiles())) {
            return VIEW_TYPE_CHILD_EMPTY;
        }
        return VIEW_TYPE_CHILD_DATA;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return getChildType(groupPosition, childPosition) == VIEW_TYPE_CHILD_DATA;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses convertView when given; the title and arrow are set on every call because a recycled
     * header may have shown another group or expansion state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_file_recent_title, null);
        }
        RangeFiles rangeFiles = (RangeFiles) getGroup(groupPosition);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_recent_title);
        tvDate.setText(rangeFiles.getRangeText());

        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        ivArrow.setImageResource(isExpanded
                ? R.drawable.down_arrow_gray : R.drawable.right_arrow_gray);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The placeholder is inflated fresh on every call, ignoring convertView, and carries no
        // holder or data.
        if (getChildType(groupPosition, childPosition) == VIEW_TYPE_CHILD_EMPTY) {
            return LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_file_recent_empty, parent, false);
        }

        // Data rows keep their child views in a ChildViewHolder stored as the view's tag; a
        // recycled convertView here is a data row because getChildType keeps the two layouts
        // apart.
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.adapter_file_list_item, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        GroupFile groupFile = (GroupFile) getChild(groupPosition, childPosition);
        viewHolder.bindValue(groupFile);
        return convertView;
    }

    /**
     * Copies the given groups into the adapter's own list, so later changes to the caller's list
     * object do not change the groups shown; the RangeFiles objects themselves are shared.
     */
    public void replace(List<RangeFiles> rangeFiles) {
        this.mRangeFiles.clear();
        this.mRangeFiles.addAll(rangeFiles);
        notifyDataSetChanged();
    }

    /**
     * Returns the live file list of the range-3 group, so adding to it changes what the adapter
     * shows. With no range-3 group the additions go to a new list that nothing displays.
     */
    private List<GroupFile> getMonthAgoRangeFiles() {
        for (RangeFiles rangeFiles : mRangeFiles) {
            if (rangeFiles.getRange() == 3) {
                return rangeFiles.getFiles();
            }
        }
        return new ArrayList<>();
    }

    void addMore(List<GroupFile> morFiles) {
        getMonthAgoRangeFiles().addAll(morFiles);
        notifyDataSetChanged();
    }

    /**
     * Binds one data row; every visible state and listener is reset on each bind because rows are
     * recycled across files and across changes of select mode.
     */
    private class ChildViewHolder {

        private View itemView;
        private AppCompatCheckBox cbChoice;
        private ImageView ivCover, ivExist;
        private TextView tvTitle, tvDate, tvSize, tvAuthor;
        private ImageView ivFolder;

        ChildViewHolder(View convertView) {
            itemView = convertView;
            cbChoice = (AppCompatCheckBox) convertView.findViewById(R.id.cb_choice);
            ivCover = (ImageView) convertView.findViewById(R.id.iv_cover);
            ivExist = (ImageView) convertView.findViewById(R.id.iv_exist);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_file_name);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvSize = (TextView) convertView.findViewById(R.id.tv_size);
            tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            ivFolder = (ImageView) convertView.findViewById(R.id.iv_folder);
        }

        public void bindValue(final GroupFile data) {
            tvTitle.setText(data.name);
            tvAuthor.setText(data.uploadUname);
            tvDate.setText(FileShareUtil.getFridendlyDateString(FileShareUtil.parseToDate(data.uploadDate)));
            tvSize.setText(FileShareUtil.formatFileSize(data.size));
            ivCover.setImageResource(FileShareUtil.getFileDrawByName(data.name));

            // The downloaded marker reads the process-wide CacheFileLocal by file id; the fragment
            // redraws the list when the presenter reports a cache change.
            ivExist.setVisibility(CacheFileLocal.instance().existLocal(data.fid) ? View.VISIBLE : View.INVISIBLE);
            ivFolder.setVisibility(View.VISIBLE);
            // Tapping the folder icon asks the host to open the file list for this file's group
            // and folder.
            ivFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFileListPage(Folder.crate(data.gid, data.folderId, data.folderName));
                }
            });

            // Select mode is asked of the host on each bind, so a change of mode takes effect when
            // the list is next redrawn.
            if (isSelectMode()) {
                cbChoice.setVisibility(View.VISIBLE);
                // The checked state comes from the host's selection, not from the recycled
                // checkbox, so a reused row never keeps another file's tick.
                cbChoice.setChecked(isContainInSelectedFiles(data));
                cbChoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time the click listener runs the checkbox has already toggled, so
                        // isChecked gives the new state to add or remove.
                        if (cbChoice.isChecked()) {
                            addSelectedFile(data);
                        } else {
                            removeSelectedFile(data);
                        }
                    }
                });

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /*点击item选中多选框*/
                        cbChoice.performClick();
                    }
                });
            } else {
                // Outside select mode the row click listener is removed, and clicks fall
                // through to the list's child-click handling.
                cbChoice.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }
    }

    /**
     * Each of these helpers returns false or does nothing when the Context lacks the needed
     * interface, so outside a selecting host every row shows without a checkbox.
     */
    private boolean isSelectMode() {
        if (mContext instanceof ISupportFileSelect) {
            return ((ISupportFileSelect) mContext).isSelectMode();
        }
        return false;
    }

    private boolean isContainInSelectedFiles(GroupFile groupFile) {
        if (mContext instanceof ISupportFileSelect) {
            return ((ISupportFileSelect) mContext).containsItem(groupFile);
        }
        return false;
    }

    private void addSelectedFile(GroupFile groupFile) {
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).addSelectedItem(groupFile);
        }
    }

    private void removeSelectedFile(GroupFile groupFile) {
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).removeSelectedItem(groupFile);
        }
    }

    private void selectFileListPage(Folder folder) {
        if (mContext instanceof IFileCabinetContainer) {
            ((IFileCabinetContainer) mContext).selectFileListFragment(folder);
        }
    }
}
