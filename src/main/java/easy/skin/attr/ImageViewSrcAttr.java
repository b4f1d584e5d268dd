/*
 * Replaces an ImageView's image with a drawable or mipmap from the current skin; SkinAttrSupport
 * registers it by default under "src".
 */
package easy.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * "src" of an ImageView: a drawable of the skin.
 */
public class ImageViewSrcAttr extends SkinAttr {
    @Override
    public boolean apply(View view) {
        if (view instanceof ImageView && isDrawable()) {
            Drawable drawable = getResourceManager().getDrawable(resEntryName);
            // A drawable missing from both the skin and the app leaves the current image in place.
            if (drawable == null) {
                return false;
            }
            ((ImageView) view).setImageDrawable(drawable);
            return true;
        }
        return false;
    }
}
