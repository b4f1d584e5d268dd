/*
 * Base for one skinnable attribute: a subclass checks the view type and the resource type, looks
 * the entry name up in the current skin, and sets the value on the view. Instances are made by
 * cloning a registered prototype and filling in the three public fields, and apply may run again
 * on each skin change.
 */
package easy.skin.attr;

import android.view.View;

import easy.skin.ResourceManager;
import easy.skin.SkinManager;

/**
 * One skinned attribute of a view: the attribute (e.g. "background") and the name and type of the
 * resource it takes from the current skin (e.g. "skin_color_primary", "color").
 */
public abstract class SkinAttr implements Cloneable {
    public static final String RES_TYPE_NAME_COLOR = "color";
    public static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    public static final String RES_TYPE_NAME_MIPMAP = "mipmap";

    /**
     * The key under which SkinAttrSupport registers the kind and by which SkinView.merge matches
     * attributes.
     */
    public String attrName;
    public String resEntryName;
    public String resTypeName;

    /**
     * Sets the skin's value on view.
     *
     * @return whether anything was applied
     */
    public abstract boolean apply(View view);

    public boolean isColor() {
        return RES_TYPE_NAME_COLOR.equals(resTypeName);
    }

    public boolean isDrawable() {
        // Mipmap counts as a drawable, matching ResourceManager.getDrawable, which tries both
        // types.
        return RES_TYPE_NAME_DRAWABLE.equals(resTypeName) || RES_TYPE_NAME_MIPMAP.equals(resTypeName);
    }

    /**
     * Read from the singleton on every call, so an attribute always uses the skin current at apply
     * time, not the one it was made under.
     */
    protected ResourceManager getResourceManager() {
        return SkinManager.getInstance().getResourceManager();
    }

    @Override
    public SkinAttr clone() {
        try {
            // A shallow copy: the three String fields are shared, and genSkinAttr then reassigns
            // them. Because the class is Cloneable, the catch cannot run.
            return (SkinAttr) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + attrName + "=" + resTypeName + "/" + resEntryName + "}";
    }
}
