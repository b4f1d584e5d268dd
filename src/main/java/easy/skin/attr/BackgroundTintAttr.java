/*
 * Tints any view's background with a colour state list from the current skin. addToSupportAttr
 * registers a prototype under "backgroundTint", so inflated attributes of that name become this
 * type.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * "backgroundTint": tints the view's background with a colour of the skin.
 */
public class BackgroundTintAttr extends SkinAttr {
    static final String ATTR_NAME = "backgroundTint";

    @Override
    public boolean apply(View view) {
        if (!isColor()) {
            return false;
        }
        // Returns null instead of throwing when the colour is missing; the tint is then left
        // unchanged and false is reported.
        ColorStateList colors = getResourceManager().getColorStateList(resEntryName);
        if (colors == null) {
            return false;
        }
        ViewCompat.setBackgroundTintList(view, colors);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new BackgroundTintAttr());
    }
}
