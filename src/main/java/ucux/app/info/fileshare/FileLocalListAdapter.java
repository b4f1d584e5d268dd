/*
 * Binds cached local files into list rows showing an icon chosen from the file name, the name, a
 * friendly update date and a formatted size. In select mode each row also gets a checkbox, whose
 * state is read from and written to the hosting context when that context implements
 * ISupportFileSelect. For any other context the selection helpers report false or do nothing.
 * Every lookup first converts the FileEntity to a GroupFile, so the host's selection holds
 * GroupFile values.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;

/**
 * 选择本地文档
 */
class FileLocalListAdapter extends QuickAdapter<FileEntity, FileLocalListAdapter.FileVH> {

    FileLocalListAdapter(Context context) {
        super(context);
    }

    @Override
    public FileVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileVH(LayoutInflater.from(mContext).inflate(R.layout.adapter_file_list_item_local, parent, false));
    }

    @Override
    public void onBindViewHolder(FileVH holder, int position) {
        holder.bindValue(getItem(position));
    }

    /**
     * Asked on every bind and row click, so a change of mode in the host takes effect on the next
     * refresh.
     */
    private boolean isSelectMode() {
        return mContext instanceof ISupportFileSelect
                && (((ISupportFileSelect) mContext).isSelectMode());
    }

    private boolean isContainInSelectedFiles(FileEntity item) {
        return mContext instanceof ISupportFileSelect
                && ((ISupportFileSelect) mContext).containsItem(item.convertToGroupFile());
    }

    private void addSelectedFile(FileEntity item) {
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).addSelectedItem(item.convertToGroupFile());
        }
    }

    private void removeSelectedFile(FileEntity item) {
        if (mContext instanceof ISupportFileSelect) {
            ((ISupportFileSelect) mContext).removeSelectedItem(item.convertToGroupFile());
        }
    }

    class FileVH extends ViewHolder {
        AppCompatCheckBox cbChoice;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvDate;
        TextView tvSize;

        FileVH(View itemView) {
            super(itemView);
            cbChoice = (AppCompatCheckBox) itemView.findViewById(R.id.cb_choice);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_file_name);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
        }

        public void bindValue(final FileEntity data) {

            ivCover.setImageResource(FileShareUtil.getFileDrawByName(data.name));
            tvTitle.setText(data.name);
            // The update timestamp is wrapped in a Date for FileShareUtil's friendly formatting.
            tvDate.setText(FileShareUtil.getFridendlyDateString(new Date(data.getUpdateTimestamp())));
            tvSize.setText(FileShareUtil.formatFileSize(data.size));

            // Listeners are reassigned on every bind because holders are recycled and each
            // listener captures this row's data.
            if (isSelectMode()) {
                cbChoice.setVisibility(View.VISIBLE);
                // setChecked does not trigger the OnClickListener, so restoring the checkbox state
                // never changes the selection.
                cbChoice.setChecked(isContainInSelectedFiles(data));
                cbChoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CompoundButton toggles before running its click listener, so isChecked
                        // here is already the new state: a row that was unchecked becomes checked
                        // and is added.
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
                        if (isSelectMode()) {
                            // performClick routes the row tap through the same toggle and
                            // add/remove path as a direct checkbox tap.
                            cbChoice.performClick();
                        }
                    }
                });
            } else {
                // When not in select mode the row click listener from an earlier bind stays on the
                // recycled view, but it does nothing outside select mode.
                cbChoice.setVisibility(View.GONE);
            }
        }
    }
}
