/*
 * Skin attribute that rebuilds the user-info top background from SkinRes.buildMineBgDrawable:
 * ImageViews get it as their image, other views as their background.
 */
package ucux.frame.manager.skinattr;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import easy.skin.attr.SkinAttr;

import ucux.frame.manager.SkinRes;

public class UserTopBackgroundAttr extends SkinAttr {
    @Override
    public boolean apply(View view) {
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(SkinRes.buildMineBgDrawable(view.getContext()));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(SkinRes.buildMineBgDrawable(view.getContext()));
        } else {
            view.setBackgroundDrawable(SkinRes.buildMineBgDrawable(view.getContext()));
        }
        return true;
    }
}
