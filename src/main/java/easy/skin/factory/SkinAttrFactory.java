/*
 * Decides, for each inflated view, which attributes follow the skin, and builds a SkinAttr for
 * each through SkinAttrSupport. The blend factory scans the AttributeSet once. A "tag" attribute
 * is parsed as prefix:resName:attrName entries. A supported attribute that references a resource
 * is kept when the resource's entry name starts with the prefix. Both routes may add attributes
 * for the same view, and the list goes to the skin delegate.
 */
package easy.skin.factory;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

/**
 * Tells which attributes of a view being inflated are skinned.
 */
public abstract class SkinAttrFactory {

    /**
     * @return the skinned attributes of the view with these attributes; empty when none
     */
    public abstract List<SkinAttr> createSkinAttrs(Context context, AttributeSet attrs);

    /**
     * A factory combining two ways of marking attributes as skinned:
     * <ul>
     * <li>a supported attribute referencing a resource whose entry name starts with prefix, e.g.
     * android:background="@color/skin_color_primary" with prefix "skin";</li>
     * <li>a tag "prefix:resName:attrName", several joined by '|', e.g.
     * android:tag="skin:skin_color_primary:textColor" (the resource type is looked up).</li>
     * </ul>
     */
    public static SkinAttrFactory createBlendSkinFactory(String prefix) {
        return new BlendSkinAttrFactory(prefix);
    }

    static class BlendSkinAttrFactory extends SkinAttrFactory {
        private static final String ATTR_TAG = "tag";
        /**
         * Matched with startsWith against entry names, so prefix "skin" also matches "skinny_bg";
         * in tags it must equal the first part exactly.
         */
        private final String mPrefix;

        BlendSkinAttrFactory(String prefix) {
            mPrefix = prefix;
        }

        @Override
        public List<SkinAttr> createSkinAttrs(Context context, AttributeSet attrs) {
            List<SkinAttr> result = new ArrayList<>();
            Resources res = context.getResources();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String attrName = attrs.getAttributeName(i);
                // Resource references arrive as "@" followed by the decimal id, which parseId
                // turns back into the id.
                String value = attrs.getAttributeValue(i);
                if (ATTR_TAG.equals(attrName)) {
                    addFromTag(context, value, result);
                } else if (SkinAttrSupport.isSupportedAttr(attrName) && value != null && value.startsWith("@")) {
                    int id = parseId(value);
                    // A zero id, or text after "@" that is not a number, gives 0, and the
                    // attribute is skipped.
                    if (id == 0) {
                        continue;
                    }
                    try {
                        // getResourceEntryName throws NotFoundException for ids it cannot resolve;
                        // that exception is caught below and the attribute is ignored.
                        String entryName = res.getResourceEntryName(id);
                        if (entryName.startsWith(mPrefix)) {
                            SkinAttr attr = SkinAttrSupport.genSkinAttr(attrName, entryName, res.getResourceTypeName(id));
                            if (attr != null) {
                                result.add(attr);
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        // not an app resource: not skinned
                    }
                }
            }
            return result;
        }

        private void addFromTag(Context context, String tag, List<SkinAttr> result) {
            // Checks the whole tag before splitting it; a tag used for something else is ignored.
            if (TextUtils.isEmpty(tag) || !tag.startsWith(mPrefix + ":")) {
                return;
            }
            for (String item : tag.split("\\|")) {
                String[] parts = item.split(":");
                // Each '|'-separated entry needs exactly three ':' parts. For example,
                // "skin:skin_bg:background" gives resName skin_bg and attrName background. A
                // malformed entry is skipped on its own.
                if (parts.length != 3 || !mPrefix.equals(parts[0])) {
                    continue;
                }
                String resName = parts[1];
                String attrName = parts[2];
                // The tag names no resource type, so it is looked up; an entry naming no app
                // resource is dropped.
                String typeName = typeOf(context, resName);
                if (typeName != null) {
                    SkinAttr attr = SkinAttrSupport.genSkinAttr(attrName, resName, typeName);
                    if (attr != null) {
                        result.add(attr);
                    }
                }
            }
        }

        private static String typeOf(Context context, String resName) {
            // The first of the colour, drawable and mipmap types under which the app has resName
            // wins, so a name that is both colour and drawable counts as colour.
            for (String type : new String[]{SkinAttr.RES_TYPE_NAME_COLOR, SkinAttr.RES_TYPE_NAME_DRAWABLE, SkinAttr.RES_TYPE_NAME_MIPMAP}) {
                int id = context.getResources().getIdentifier(resName, type, context.getPackageName());
                if (id != 0) {
                    return type;
                }
            }
            return null;
        }

        private static int parseId(String value) {
            try {
                return Integer.parseInt(value.substring(1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
