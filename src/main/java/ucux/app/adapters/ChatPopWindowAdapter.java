/*
 * BaseAdapter for a popup menu of ExtPlugin entries. getView inflates a fresh row each time and
 * shows either a local drawable or an icon loaded through ImageLoader, followed by the name. The
 * row background depends on its position (top, middle or bottom) and is tinted with the skin's
 * color state list. Any exception during binding is printed, and the row is returned as far as it
 * was bound.
 */
package ucux.app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import easy.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.entity.common.ExtPlugin;

public class ChatPopWindowAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the constructor argument, which may be null; getCount
     * reports 0 in that case.
     */
    private List<ExtPlugin> list=new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;

    public ChatPopWindowAdapter(Context context, List<ExtPlugin> list) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated for every position.
        convertView = mInflater.inflate(R.layout.adapter_inner_browser_menu, null);
        ImageView iconImgV = (ImageView) convertView.findViewById(R.id.iconImgV);
        TextView nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
        View dividerView = convertView.findViewById(R.id.divider_view);
        try{
            // The icon is sized to 50 by 50 pixels. If its parent is not a LinearLayout, the cast
            // throws and the catch skips the rest of the binding.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconImgV.getLayoutParams();
            layoutParams.height = 50;
            layoutParams.width = 50;
            iconImgV.setLayoutParams(layoutParams);
            // A non-zero resource id means a bundled drawable; 0 means the icon is loaded from
            // getIcon().
            if(list.get(position).getResId()!=0){
                iconImgV.setImageResource(list.get(position).getResId());
            }else {
                ImageLoader.loadProfile(list.get(position).getIcon(),iconImgV);
            }
            nameTxt.setText(list.get(position).getName());
            // Position 0 gets the top-corner background, the last position gets the bottom-corner
            // background with no divider, and the rest get the middle background; with 3 items
            // that is top, middle, bottom.
            if (position==0){
                convertView.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
                dividerView.setVisibility(View.VISIBLE);
            }else if(position==list.size()-1){
                convertView.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
                dividerView.setVisibility(View.GONE);
            }else{
                convertView.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
                dividerView.setVisibility(View.VISIBLE);
            }
            ColorStateList colorStateList = SkinManager.getInstance().getResourceManager().getColorStateList(R.color.skin_primary_dark_to_bright_pressed);
            Drawable drawable=convertView.getBackground();
            if(drawable!=null) {
                // mutate() makes the tint apply only to this row's background and not to other
                // views sharing the same drawable state.
                drawable = drawable.mutate();
                drawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(drawable, colorStateList);
                // setBackground exists from API 16 (JELLY_BEAN); older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    convertView.setBackground(drawable);
                } else {
                    convertView.setBackgroundDrawable(drawable);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }
}
