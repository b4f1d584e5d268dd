/*
 * Sets a view's background from the current skin: a colour resource becomes a plain background
 * colour, and a drawable or mipmap resource becomes the background drawable.
 */
package easy.skin.attr;

import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * "background": a colour or a drawable of the skin.
 */
public class BackgroundAttr extends SkinAttr {
    @Override
    public boolean apply(View view) {
        if (isColor()) {
            // getColor throws when neither the skin nor the app has the colour; the exception
            // becomes false and the view is left unchanged.
            try {
                view.setBackgroundColor(getResourceManager().getColor(resEntryName));
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }
        if (isDrawable()) {
            Drawable drawable = getResourceManager().getDrawable(resEntryName);
            if (drawable == null) {
                return false;
            }
            ViewCompat.setBackground(view, drawable);
            return true;
        }
        // Any other resource type is not applied.
        return false;
    }
}
