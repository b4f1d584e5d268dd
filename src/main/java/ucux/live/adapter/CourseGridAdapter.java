/*
 * Grid adapter for course entries that recycles row views. It builds a new CourseViewHolder when
 * no view is recycled and otherwise takes the holder from the recycled view's tag; either way, the
 * holder is then rebound to the item at the position.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ms.view.QuickAdapter;

import ucux.live.adapter.holder.CourseViewHolder;
import ucux.live.bean.impl.ICourseDisplay;

public class CourseGridAdapter extends QuickAdapter<ICourseDisplay> {

    public CourseGridAdapter(Context context) {
        super(context);
    }

    public CourseGridAdapter(Context context, List<ICourseDisplay> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = convertView;
        CourseViewHolder holder;
        if (convertView == null) {
            holder = new CourseViewHolder(mContext);
            rootView = holder.rootView;
        }else{
            // The cast needs every recycled view to carry a CourseViewHolder as its tag.
            holder = (CourseViewHolder) convertView.getTag();
        }

        ICourseDisplay item = getItem(position);
        // The holder is rebound on every call, so a recycled view always shows the item at the
        // current position.
        holder.bindValue(item);

        return rootView;
    }
}
