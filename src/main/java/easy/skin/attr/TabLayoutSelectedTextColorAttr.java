/*
 * Changes only the selected-tab text colour of a TabLayout to a colour from the current skin. It
 * rebuilds the tab text colours from the current normal colour and the new selected one. It is
 * registered under "tabSelectedTextColor" by addToSupportAttr.
 */
package easy.skin.attr;

import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.view.View;

/**
 * "tabSelectedTextColor" of a TabLayout: the selected tab's text takes a colour of the skin, the
 * other tabs keep theirs.
 */
public class TabLayoutSelectedTextColorAttr extends SkinAttr {
    static final String ATTR_NAME = "tabSelectedTextColor";

    @Override
    public boolean apply(View view) {
        if (!(view instanceof TabLayout) || !isColor()) {
            return false;
        }
        int selectedColor;
        try {
            selectedColor = getResourceManager().getColor(resEntryName);
        } catch (RuntimeException e) {
            return false;
        }
        TabLayout tabLayout = (TabLayout) view;
        ColorStateList current = tabLayout.getTabTextColors();
        // The current list's default colour is taken as the unselected one; for example, a grey
        // normal colour and a red skin colour give setTabTextColors(grey, red). With no list yet,
        // both states take the skin colour.
        int normalColor = current != null ? current.getDefaultColor() : selectedColor;
        tabLayout.setTabTextColors(normalColor, selectedColor);
        return true;
    }

    public static void addToSupportAttr() {
        SkinAttrSupport.addSupportAttr(ATTR_NAME, new TabLayoutSelectedTextColorAttr());
    }
}
