/*
 * Contract for a per-screen registry of skinned views and of text views that follow the skin's
 * font. It is implemented by SkinDelegateImpl and forwarded to by the base activity and fragment.
 */
package easy.skin.impl;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;

/**
 * Keeps the skinned views of a screen: each is re-skinned when the skin changes.
 */
public interface ISkinDelegate {

    /**
     * Forgets every skin view that is root or lies inside it.
     */
    void removeAllSkinView(View root);

    /**
     * Forgets only this view, not its children; a view that was never registered is ignored.
     */
    void removeSkinView(View view);

    /**
     * Applies the current skin to view if it is a registered skin view.
     */
    void tryApplySkinView(View view);

    /**
     * Registers attrs for view (merged into those already registered for it); the skin is not
     * applied here, call {@link SkinView#apply()} on the result for that.
     *
     * @return null when nothing was registered
     */
    SkinView addSkinView(View view, List<SkinAttr> attrs);

    /**
     * Registers one attribute, e.g. ("background", "skin_guide_1", "drawable").
     *
     * @param attrName attribute name, one of {@link easy.skin.attr.SkinAttrSupport}'s
     * @param attrRes  entry name of the resource
     * @param attrVal  type name of the resource ("color", "drawable", …)
     * @return null when the attribute is not supported
     */
    SkinView addSkinView(View view, String attrName, String attrRes, String attrVal);

    /**
     * Registers a text view to get the skin's font.
     */
    void addFontChangeView(TextView textView);

    /**
     * Stops the text view from getting future skin fonts; it keeps the font it already has.
     */
    void removeFontChangeView(TextView textView);
}
