/*
 * Adapter for CourseDisplay items. Each new holder inflates holder_course_grid_item, and each bind
 * passes the item at the holder's position to CourseRecyclerViewHolder.bindValue.
 */
package ucux.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ms.view.QuickRecycleAdapter;

import ucux.live.R;
import ucux.live.adapter.holder.CourseRecyclerViewHolder;
import ucux.live.bean.CourseDisplay;

public class CourseRecyclerAdapter extends QuickRecycleAdapter<CourseDisplay, CourseRecyclerViewHolder> {

    public CourseRecyclerAdapter(Context context) {
        super(context);
    }

    public CourseRecyclerAdapter(Context context, List<CourseDisplay> list) {
        super(context, list);
    }


    @Override
    public CourseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the root element's own layout parameters
        // are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_course_grid_item,null);
        return new CourseRecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseRecyclerViewHolder holder, int position) {

        CourseDisplay item = getItem(position);
        holder.bindValue(item);

    }


}
