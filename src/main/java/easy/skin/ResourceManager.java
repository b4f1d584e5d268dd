/*
 * Resolves a resource by entry name and type, trying the skin pack's Resources under the pack's
 * package first and the app's Resources under the app package second. Each lookup turns the name
 * into an id with getIdentifier, where 0 means not found. The value is then read from the same
 * Resources the id came from, so an id of one package is never read from the other. A missing
 * value gives null or NotFoundException, as each method states. The typeface is resolved once and
 * cached, including a null result.
 */
package easy.skin;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

/**
 * Looks resources up by entry name, first in the skin pack and then in the app's own resources.
 * Without a skin pack both are the app's resources: the default skin is the app itself.
 */
public class ResourceManager {
    private static final String DEF_TYPE_COLOR = "color";
    private static final String DEF_TYPE_DRAWABLE = "drawable";
    private static final String DEF_TYPE_MIPMAP = "mipmap";
    private static final String DEF_TYPE_INTEGER = "integer";
    private static final String DEF_TYPE_STRING = "string";
    /**
     * String resource of a skin pack naming the font file in its assets.
     */
    private static final String FONT_FILE_NAME = "skin_config_font_file_name";

    /**
     * For the default skin this is the very same object as mAppResources, which is what
     * isDefaultSkin tests.
     */
    private final Resources mSkinResources;
    private final String mSkinPackageName;
    private final Resources mAppResources;
    private final String mAppPackageName;
    private Typeface mTypeface;
    /**
     * Set before the load is attempted, so a font that fails to load is not retried on later
     * calls.
     */
    private boolean mTypefaceLoaded;

    ResourceManager(Resources skinResources, String skinPackageName, Resources appResources, String appPackageName) {
        mSkinResources = skinResources;
        mSkinPackageName = skinPackageName;
        mAppResources = appResources;
        mAppPackageName = appPackageName;
    }

    public boolean isDefaultSkin() {
        return mSkinResources == mAppResources;
    }

    /**
     * @throws Resources.NotFoundException when neither the skin nor the app has the colour
     */
    public int getColor(String name) throws Resources.NotFoundException {
        // Starts with the skin and switches both res and id to the app only when the skin lacks
        // the name, so the id is always read from the Resources it was found in.
        Resources res = mSkinResources;
        int id = skinId(name, DEF_TYPE_COLOR);
        if (id == 0) {
            res = mAppResources;
            id = appId(name, DEF_TYPE_COLOR);
        }
        if (id == 0) {
            throw new Resources.NotFoundException("color " + name);
        }
        return ResourcesCompat.getColor(res, id, null);
    }

    /**
     * @return null when neither the skin nor the app has the colour
     */
    public ColorStateList getColorStateList(String name) {
        int id = skinId(name, DEF_TYPE_COLOR);
        if (id != 0) {
            return ResourcesCompat.getColorStateList(mSkinResources, id, null);
        }
        id = appId(name, DEF_TYPE_COLOR);
        if (id != 0) {
            return ResourcesCompat.getColorStateList(mAppResources, id, null);
        }
        return null;
    }

    /**
     * The skin's colour list for the app colour resource resId (looked up by its entry name).
     */
    public ColorStateList getColorStateList(int resId) {
        // The entry name comes from the app's resources, so an app colour id whose entry is
        // "skin_primary" yields the skin pack's "skin_primary" when the pack has one.
        return getColorStateList(mAppResources.getResourceEntryName(resId));
    }

    /**
     * Looks for a drawable, then a mipmap, of that name.
     *
     * @return null when neither the skin nor the app has it
     */
    public Drawable getDrawable(String name) {
        // Drawable is tried before mipmap within each package, and the whole skin pack is searched
        // before the app, so a skin mipmap beats an app drawable of the same name.
        int id = skinId(name, DEF_TYPE_DRAWABLE);
        if (id == 0) {
            id = skinId(name, DEF_TYPE_MIPMAP);
        }
        if (id != 0) {
            return ResourcesCompat.getDrawable(mSkinResources, id, null);
        }
        id = appId(name, DEF_TYPE_DRAWABLE);
        if (id == 0) {
            id = appId(name, DEF_TYPE_MIPMAP);
        }
        if (id != 0) {
            return ResourcesCompat.getDrawable(mAppResources, id, null);
        }
        return null;
    }

    /**
     * @throws Resources.NotFoundException when neither the skin nor the app has the integer
     */
    public int getInteger(String name) throws Resources.NotFoundException {
        int id = skinId(name, DEF_TYPE_INTEGER);
        if (id != 0) {
            return mSkinResources.getInteger(id);
        }
        id = appId(name, DEF_TYPE_INTEGER);
        if (id == 0) {
            throw new Resources.NotFoundException("integer " + name);
        }
        return mAppResources.getInteger(id);
    }

    /**
     * @return null when neither the skin nor the app has the string
     */
    public String getString(String name) {
        int id = skinId(name, DEF_TYPE_STRING);
        if (id != 0) {
            return mSkinResources.getString(id);
        }
        id = appId(name, DEF_TYPE_STRING);
        return id == 0 ? null : mAppResources.getString(id);
    }

    /**
     * The font a skin pack ships in its assets (named by its skin_config_font_file_name string);
     * null for the default skin or when the pack names none.
     */
    public Typeface getTypeface() {
        if (!mTypefaceLoaded) {
            mTypefaceLoaded = true;
            // The default skin has no font; for a pack, the file name is a string of the pack
            // itself, never of the app.
            int id = isDefaultSkin() ? 0 : skinId(FONT_FILE_NAME, DEF_TYPE_STRING);
            String fileName = id == 0 ? null : mSkinResources.getString(id);
            if (!TextUtils.isEmpty(fileName)) {
                try {
                    // Reads the font from the pack's own assets; a missing or bad file throws, is
                    // caught, and leaves the cached typeface null.
                    mTypeface = Typeface.createFromAsset(mSkinResources.getAssets(), fileName);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return mTypeface;
    }

    private int skinId(String name, String type) {
        // A null or empty name returns 0 before reaching getIdentifier, so callers treat it as not
        // found.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return mSkinResources.getIdentifier(name, type, mSkinPackageName);
    }

    private int appId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return mAppResources.getIdentifier(name, type, mAppPackageName);
    }
}
