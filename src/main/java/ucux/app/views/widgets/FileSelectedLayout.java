/*
 * Shows the chosen files as a horizontal strip, plus a confirm button labelled with the file
 * count. bindValue hands the list to the inner adapter, which keeps its own copy and always
 * appends one extra trailing item that clears everything. Tapping a file item removes just that
 * file, and tapping the trailing item removes all. Either way the adapter updates its copy,
 * refreshes the strip and, when an OnFileRemoveListener is set, passes it the removed files. The
 * adapter is an inner class, so it reads the enclosing layout's listener field at the moment of
 * removal.
 */
package ucux.app.views.widgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ucux.app.R;
import ucux.app.info.fileshare.utils.FileShareUtil;
import ucux.entity.common.fileshare.GroupFile;

/**
 * 文件选取的默认视图
 */
public class FileSelectedLayout extends FrameLayout {

    /**
     * 显示选取的文件列表
     */
    private RecyclerView mRecyclerFileChoice;
    /**
     * 确定按钮
     */
    private Button mBtnOk;
    /**
     * 选取文件信息的列表适配器
     */
    private FileSelectedAdapter mAdapter;
    /**
     * 文件移除事件监听器
     */
    private OnFileRemoveListener mOnFileRemoveListener;

    public FileSelectedLayout(@NonNull Context context) {
        this(context, null);
    }

