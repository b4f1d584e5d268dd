/*
 * Applies the skin's colour state list named by resEntryName as a TextView's text colour; apply
 * returns true only when the colour was set.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

/**
 * "textColor" of a TextView (a colour or a colour state list of the skin).
 */
public class TextColorAttr extends SkinAttr {
    @Override
    public boolean apply(View view) {
        if (view instanceof TextView && isColor()) {
            ColorStateList colors = getResourceManager().getColorStateList(resEntryName);
            // On null the view keeps its current text colour.
            if (colors == null) {
                return false;
            }
            ((TextView) view).setTextColor(colors);
            return true;
        }
        return false;
    }
}
