/*
 * Skin attribute for the "onColor" attribute of SwitchButton: when a skin is applied, it looks up
 * a color list by resource entry name. It then sets the button's on color and tints its on
 * drawable. addToSupportAttr registers a prototype under that name with SkinAttrSupport.
 */
package ucux.frame.manager.skinattr;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.View;

import easy.skin.SkinManager;
import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

import self.lucio.component.switchbutton.SwitchButton;

public class SwitchButtonAttr extends SkinAttr {

    static final String ATTR_NAME = "onColor";

    @Override
    public boolean apply(View view) {
        if (view instanceof SwitchButton && isColor()) {
            ColorStateList colorStateList = SkinManager.getInstance().getResourceManager()
                    .getColorStateList(resEntryName);
            // A missing color list gives false in both branches, whatever the ignore setting is.
            if (colorStateList == null && SkinAttrSupport.isIgnoreWhenAttrNotFound()) {
                return false;
            }
            if(colorStateList == null) return false;
            SwitchButton btn = (SwitchButton) view;
            // The on color is set before the drawable check, so it stays changed even when the
            // method then returns false because there is no on drawable.
            btn.getConfiguration().setOnColor(colorStateList.getDefaultColor());
            Drawable drawable = btn.getConfiguration().getOnDrawable();
            if(drawable == null)
                return false;
            DrawableCompat.setTintList(drawable, colorStateList);
            return true;
        }
        return false;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, newInstance());
    }

    private static SwitchButtonAttr newInstance() {
        return new SwitchButtonAttr();
    }

}
