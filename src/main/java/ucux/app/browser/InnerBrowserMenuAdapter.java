/*
 * Supplies the items for the browser's more-menu panel from two parallel arrays of icons and
 * labels. menuType sets how many of them show: "0" shows none, "2" shows all seven, and anything
 * else shows the first four. getMenuUri turns a row's label into an action URI through
 * InnerBrowserActionHelper.genAction.
 */
package ucux.app.browser;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import easy.skin.SkinManager;

import ucux.app.R;

public class InnerBrowserMenuAdapter extends BaseAdapter {

    /**
     * Parallel with menus by index: getView reads both at the same position, so reordering one
     * requires reordering the other.
     */
    int[] drawables = {R.drawable.menu_refresh,
            R.drawable.menu_back,
            R.drawable.menu_goahead,
            R.drawable.menu_clear,
            R.drawable.menu_forward,
            R.drawable.menu_copy,
            R.drawable.menu_browser};

    /**
     * The labels also serve as keys in getMenuUri, so renaming one here requires the same change
     * there.
     */
    String[] menus = {"刷新",
            "后退",
            "前进",
            "清除缓存",
            "转发/分享",
            "复制",
            "浏览器打开"};

    Context context;
    /**
     * Cached row count, recomputed only by the constructor and changeMenuTyle.
     */
    int count = 0;
    String menuType = "1";
    public InnerBrowserMenuAdapter(Context context, String menuType) {
        this.context = context;
        this.menuType = menuType;
        count = getCountByType(this.menuType);
    }

    public void changeMenuTyle(String type) {
        // A type equal ignoring case returns early and skips the list refresh.
        if (this.menuType.equalsIgnoreCase(type)) return;
        this.menuType = type;
        count = getCountByType(menuType);
        notifyDataSetChanged();
    }


    /**
     * 跟 Action 同步
     */
    public Uri getMenuUri(int position) {
        // The item is the label string at that position, which the chain below matches exactly.
        String menuTag = (String) getItem(position);

        if ("刷新".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("refresh"));
        } else if ("后退".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("back"));
        } else if ("前进".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("ahead"));
        } else if ("清除缓存".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("clearcache"));
        } else if ("转发/分享".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("forward"));
        } else if ("复制".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("copylink"));
        } else if ("浏览器打开".equals(menuTag)) {
            return Uri.parse(InnerBrowserActionHelper.genAction("sysBrowser"));
        }
        // Not reached for positions within count, since every label is matched above.
        return null;
    }

    /**
     * Also writes the count field as a side effect, besides returning it.
     */
    private int getCountByType(String type) {
        if ("0".equalsIgnoreCase(type)) {
            count = 0;
        } else if ("2".equalsIgnoreCase(type)) {
            count = drawables.length;
        } else {
            // With seven labels this gives 4: refresh, back, forward and clear cache.
            count = menus.length > 4 ? 4 : menus.length;
        }

        return count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return menus[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) view = LayoutInflater.from(context).inflate(R.layout.adapter_inner_browser_menu, null);

        ImageView iconImgView = (ImageView) view.findViewById(R.id.iconImgV);
        TextView nameTxtView = (TextView) view.findViewById(R.id.nameTxt);

        // Safe to index directly, because position stays below count and count is at most the
        // array length.
        int res = drawables[position];
        iconImgView.setImageResource(res);
        nameTxtView.setText(menus[position]);

        View dividerView = view.findViewById(R.id.divider_view);

        // The first row gets a top-rounded background and the last row a bottom-rounded one with
        // no divider. With a single row, position 0 takes the top branch.
        if (position == 0) {
            view.setBackgroundResource(R.drawable.slt_conner_top_dark_theme_blue);
            dividerView.setVisibility(View.VISIBLE);
        } else if (position == count - 1) {
            view.setBackgroundResource(R.drawable.slt_conner_bottom_dark_theme_blue);
            dividerView.setVisibility(View.GONE);
        } else {
            view.setBackgroundResource(R.drawable.slt_deep_theme_to_theme_blue);
            dividerView.setVisibility(View.VISIBLE);
        }

        ColorStateList colorTint = SkinManager.getInstance().getResourceManager()
                .getColorStateList(R.color.skin_primary_dark_to_bright_pressed);

        Drawable src = view.getBackground();
        if(src != null) {
            // Mutating first keeps the tint from changing the shared drawable state used by other
            // rows with the same background resource.
            Drawable mutate = src.mutate();
            Drawable a = DrawableCompat.wrap(mutate);
            DrawableCompat.setTintList(a, colorTint);
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                view.setBackground(a);
            } else {
                view.setBackgroundDrawable(a);
            }
        }

        return view;
    }
}
