/*
 * Sets a TabLayout's selected-tab indicator to a colour from the current skin; it becomes
 * skinnable once addToSupportAttr registers it under "tabIndicatorColor".
 */
package easy.skin.attr;

import android.support.design.widget.TabLayout;
import android.view.View;

/**
 * "tabIndicatorColor" of a TabLayout: the selected tab's indicator takes a colour of the skin.
 */
public class TabLayoutIndicatorColorAttr extends SkinAttr {
    static final String ATTR_NAME = "tabIndicatorColor";

    @Override
    public boolean apply(View view) {
        if (!(view instanceof TabLayout) || !isColor()) {
            return false;
        }
        // A colour missing from both the skin and the app throws NotFoundException, which becomes
        // false with the indicator unchanged.
        try {
            ((TabLayout) view).setSelectedTabIndicatorColor(getResourceManager().getColor(resEntryName));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new TabLayoutIndicatorColorAttr());
    }
}
