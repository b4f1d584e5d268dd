/*
 * A static registry from attribute name to a prototype SkinAttr. "background", "textColor" and
 * "src" are registered when the class loads, and other kinds join through their addToSupportAttr.
 * genSkinAttr clones the prototype and fills in the resource, so every view gets its own object
 * and the prototype is never applied itself. Map access is synchronized, so registration and
 * lookup may run on different threads.
 */
package easy.skin.attr;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes that can be skinned, by attribute name, each with the {@link SkinAttr} that
 * applies it; a new attribute kind is added with {@link #addSupportAttr(String, SkinAttr)}.
 */
public class SkinAttrSupport {
    private static final Map<String, SkinAttr> sSupportAttrs = new HashMap<>();
    /**
     * Attributes whose resource the skin lacks leave the view as it is.
     */
    private static final boolean sIgnoreWhenAttrNotFound = true;

    static {
        addSupportAttr("background", new BackgroundAttr());
        addSupportAttr("textColor", new TextColorAttr());
        addSupportAttr("src", new ImageViewSrcAttr());
    }

    /**
     * Registers (or replaces) the prototype for attrName; {@link #genSkinAttr} copies it.
     */
    public static void addSupportAttr(String attrName, SkinAttr skinAttr) {
        // Stamps the name on the prototype so every clone carries it. A second call for the same
        // name replaces the prototype for later genSkinAttr calls only, since earlier clones are
        // independent objects.
        skinAttr.attrName = attrName;
        synchronized (sSupportAttrs) {
            sSupportAttrs.put(attrName, skinAttr);
        }
    }

    public static boolean isSupportedAttr(String attrName) {
        synchronized (sSupportAttrs) {
            return sSupportAttrs.containsKey(attrName);
        }
    }

    /**
     * A new attribute of the kind registered for attrName.
     *
     * @return null when attrName is not supported
     */
    public static SkinAttr genSkinAttr(String attrName, String resEntryName, String resTypeName) {
        SkinAttr prototype;
        synchronized (sSupportAttrs) {
            prototype = sSupportAttrs.get(attrName);
        }
        if (prototype == null) {
            return null;
        }
        // Cloned outside the lock; for example, genSkinAttr("textColor", "skin_text", "color")
        // gives a new copy of the registered textColor prototype naming that colour.
        SkinAttr attr = prototype.clone();
        attr.attrName = attrName;
        attr.resEntryName = resEntryName;
        attr.resTypeName = resTypeName;
        return attr;
    }

    public static boolean isIgnoreWhenAttrNotFound() {
        return sIgnoreWhenAttrNotFound;
    }
}
