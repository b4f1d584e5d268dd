/*
 * Lists files waiting to upload, each row showing name, size, a type icon, a progress bar and a
 * pause or resume button. Progress and status per file are kept in two maps keyed by the file's
 * local path, outside the holders, so values survive row recycling and are read back on each bind.
 * Missing entries default to progress 0 and the stopped status. Button presses and the bulk start
 * and stop methods update the status map, redraw the buttons, then call OnUploadClickListener,
 * which does the actual upload. Outside code reports back through setProgress and setUploadFail.
 */
package ucux.app.info.fileshare;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ucux.app.R;
import ucux.app.adapters.base.BaseRecyclerAdapter;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.FileEntity;

class FileUploadAdapter extends BaseRecyclerAdapter<FileEntity,FileUploadAdapter.FileUploadHolder> {

    /**
     * Row status values: started shows pause, stopped shows resume, and finished shows neither
     * button.
     */
    private static final int UPLOAD_STATUS_STARTED = 0;
    private static final int UPLOAD_STATUS_STOPED = 1;
    private static final int UPLOAD_STATUS_FINISHED = 2;

    /**
     * Both maps are keyed by FileEntity.getLocalUrl(), so every lookup and update must use that
     * same path string.
     */
    private Map<String, Integer> mProgressMap = new HashMap<>();
    private Map<String, Integer> mStatusMap = new HashMap<>();
    private OnUploadClickListener mOnUploadClickListener;

    class FileUploadHolder extends RecyclerView.ViewHolder {
        private ProgressBar  mProgressBar;
        private TextView     mTvFileName;
        private TextView     mTvFileSize;
        private ImageView    mIvCover;
        private ImageButton  mIbtnResume;
        private ImageButton  mIbtnPause;

        public FileUploadHolder(View view) {
            super(view);
            mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            mTvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            mTvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
            mIvCover = (ImageView) view.findViewById(R.id.iv_cover);
            mIbtnResume = (ImageButton) view.findViewById(R.id.ibtn_resume);
            mIbtnPause = (ImageButton) view.findViewById(R.id.ibtn_pause);
        }

