/*
 * Drives a RecyclerView strip of PPTEditorUtil entries. Position 0 shows an album layout, position
 * 1 a no-image layout, and each later position a page thumbnail with its name, and every layout
 * shows its own line view when the entry's isCheck is true. Thumbnails are decoded during
 * onBindViewHolder, from the entry's path if that file exists, otherwise from the path
 * PdfHelper.getLocalImage gives. A click reports the new and previous positions to
 * OnItemClickLitener, then records the position and redraws all rows. The adapter only reads
 * isCheck, so the listener must update it. Rows get click handlers only if the listener was set
 * before they were bound.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.api.BelmerexEngineImpl;
import com.belmerex.api.api.PdfHelper;
import com.belmerex.api.tools.BitmapTools;
import com.belmerex.api.util.PPTEditorUtil;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.util.List;

public class EditImageAdapter extends RecyclerView.Adapter<EditImageAdapter.ViewHolder> {

    /**
     * Stays at -1 until the first click, so the first onItemClick reports -1 as the old position.
     */
    private int oldPosition = -1;
    private List<PPTEditorUtil> mDatas;
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;

    public EditImageAdapter(Context context, List<PPTEditorUtil> mDatas) {
        // With a null context the inflater and list stay null, and creating or counting rows would
        // then throw.
        if (context == null) return;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item layout params from the
        // RecyclerView and lets the RecyclerView attach the view itself.
        View view = mInflater.inflate(R.layout.item_edit_image, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        holder.ll_ablum = (LinearLayout) view.findViewById(R.id.ll_ablum);
        holder.ll_none_img = (LinearLayout) view.findViewById(R.id.ll_none_img);
        holder.ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        holder.ablum_line = (ImageView) view.findViewById(R.id.ablum_line);
        holder.none_img_line = (ImageView) view.findViewById(R.id.none_img_line);
        holder.ppt_img = (ImageView) view.findViewById(R.id.ppt_img);
        holder.ppt_line = (ImageView) view.findViewById(R.id.ppt_line);
        holder.ppt_text = (TextView) view.findViewById(R.id.ppt_text);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PPTEditorUtil util = mDatas.get(position);
        MyLog.i("", "util:" + util.isCheck());
        // The layout is chosen by position, not by the entry's data, and all three layouts are set
        // on each bind because holders move between positions.
        if (position == 0) {
            holder.ll_ablum.setVisibility(View.VISIBLE);
            holder.ll_photo.setVisibility(View.GONE);
            holder.ll_none_img.setVisibility(View.GONE);
            if (util.isCheck()) {
                holder.ablum_line.setVisibility(View.VISIBLE);
            } else {
                holder.ablum_line.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            holder.ll_none_img.setVisibility(View.VISIBLE);
            holder.ll_ablum.setVisibility(View.GONE);
            holder.ll_photo.setVisibility(View.GONE);
            if (util.isCheck()) {
                holder.none_img_line.setVisibility(View.VISIBLE);
            } else {
                holder.none_img_line.setVisibility(View.GONE);
            }
        } else {
            holder.ll_photo.setVisibility(View.VISIBLE);
            holder.ll_ablum.setVisibility(View.GONE);
            holder.ll_none_img.setVisibility(View.GONE);
            // The bitmap is decoded on the binding thread each time a page row binds, with no
            // caching in this adapter.
            if (new File(mDatas.get(position).getPath()).exists()) {
                holder.ppt_img.setImageBitmap(BitmapTools.getLocalBitmap(util.getPath()));
            } else {
                holder.ppt_img.setImageBitmap(BitmapTools.getLocalBitmap(PdfHelper.getLocalImage(BelmerexEngineImpl.mContext, util.getPath())));
            }
            holder.ppt_text.setText(util.getName());
            if (util.isCheck()) {
                holder.ppt_line.setVisibility(View.VISIBLE);
            } else {
                holder.ppt_line.setVisibility(View.GONE);
            }
        }
        // A row bound while no listener is set gets no click handler until it is bound again.
        if (mOnItemClickLitener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before oldPosition changes, so it sees the previous
                    // selection: clicking 3 after 5 reports (3, 5). The position is the one
                    // captured at bind time.
                    mOnItemClickLitener.onItemClick(holder.itemView, position, oldPosition);//调用实现接口方法
                    oldPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_ablum;
        LinearLayout ll_none_img;
        LinearLayout ll_photo;
        ImageView ablum_line;
        ImageView none_img_line;
        ImageView ppt_img;
        ImageView ppt_line;
        TextView ppt_text;

        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position, int oldpositon);
    }
}
