/*
 * Fills a grid page with knowledge element tiles, each showing a title and a poster loaded through
 * xUtils, either from a local file or from the user's base URL. A tile whose element reports
 * isLongClick shows a remove area. Tapping that area hands the element and its position to the
 * RemoveClick callback, if one has been set. Tiles are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmerex.api.MyLog;
import com.belmerex.api.db.KnowledgeElementsDB;
import com.belmerex.api.util.UserInfo;
import com.belmerex.demo.sewisesdk.R;

import java.io.File;
import java.util.List;

import org.xutils.x;

public class MyGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<KnowledgeElementsDB> elementUtils;
    private int mPagerSize;
    /**
     * Page index given at construction. getView only writes it to the log.
     */
    private int mIndex;
    private UserInfo mUserInfo;
    private RemoveClick click;

    public void setRemoveClick(RemoveClick removeClick) {
        click = removeClick;
    }

    public MyGridViewAdapter(Context context, UserInfo mUserInfo, List<KnowledgeElementsDB> elementUtils, int index, int pagerSize) {
        this.context = context;
        // The list is kept by reference, so the caller's own changes show after
        // notifyDataSetChanged.
        this.elementUtils = elementUtils;
        mIndex = index;
        mPagerSize = pagerSize;
        this.mUserInfo = mUserInfo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return elementUtils.size();
    }

    @Override
    public Object getItem(int position) {
        return elementUtils.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            // Inflating against the parent with attachToRoot false lets the grid's layout params
            // apply without adding the tile to the grid here.
            convertView = inflater.inflate(R.layout.item_merge_sort_pop, parent, false);
            holder = new ViewHolder();
            holder.tv = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_poster = (ImageView) convertView.findViewById(R.id.img_poster);
            holder.rl_remove = (RelativeLayout) convertView.findViewById(R.id.rl_remove);
            holder.tv_bg = (TextView) convertView.findViewById(R.id.tv_bg);
            holder.tv_remove = (TextView) convertView.findViewById(R.id.tv_remove);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A thumbnail naming an existing file is bound as a local path. Otherwise it is joined to
        // the base URL with "/".
        File poster = new File(elementUtils.get(position).getThumbnail());
        MyLog.i("TAG", "mIndex:" + mIndex);
        if (poster.exists()) {
            x.image().bind(holder.img_poster, elementUtils.get(position).getThumbnail());
        } else {
            x.image().bind(holder.img_poster, mUserInfo.getBaseUrl() + "/" + elementUtils.get(position).getThumbnail());
        }
        // Visibility is set both ways on every bind, because a recycled tile may still carry the
        // previous element's state.
        if (elementUtils.get(position).isLongClick()) {
            holder.rl_remove.setVisibility(View.VISIBLE);
        } else {
            holder.rl_remove.setVisibility(View.GONE);
        }
        holder.tv.setText(elementUtils.get(position).getTitle());
        // A fresh listener is set on every bind, so the captured position and element match the
        // row now shown rather than the one the recycled tile showed before.
        holder.rl_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onClick(elementUtils.get(position), position);
                }
            }
        });
        return convertView;

    }

    class ViewHolder {
        private TextView tv;
        private ImageView img_poster;
        private RelativeLayout rl_remove;
        private TextView tv_bg;
        private TextView tv_remove;
    }

    public interface RemoveClick {
        void onClick(KnowledgeElementsDB elementsDB, int position);
    }
}
