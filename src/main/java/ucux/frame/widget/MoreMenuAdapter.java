/*
 * Adapts a list of menu entries into rows that show an optional icon and a name, drawn as one
 * grouped block whose corners and dividers depend on each row's place in the list. Entries arrive
 * through IMoreMenuAdapterItem, and MoreMenuItem is a plain holder for them. The constructor or
 * changeBeans stores the list, and getView reads it each time a row is bound. After picking a
 * shape, getView tints the row background with a color state list taken from the skin manager.
 */
package ucux.frame.widget;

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
import android.widget.TextView;

import easy.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

import ucux.frame.R;

public class MoreMenuAdapter extends BaseAdapter {
    Context context;
    List<IMoreMenuAdapterItem> menuItems;

    public MoreMenuAdapter(Context context, final List<IMoreMenuAdapterItem> items){
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing; a non-null
        // list is kept by reference, so later edits to it appear after notifyDataSetChanged.
        this.menuItems = items == null ? new ArrayList<IMoreMenuAdapterItem>() : items;
    }

    public void changeBeans(List<IMoreMenuAdapterItem> items){
        this.menuItems = items == null ? new ArrayList<IMoreMenuAdapterItem>() : items;
        notifyDataSetChanged();
    }

    public interface IMoreMenuAdapterItem {
        
        /**
         * Only read when isShowIcon returns true; otherwise the icon view is set to gone.
         */
        int getResId();

        boolean isShowIcon();

        String getName();
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        return menuItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_inner_browser_menu,null);
        }
        ImageView iconImgV = (ImageView) convertView.findViewById(R.id.iconImgV);
        TextView nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
        IMoreMenuAdapterItem item = menuItems.get(pos);
        if(item.isShowIcon()) {
            iconImgV.setVisibility(View.VISIBLE);
            iconImgV.setImageResource(item.getResId());
        }else{
            iconImgV.setVisibility(View.GONE);
        }
        nameTxt.setText(item.getName());

        View dividerView = convertView.findViewById(R.id.divider_view);

        // Example with three rows: row 0 gets the top-rounded shape and a divider, row 1 gets the
        // middle shape and a divider, and row 2 gets the bottom-rounded shape and no divider. A
        // lone row gets the fully rounded shape.
        if(menuItems.size() == 1){ //只有一个
            convertView.setBackgroundResource(R.drawable.slt_conner_dark_theme_blue);

            dividerView.setVisibility(View.GONE);
        }else{
            if(pos == 0){ //顶部
                convertView.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
                dividerView.setVisibility(View.VISIBLE);
            }else if(pos == menuItems.size() - 1){ //底部
                convertView.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
                dividerView.setVisibility(View.GONE);
            }else{
                convertView.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        ColorStateList colorStateList = SkinManager.getInstance().getResourceManager().getColorStateList(R.color.skin_primary_dark_to_bright_pressed);

        Drawable drawable = convertView.getBackground();

        if(drawable != null) {
            // Mutating first keeps the tint from changing other views that share this background's
            // drawable state.
            drawable = drawable.mutate();

            drawable = DrawableCompat.wrap(drawable);

            DrawableCompat.setTintList(drawable, colorStateList);

            // setBackground needs API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                convertView.setBackground(drawable);
            else
                convertView.setBackgroundDrawable(drawable);
        }
        return convertView;
    }

    /**
     * The name-only constructor hides the icon and leaves the resource ID at 0; the two-argument
     * constructor shows the given icon.
     */
    public static class MoreMenuItem implements IMoreMenuAdapterItem{

        String name;
        boolean isShowIcon;
        int defResId;


        public MoreMenuItem(String name){
            this.name = name;
            isShowIcon = false;
            defResId = 0;
        }

        public MoreMenuItem(String name,int resId){
            this.name = name;
            isShowIcon = true;
            this.defResId = resId;
        }

        @Override
        public int getResId() {
            return defResId;
        }

        @Override
        public boolean isShowIcon() {
            return isShowIcon;
        }

        @Override
        public String getName() {
            return name;
        }
    }
}
