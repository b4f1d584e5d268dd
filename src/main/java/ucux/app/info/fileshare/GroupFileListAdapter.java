/*
 * Adapter that binds GroupFile items to file rows: the name with the current search word
 * highlighted, the uploader, a relative upload date, the size, a type icon, and a marker when
 * CacheFileLocal holds a local copy. Selection is not stored here. When the hosting Context
 * implements ISupportFileSelect, rows show a checkbox whose state is read from and written back to
 * that host. renameFile and removeGroupFile find items by gFid to update the list in place.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.SpannableUtil;

class GroupFileListAdapter extends QuickAdapter<GroupFile, GroupFileListAdapter.FileShareVH>{
    /**
     * Search term applied to file names at bind time. setHighlightWord only stores it, so visible
     * rows change only after the caller refreshes the list.
     */
    private String mHighLightWord;
    GroupFileListAdapter(Context context) {
        super(context);
    }

    @Override
    public FileShareVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileShareVH(LayoutInflater.from(mContext).inflate(R.layout.adapter_file_list_item, parent, false));
    }

    /**
     * Returns the backing list itself, so a caller that modifies it must notify the adapter.
     */
    public List<GroupFile> getData() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(FileShareVH holder, int position) {
        final GroupFile groupFile = getItem(position);
        holder.bindValue(groupFile);
    }

    /**
     * Renames every item whose gFid matches, not just the first, then refreshes all rows even when
     * nothing matched.
     */
    void renameFile(long gFid, String newName) {
        for (GroupFile it : mDatas) {
            if (it.gFid == gFid)
                it.name = newName;
        }
        notifyDataSetChanged();
    }

    void setHighlightWord(String highlightWord){
        mHighLightWord = highlightWord;
    }

    private String getHighLightWord(){
        return mHighLightWord;
    }

    /**
     * Selection state lives in the hosting Context. When that Context does not implement
     * ISupportFileSelect, this and the three helpers below report false or do nothing, so the
     * checkboxes stay hidden.
     */
    private boolean isSelectMode(){
        return mContext instanceof ISupportFileSelect && ((ISupportFileSelect)mContext).isSelectMode();
    }

    private boolean isContainInSelectedFiles(GroupFile file){
        return mContext instanceof ISupportFileSelect && ((ISupportFileSelect)mContext).containsItem(file);
    }

    private void addSelectedFile(GroupFile file){
        if (mContext instanceof ISupportFileSelect)
            ((ISupportFileSelect)mContext).addSelectedItem(file);
    }

    private void removeSelectedFile(GroupFile file){
        if (mContext instanceof ISupportFileSelect)
            ((ISupportFileSelect)mContext).removeSelectedItem(file);
    }

    /**
     * Removes only the first item with a matching gFid and skips null entries. The loop stops
     * right after remove(i), so no index is read from the shortened list.
     */
    void removeGroupFile(long gFid){
        for (int i = 0; i < mDatas.size(); i++) {
            GroupFile item = mDatas.get(i);
            if (item != null && item.gFid == gFid){
                remove(i);
                break;
            }
        }
    }

    class FileShareVH extends ViewHolder {
        private final ImageView ivCover, ivExist;
        private final TextView tvTitle;
        private final TextView tvDate;
        private final TextView tvSize;
        private final TextView tvAuthor;

        private final AppCompatCheckBox cbChoice;

        FileShareVH(View view) {
            super(view);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            ivExist = (ImageView) view.findViewById(R.id.iv_exist);
            tvTitle = (TextView) view.findViewById(R.id.tv_file_name);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvSize = (TextView) view.findViewById(R.id.tv_size);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            cbChoice = (AppCompatCheckBox) view.findViewById(R.id.cb_choice);
        }

        public void bindValue(final GroupFile data) {

            // The part of the name that matches the current highlight word is drawn in a fixed
            // color.
            tvTitle.setText(SpannableUtil.
                    highLight(Color.parseColor("#F94E1A"), data.name, getHighLightWord()));
            tvAuthor.setText(data.uploadUname);
            // An empty upload date makes parseToDate return null, which getFridendlyDateString
            // shows as "-".
            tvDate.setText(FileShareUtil.getFridendlyDateString(FileShareUtil.parseToDate(data.uploadDate)));
            tvSize.setText(FileShareUtil.formatFileSize(data.size));
            ivCover.setImageResource(FileShareUtil.getFileDrawByName(data.name));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the file is
            // cached.
            ivExist.setVisibility(CacheFileLocal.instance().existLocal(data.fid) ? View.VISIBLE : View.INVISIBLE);
            if (isSelectMode()) {
                cbChoice.setVisibility(View.VISIBLE);
                cbChoice.setChecked(isContainInSelectedFiles(data));
                // Listeners are set on every bind because holders are reused. Each closure
                // captures this row's data, so a recycled row does not update the previous item's
                // selection.
                cbChoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked already reflects the toggled state when onClick runs. Checking
                        // adds the file to the host's selection, and unchecking removes it.
                        if (cbChoice.isChecked())
                            addSelectedFile(data);
                        else
                            removeSelectedFile(data);
                    }
                });
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap anywhere on the row goes through the checkbox, which toggles and
                        // then runs the listener above, so both paths behave the same.
                        cbChoice.performClick();
                    }
                });
            } else {
                cbChoice.setVisibility(View.GONE);
            }
        }
    }
}
