/*
 * Sets an ImageView's image tint list to a colour state list from the current skin, through
 * ImageViewCompat. It is registered under "tint" only when addToSupportAttr is called.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageView;

/**
 * "tint" of an ImageView: tints its image with a colour of the skin.
 */
public class ImageViewSrcTintAttr extends SkinAttr {
    static final String ATTR_NAME = "tint";

    @Override
    public boolean apply(View view) {
        if (!(view instanceof ImageView) || !isColor()) {
            return false;
        }
        // A null result means neither the skin nor the app has the colour, and the view keeps its
        // tint.
        ColorStateList colors = getResourceManager().getColorStateList(resEntryName);
        if (colors == null) {
            return false;
        }
        ImageViewCompat.setImageTintList((ImageView) view, colors);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new ImageViewSrcTintAttr());
    }
}
