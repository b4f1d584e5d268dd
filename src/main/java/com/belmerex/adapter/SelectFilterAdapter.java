/*
 * Shows a fixed strip of image filters, each with a name and a preview image, and underlines the
 * entry picked through setPosition, which redraws the strip. The first entry is always drawn with
 * the theme background and white text, whatever is picked.
 */
package com.belmerex.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmerex.demo.sewisesdk.R;

public class SelectFilterAdapter extends BaseAdapter {
    private Context context;
    /**
     * filterName and filterImage are parallel arrays: entry i's name and preview must sit at the
     * same index. getCount uses the name array's length, so an image array shorter than the name
     * array would throw in getView.
     */
    private static final String[] filterName = new String[]{"无滤镜", "golden", "greenery", "mother", "purple", "raging", "safari", "sky", "underwater", "warm_kiss", "blackandwhite"};
    private static final int[] filterImage = new int[]{R.drawable.belmerex_img_none, R.drawable.belmerex_golden_hour, R.drawable.belmerex_greenery, R.drawable.belmerex_mother_nature, R.drawable.belmerex_purple_haze, R.drawable.belmerex_raging_mist, R.drawable.belmerex_safari, R.drawable.belmerex_sky, R.drawable.belmerex_underwater, R.drawable.belmerex_warm_kiss, R.drawable.belmerex_blackandwhite};
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the picked entry. The default -1 underlines nothing. It shares its name with
     * getView's parameter, so getView reads it as this.position.
     */
    private int position = -1;

    public SelectFilterAdapter(Context context) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setPosition(int position) {
        this.position = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterName.length;
    }

    @Override
    public Object getItem(int position) {
        return filterName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_filter, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the background and the text color, so a recycled view that last showed
        // row 0 does not carry that styling into another row.
        if (position == 0) {
            viewHolder.tv_name.setBackgroundResource(R.color.theme_main);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else {
            viewHolder.tv_name.setBackgroundResource(android.R.color.white);
            viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.belmerex_gray_7f));
        }
        if (this.position == position) {
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the underline keeps its space and rows do not change
            // height when the pick moves.
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        viewHolder.tv_name.setText(filterName[position]);
        // getView returns views in the order of the two arrays, so position 3 gets filterName[3]
        // and filterImage[3].
        viewHolder.image.setImageResource(filterImage[position]);
        return convertView;
    }

    static public class ViewHolder {
        TextView tv_name;
        ImageView image;
        ImageView line;
    }
}
