/*
 * Tints every compound drawable of a TextView with a colour state list from the current skin, then
 * puts the tinted drawables back into the same slots. It keeps whichever form the view uses: the
 * relative start/end set when a start or end drawable is present, and the absolute
 * left/top/right/bottom set otherwise. It becomes skinnable once addToSupportAttr registers it
 * under "drawableTint".
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;
import android.widget.TextView;

/**
 * "drawableTint" of a TextView: tints its compound drawables with a colour of the skin.
 */
public class DrawableTintAttr extends SkinAttr {
    static final String ATTR_NAME = "drawableTint";

    @Override
    public boolean apply(View view) {
        if (!(view instanceof TextView) || !isColor()) {
            return false;
        }
        ColorStateList colors = getResourceManager().getColorStateList(resEntryName);
        if (colors == null) {
            return false;
        }
        TextView textView = (TextView) view;
        Drawable[] drawables = null;
        boolean relative = false;
        // Relative drawables exist from API 17 on; below that, relative stays false and the
        // absolute set is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            drawables = textView.getCompoundDrawablesRelative();
            // Only the start (0) and end (2) slots decide; with just a top or bottom drawable, the
            // absolute set is used instead.
            relative = drawables[0] != null || drawables[2] != null;
        }
        if (!relative) {
            drawables = textView.getCompoundDrawables();
        }
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                // wrap makes the drawable tintable on every API level, and mutate gives it its own
                // state, so the tint does not spread to other users of the same resource.
                Drawable tinted = DrawableCompat.wrap(drawables[i]).mutate();
                DrawableCompat.setTintList(tinted, colors);
                drawables[i] = tinted;
            }
        }
        if (relative) {
            // Slots run in the order start or left, top, end or right, bottom; empty slots stay
            // null.
            textView.setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
        } else {
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new DrawableTintAttr());
    }
}
