/*
 * List adapter for file search results: each row shows the file's name, with the search keyword
 * highlighted, along with uploader, friendly date, size, a type icon chosen from the name, and a
 * marker when the file exists locally. The adapter reads selection state from its Context and
 * changes it there when that Context implements ISupportFileSelect, so the row checkboxes and the
 * host's selection list stay in one place. Outside select mode each row instead offers a folder
 * button that opens the file's folder in FileCabinetActivity. FileSearchFragment fills it, sets
 * the highlight word before each replaceAll, and calls notifyDataSetChanged when the selection
 * changes.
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
import ucux.entity.common.fileshare.Folder;
import ucux.entity.common.fileshare.GroupFile;
import ucux.frame.util.SpannableUtil;

class FileSearchAdapter extends QuickAdapter<GroupFile, FileSearchAdapter.ViewHolder> {

    /**
     * Applied to every row bound after it is set; null until the first non-empty result arrives.
     */
    private String mHighLightWord;

    FileSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.adapter_file_list_item, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Returns the adapter's own backing list, so changes made by a caller show up on the next
     * redraw.
     */
    public List<GroupFile> getData() {
        return mDatas;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GroupFile item = getItem(position);
        holder.bindValue(item);
    }

    /**
     * Renames every row whose gFid matches, then redraws even when nothing matched.
     */
    void renameFile(long fId, String fName){
        for(GroupFile f : mDatas){
            if(f.gFid == fId){
                f.name = fName;
            }
        }
        notifyDataSetChanged();
    }

    void setHighlightWord(String keyword){
        mHighLightWord = keyword;
    }

    private String getHighLightWord(){
        return mHighLightWord;
    }

    /**
     * False whenever the Context does not implement ISupportFileSelect; the selection helpers
     * below likewise do nothing in that case.
     */
    private boolean isSelectMode() {
        return mContext instanceof ISupportFileSelect && ((ISupportFileSelect) mContext).isSelectMode();
    }

    private boolean isContainInSelectedFiles(GroupFile file){
        return mContext instanceof ISupportFileSelect && ((ISupportFileSelect) mContext).containsItem(file);
    }

    private void addSelectedFile(GroupFile file){
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).addSelectedItem(file);
        }
    }

    private void removeSelectedFile(GroupFile file){
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).removeSelectedItem(file);
        }
    }

    class ViewHolder extends QuickAdapter.ViewHolder {

        private final ImageView ivCover;
        private final ImageView ivExist;
        private final TextView tvTitle;
        private final TextView tvDate;
        private final TextView tvSize;
        private final TextView tvAuthor;
        private final AppCompatCheckBox cbChoice;
        private final ImageView ivFolder;

        ViewHolder(View v) {
            super(v);
            ivCover = (ImageView) v.findViewById(R.id.iv_cover);
            ivExist = (ImageView) v.findViewById(R.id.iv_exist);
            tvTitle = (TextView) v.findViewById(R.id.tv_file_name);
            tvDate = (TextView) v.findViewById(R.id.tv_date);
            tvSize = (TextView) v.findViewById(R.id.tv_size);
            tvAuthor = (TextView) v.findViewById(R.id.tv_author);
            cbChoice = (AppCompatCheckBox) v.findViewById(R.id.cb_choice);
            ivFolder = (ImageView) v.findViewById(R.id.iv_folder);
        }

        /**
         * Rows are recycled, so each bind resets visibility and listeners on both branches for the
         * current item.
         */
        public void bindValue(final GroupFile data) {
            // Highlights occurrences of the current keyword in the file name using a fixed orange
            // color.
            tvTitle.setText(SpannableUtil.highLight(Color.parseColor("#F94E1A"), data.name, getHighLightWord()));
            tvAuthor.setText(data.uploadUname);
            tvDate.setText(FileShareUtil.getFridendlyDateString(FileShareUtil.parseToDate(data.uploadDate)));
            tvSize.setText(FileShareUtil.formatFileSize(data.size));
            ivCover.setImageResource(FileShareUtil.getFileDrawByName(data.name));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the marker
            // shows.
            ivExist.setVisibility(CacheFileLocal.instance().existLocal(data.fid) ? View.VISIBLE : View.INVISIBLE);
            if (isSelectMode()) {
                cbChoice.setVisibility(View.VISIBLE);
                // The state is set before the listener is attached, and the listener is an
                // OnClickListener, so this call never adds or removes the file from the selection.
                cbChoice.setChecked(isContainInSelectedFiles(data));
                cbChoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // By the time onClick runs the checkbox has already toggled, so isChecked
                        // gives the new state; for example, tapping an unchecked box adds the
                        // file.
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
                        // A tap anywhere on the row goes through the checkbox, so it toggles the
                        // checkbox and updates the selection in one step.
                        cbChoice.performClick();
                    }
                });
                ivFolder.setVisibility(View.GONE);
            } else {
                cbChoice.setVisibility(View.GONE);
                ivFolder.setVisibility(View.VISIBLE);
                ivFolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the folder from the file's own group, folder id and folder name,
                        // so the cabinet opens at the folder that holds the file.
                        Folder folder = Folder.crate(data.gid, data.folderId, data.folderName);
                        mContext.startActivity(FileCabinetActivity.newIntent(mContext, data.gid, folder));
                    }
                });
            }
        }
    }
}
