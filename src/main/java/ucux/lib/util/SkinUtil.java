/*
 * Looks up colours, drawables, integers and text in the current SkinManager under the resource's
 * entry name, and falls back to the app's resources. getColor and getInteger fall back only when
 * the skin lookup throws, while getDrawable and getText also fall back on a null result.
 * Dimensions always come from the app.
 */
package ucux.lib.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import easy.skin.SkinManager;

/**
 * Resource lookups that honour the current skin: the value is looked up in the skin under the
 * resource's entry name, and the app's own resource is used when the skin has none (or no skin
 * is loaded).
 */
public class SkinUtil {

    public static String getResourceEntryName(Context context, int resId) {
        return context.getResources().getResourceEntryName(resId);
    }

    public static String getResourceTypeName(Context context, int resId) {
        return context.getResources().getResourceTypeName(resId);
    }

    public static int getColor(Context context, int resId) {
        try {
            // Example: a colour resource named main_text is looked up in the skin as "main_text".
            return SkinManager.getInstance().getResourceManager().getColor(getResourceEntryName(context, resId));
        } catch (Exception e) {
            // Any exception along the skin lookup chain leads here.
            return ContextCompat.getColor(context, resId);
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        try {
            Drawable drawable = SkinManager.getInstance().getResourceManager().getDrawable(getResourceEntryName(context, resId));
            if (drawable != null) return drawable;
        } catch (Exception ignored) {
        }
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getInteger(Context context, int resId) {
        try {
            return SkinManager.getInstance().getResourceManager().getInteger(getResourceEntryName(context, resId));
        } catch (Exception e) {
            return context.getResources().getInteger(resId);
        }
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static CharSequence getText(Context context, int resId) {
        try {
            String text = SkinManager.getInstance().getResourceManager().getString(getResourceEntryName(context, resId));
            if (text != null) return text;
        } catch (Exception ignored) {
        }
        return context.getResources().getText(resId);
    }

    /**
     * A mutable copy of drawable tinted with the colour list.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        // mutate gives the wrapper its own state, so the tint doesn't spread to other drawables
        // built from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        // setTintList tints by state, e.g. one colour when pressed and another when normal.
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }
}
