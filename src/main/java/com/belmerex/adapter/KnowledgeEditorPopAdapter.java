/*
 * Binds knowledge elements to the rows of a drag-and-drop list, showing each element's title, its
 * place in the list, its start and end time, and a poster image. Each holder is built with the
 * adapter's grab-handle id and long-press flag. Taps go to an optional OnItemClickListener along
 * with the row's current adapter position. getUniqueItemId gives the drag list a stable id for
 * each element.
 */
package com.belmerex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.api.api.AccountHelper;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.tools.TimeTools;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;
import com.woxthebox.draglistview.DragItemAdapter;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class KnowledgeEditorPopAdapter extends DragItemAdapter<KnowledgeElementsDB, KnowledgeEditorPopAdapter.ViewHolder> {

    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    /**
     * Read once, when the adapter is created. Its base URL prefixes posters that are not local
     * files.
     */
    private UserInfo mUserInfo = AccountHelper.getmUserInfo();

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public KnowledgeEditorPopAdapter(List<KnowledgeElementsDB> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        super();
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        // The list is passed to DragItemAdapter, whose mItemList is what the bind methods read.
        setItemList(list);
    }

    @Override
    public KnowledgeEditorPopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new KnowledgeEditorPopAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KnowledgeEditorPopAdapter.ViewHolder holder, final int position) {
        // The base bind runs first so the library can prepare the holder's drag state.
        super.onBindViewHolder(holder, position);
        holder.tv_name.setText(mItemList.get(position).getTitle());
        // For position 2 in a list of 5 this shows "3/5".
        String indexString = (position + 1) + "/" + mItemList.size();
        holder.tv_index.setText(indexString);
        // Start and end times are rounded to whole numbers before formatting.
        String timeStr = TimeTools.SecondToString0(Math.round(mItemList.get(position).getsTime())) + "-" + TimeTools.SecondToString0(Math.round(mItemList.get(position).geteTime()));
        holder.tv_profile.setText(timeStr);
        // Stored with the position of the most recent binding.
        holder.position = position;
        File poster = new File(mItemList.get(position).getThumbnail());
        // A thumbnail that names an existing local file is loaded from disk. Otherwise it is
        // treated as a path under the user's base URL, so "img/a.jpg" becomes baseUrl +
        // "/img/a.jpg".
        if (poster.exists()) {
            x.image().bind(holder.img_poster, mItemList.get(position).getThumbnail());
        } else {
            x.image().bind(holder.img_poster, mUserInfo.getBaseUrl() + "/" + mItemList.get(position).getThumbnail());
        }
    }

    @Override
    public long getUniqueItemId(int position) {
        // Element ids must be unique within the list, because the drag list uses them to tell
        // items apart while they move.
        return mItemList.get(position).getId();
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        TextView tv_name;
        TextView tv_index;
        TextView tv_profile;
        ImageView img_poster;
        int position;

        ViewHolder(final View itemView) {
            // This is an inner class, so it reads the grab-handle id and long-press flag from the
            // enclosing adapter.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_index = itemView.findViewById(R.id.tv_index);
            tv_profile = itemView.findViewById(R.id.tv_profile);
            img_poster = itemView.findViewById(R.id.img_poster);
        }

        @Override
        public void onItemClicked(View view) {
            // getAdapterPosition gives the row's current place even after items have been dragged.
            // The listener is optional, and taps before one is set are ignored.
            if (onItemClickListener != null) onItemClickListener.onItemClicked(view, getAdapterPosition());
        }

        @Override
        public boolean onItemLongClicked(View view) {
            return true;
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }
}
