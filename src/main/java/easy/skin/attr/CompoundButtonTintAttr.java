/*
 * Sets a CompoundButton's button tint to a colour state list from the current skin, through
 * CompoundButtonCompat. This kind is opt-in: it becomes skinnable only after addToSupportAttr
 * registers its prototype under "buttonTint".
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.View;
import android.widget.CompoundButton;

/**
 * "buttonTint" of a CompoundButton (check box, radio button): tints its button with a colour of
 * the skin.
 */
public class CompoundButtonTintAttr extends SkinAttr {
    static final String ATTR_NAME = "buttonTint";

    @Override
    public boolean apply(View view) {
        // Other views and non-colour resources are rejected before any lookup, so they cost
        // nothing and report false.
        if (!(view instanceof CompoundButton) || !isColor()) {
            return false;
        }
        ColorStateList colors = getResourceManager().getColorStateList(resEntryName);
        if (colors == null) {
            return false;
        }
        CompoundButtonCompat.setButtonTintList((CompoundButton) view, colors);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new CompoundButtonTintAttr());
    }
}