    public FileSelectedLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs exactly once and the button and adapter
     * fields are set before any public method can be called.
     */
    public FileSelectedLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this layout itself, so the recycler and the button are found among its own
        // children.
        inflate(getContext(), R.layout.layout_display_file_choice, this);
        mRecyclerFileChoice = (RecyclerView) findViewById(R.id.recycler_file_choice);
        mRecyclerFileChoice.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBtnOk = (Button) findViewById(R.id.btn_select_ok);
        mAdapter = new FileSelectedAdapter(getContext());
        mRecyclerFileChoice.setAdapter(mAdapter);
    }

    /**
     * 设置确定按钮的监听器
     *
     * @param listener 按钮点击事件监听接口实例
     */
    public void setConfirmClickListener(OnClickListener listener) {
        mBtnOk.setOnClickListener(listener);
    }

    /**
     * 设置界面要显示的文件列表信息
     *
     * @param list 文件list列表
     */
    public void bindValue(List<GroupFile> list) {
        mAdapter.replace(list);
        // The count is that of the list passed in: three files give the label 确定(3), and a null
        // list gives 确定(0).
        mBtnOk.setText(String.format(Locale.getDefault(), "确定(%d)", (list != null) ? list.size() : 0));
    }

    public void setOnFileRemoveListener(OnFileRemoveListener listener) {
        mOnFileRemoveListener = listener;
    }

    /**
     * 选取的文件信息的列表适配器
     */
    class FileSelectedAdapter extends RecyclerView.Adapter<FileSelectedAdapter.ViewHolder> {

        /**
         * 显示实际选取的文件列表信息
         */
        private static final int VIEW_TYPE_ITEM_DATA = 0;
        /**
         * 显示一个“清除所有”按钮
         */
        private static final int VIEW_TYPE_ITEM_DEL = 1;

        /**
         * 文件列表数据
         */
        private List<GroupFile> mFileSelectedList = new ArrayList<>();

        /**
         * 引用传递进来的context信息
         */
        private Context mContext;

        FileSelectedAdapter(Context context) {
            mContext = context;
        }

        /**
         * 文件列表数据
         *
         * @param list 文件列表
         */
        public void replace(List<GroupFile> list) {
            // The internal list is cleared and refilled, so it holds its own references, and later
            // changes to the caller's list do not reach the adapter until replace runs again.
            mFileSelectedList.clear();
            if (list != null && !list.isEmpty()) {
                mFileSelectedList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_file_select_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only data positions index into the file list; the trailing position would be one
            // past its end.
            if (getItemViewType(position) == VIEW_TYPE_ITEM_DATA) {
                holder.bindValue(position, mFileSelectedList.get(position), getItemViewType(position));
            } else {// 列表最末尾的“清除所有“按钮
                holder.bindValue(position, null, getItemViewType(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position equal to the list size is the one past the last file. With two files,
            // positions 0 and 1 are data and 2 is the clear-all item; with no files, the clear-all
            // item sits alone at position 0.
            if (position == mFileSelectedList.size()) {
                return VIEW_TYPE_ITEM_DEL;
            }
            return VIEW_TYPE_ITEM_DATA;
        }

        @Override
        public int getItemCount() {
            return mFileSelectedList.size() + 1;// 除了文件列表数据以外，末尾还有一个Item显示“清除所有”按钮
        }

        /**
         * 删除列表中指定的文件数据
         *
         * @param position 列表索引
         */
        void removeSelectedFile(int position) {
            // The file is fetched before removal so the listener can be told which one went.
            GroupFile removeFileInfo = mFileSelectedList.get(position);
            // 删除本地列表中指定的文件信息
            mFileSelectedList.remove(position);
            // 通知数据改变
            notifyDataSetChanged();

            // 通知外部监听者关于列表项目删除的事件
            if (mOnFileRemoveListener != null) {
                // The listener always gets a list, here holding the single removed file.
                List<GroupFile> removeList = new ArrayList<>(1);
                removeList.add(removeFileInfo);
                mOnFileRemoveListener.onRemoveFiles(removeList);
            }
        }

        /**
         * 删除列表中所有的文件数据
         */
        void removeAllSelectedFiles() {
            // The files are copied before clearing, since clear would otherwise empty the very
            // list handed to the listener. With nothing selected, the listener is still called,
            // with an empty list.
            List<GroupFile> removeList = new ArrayList<>(mFileSelectedList.size());
            removeList.addAll(mFileSelectedList);
            // 清除本地列表中的所有文件信息
            mFileSelectedList.clear();
            // 通知数据改变
            notifyDataSetChanged();

            // 通知外部监听者关于列表项目删除的事件
            if (mOnFileRemoveListener != null) {
                mOnFileRemoveListener.onRemoveFiles(removeList);
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * 显示文件名称字符串
             */
            private final TextView mTvFileName;
            /**
             * 显示文件的缩略图
             */
            private final ImageView mIvCover;
            /**
             * 删除图标
             */
            private final ImageView mIvIconDel;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvFileName = (TextView) itemView.findViewById(R.id.tv_file_name);
                mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                mIvIconDel = (ImageView) itemView.findViewById(R.id.iv_icon_del);
            }

            /**
             * 显示列表项规定的视图
             *
             * @param position 列表位置
             * @param info     文件信息
             * @param viewType 视图的类型
             */
            public void bindValue(final int position, GroupFile info, int viewType) {
                // Both item types share one layout and holder, so each branch sets the delete
                // icon's visibility and the click handler itself, resetting whatever a recycled
                // holder last showed.
                if (viewType == VIEW_TYPE_ITEM_DATA) {// 显示文件相关的信息
                    mTvFileName.setText(info.getName());
                    // 显示文件类型对应的缩略图
                    mIvIconDel.setVisibility(VISIBLE);
                    mIvCover.setImageResource(FileShareUtil.getFileDrawByName(info.name));
                    // The captured position stays valid because every removal calls
                    // notifyDataSetChanged, which rebinds all holders with fresh positions.
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeSelectedFile(position);
                        }
                    });
                } else {// 显示“清除所有”按钮
                    mTvFileName.setText("清除所有");
                    mIvIconDel.setVisibility(GONE);
                    mIvCover.setBackgroundResource(R.drawable.delete_all);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            removeAllSelectedFiles();
                        }
                    });
                }
            }
        }
    }

    /**
     * 文件删除动作回调监听器
     */
    public interface OnFileRemoveListener {
        /**
         * 删除已经选择的文件的接口
         *
         * @param file 要移除的文件信息
         */
        void onRemoveFiles(List<GroupFile> file);
    }
}