        public void bindValue(final FileEntity fileEntity) {
            mTvFileName.setText(fileEntity.name);
            mTvFileSize.setText(FileShareUtil.formatFileSize(fileEntity.size));
            mIvCover.setImageResource(FileShareUtil.getFileDrawByName(fileEntity.name));
            // State is read from the maps rather than kept in the holder, because a recycled
            // holder may have shown another file before.
            renderProgress(getProgress(fileEntity.getLocalUrl()));
            renderUploadStatus(getUploadStatus(fileEntity.getLocalUrl()));

            mIbtnPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopUpload(fileEntity);
                }
            });

            mIbtnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startUpload(fileEntity);
                }
            });
        }

        public void startUpload(FileEntity file) {
            // Status changes only when a listener is set; without one, a press neither redraws nor
            // records anything.
            if (mOnUploadClickListener != null) {
                setUploadStarted(file.getLocalUrl());
                renderUploadStatus(UPLOAD_STATUS_STARTED);
                mOnUploadClickListener.onStartUpload(file);
            }
        }

        public void stopUpload(FileEntity file) {
            if (mOnUploadClickListener != null) {
                setUploadStoped(file.getLocalUrl());
                renderUploadStatus(UPLOAD_STATUS_STOPED);
                mOnUploadClickListener.onStopUpload(file);
            }
        }

        private void renderUploadStatus(int uploadStatus) {
            switch (uploadStatus) {
                case UPLOAD_STATUS_STARTED:
                    mIbtnResume.setVisibility(View.INVISIBLE);
                    mIbtnPause.setVisibility(View.VISIBLE);
                    break;
                case UPLOAD_STATUS_STOPED:
                    mIbtnResume.setVisibility(View.VISIBLE);
                    mIbtnPause.setVisibility(View.INVISIBLE);
                    break;
                // Hiding both buttons means a finished file cannot be paused or restarted from its
                // row.
                case UPLOAD_STATUS_FINISHED:
                    mIbtnResume.setVisibility(View.INVISIBLE);
                    mIbtnPause.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }

        void renderProgress(int progress) {
            mProgressBar.setProgress(progress);
        }

    }

    private int getProgress(String url) {
        // The null check covers paths never reported; the stored Integer is unboxed only when
        // present.
        if ( mProgressMap.get(url) != null ) {
            return mProgressMap.get(url);
        }
        return 0;
    }

    private int getUploadStatus(String url) {
        if (mStatusMap.get(url) != null) {
            return mStatusMap.get(url);
        }
        return UPLOAD_STATUS_STOPED;
    }

    public void setProgress(RecyclerView recyclerView, String url, int progress) {
        mProgressMap.put(url, progress);
        // Reaching 100 marks the file finished, but only the progress bar is redrawn here. The
        // buttons change the next time the row is bound.
        if ( progress == 100 ) {
            mStatusMap.put(url, UPLOAD_STATUS_FINISHED);
        }
        int position = -1;
        List<FileEntity> files = getData();
        // The loop scans every file without breaking, so if two entries share a path, the last one
        // is redrawn.
        for (int i = 0; i < files.size(); i++) {
            if ( files.get(i).getLocalUrl().equals(url) ) position = i;
        }

        if ( position != -1 ) {
            // Only a row that currently has a holder is redrawn directly;
            // findViewHolderForAdapterPosition returns null otherwise. Other rows pick up the
            // stored value from the map when bound.
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if ( holder instanceof FileUploadHolder ) {
                ((FileUploadHolder) holder).renderProgress(progress);
            }
        }
    }

    public void setUploadFail(String url) {
        mStatusMap.put(url, UPLOAD_STATUS_STOPED);
        // A full refresh is used so that the resume button reappears on the failed row.
        notifyDataSetChanged();
    }

    private void setUploadStarted(String url) {
        mStatusMap.put(url, UPLOAD_STATUS_STARTED);
    }

    private void setUploadStoped(String url) {
        mStatusMap.put(url, UPLOAD_STATUS_STOPED);
    }


    @Override
    public FileUploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        return new FileUploadHolder(LayoutInflater.from(context).inflate(R.layout.adapter_file_upload_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FileUploadHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bindValue(getItem(position));
    }

    public void startUploadAllFiles(RecyclerView rvUploadFiles) {
        // Only positions that currently have a holder are started. Files without one keep their
        // recorded status, and the listener is not called for them.
        for (int i = 0; i < getData().size(); i++) {
            RecyclerView.ViewHolder holder = rvUploadFiles.findViewHolderForAdapterPosition(i);
            if ( holder instanceof  FileUploadHolder) {
                ((FileUploadHolder) holder).startUpload(getData().get(i));
            }
        }
    }

    public void startUploadFile(RecyclerView rvUploadFiles, String filePath) {
        for (int i = 0; i < getData().size(); i++) {
            // Every entry whose local path matches is started, each only if it has a holder.
            if ( getData().get(i).getLocalUrl().equals(filePath) ) {
                RecyclerView.ViewHolder holder = rvUploadFiles.findViewHolderForAdapterPosition(i);
                if ( holder instanceof  FileUploadHolder) {
                    ((FileUploadHolder) holder).startUpload(getData().get(i));
                }
            }
        }
    }

    public void stopUploadAllFiles(RecyclerView recyclerView) {
        // Like startUploadAllFiles, only rows that have a holder are stopped and reported to the
        // listener.
        for (int i = 0; i < getData().size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            if ( holder instanceof  FileUploadHolder) {
                ((FileUploadHolder) holder).stopUpload(getData().get(i));
            }
        }
    }

    /**
     * Returns the first file whose local path matches, or null when none does.
     */
    public FileEntity getItemByLocalPath(String localPath) {
        for (int i = 0; i < getData().size(); i++) {
            FileEntity file = getData().get(i);
            if ( file.getLocalUrl().equals(localPath)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Implemented by the screen that performs uploads; the adapter only calls it after updating
     * its own status map.
     */
    public static interface OnUploadClickListener {
        public void onStartUpload(FileEntity file);
        public void onStopUpload(FileEntity file);
    }

    public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
        this.mOnUploadClickListener = onUploadClickListener;
    }
}
