/*
 * A process-wide singleton holding the current ResourceManager and the skin choice. init builds it
 * once, restoring a saved pack from SharedPreferences or falling back to the app's own resources.
 * changeSkin and removeAnySkin replace it, persist the choice and then call every registered
 * listener. Skin attributes read the ResourceManager from here on each apply, so after a change
 * the listeners only need to re-apply their views. It also holds the switches for font changes,
 * for applying at view creation, and the attribute factory.
 */
package easy.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import easy.skin.factory.SkinAttrFactory;
import easy.skin.impl.ISkinChangedListener;

/**
 * Holds the current skin: either the app's own resources (the default skin) or a skin pack, an
 * apk file whose resources are looked up by the same entry names. Registered listeners (the skin
 * activities) re-apply their skin views when the skin changes.
 */
public class SkinManager {
    private static final String PREF_NAME = "easy_skin";
    private static final String KEY_SKIN_PATH = "skin_path";
    private static final String KEY_SKIN_PKG = "skin_pkg";
    /**
     * Prefix of the resource names a view's attributes must reference to be skinned.
     */
    private static final String DEFAULT_SKIN_PREFIX = "skin";

    /**
     * Created eagerly; getInstance always returns this one object.
     */
    private static final SkinManager sInstance = new SkinManager();

    /**
     * Null until init; changeSkin and removeAnySkin do nothing while it is null.
     */
    private Context mContext;
    private ResourceManager mResourceManager;
    private boolean mUseSkin;
    private boolean mEnableFontChange = true;
    private boolean mApplySkinAttrWhenCreateSkinView = false;
    private SkinAttrFactory mSkinAttrFactory;
    private final List<ISkinChangedListener> mListeners = new ArrayList<>();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return sInstance;
    }

    /**
     * Binds the manager to the application and restores the skin pack saved by the last
     * {@link #changeSkin(String, String)}; a second call is ignored.
     */
    public void init(Context context) {
        if (mContext != null) {
            return;
        }
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String path = sp.getString(KEY_SKIN_PATH, null);
        String pkg = sp.getString(KEY_SKIN_PKG, null);
        // All three conditions must hold to keep the pack. A saved path whose file is gone, or
        // that fails to load, leaves the preferences untouched and starts on the default skin.
        if (!TextUtils.isEmpty(path) && new File(path).exists() && loadSkin(path, pkg)) {
            return;
        }
        useDefaultSkin();
    }

    /**
     * The resources of the current skin; before {@link #init(Context)} it is null.
     */
    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    /**
     * True while a skin pack (not the app's own resources) is in use.
     */
    public boolean isUseSkin() {
        return mUseSkin;
    }

    public boolean isEnableFontChange() {
        return mEnableFontChange;
    }

    public void setEnableFontChange(boolean enable) {
        mEnableFontChange = enable;
    }

    public boolean isApplySkinAttrWhenCreateSkinView() {
        return mApplySkinAttrWhenCreateSkinView;
    }

    /**
     * With true, views found skinnable while a layout is inflated get the current skin at once.
     */
    public void setApplySkinAttrWhenCreateSkinView(boolean apply) {
        mApplySkinAttrWhenCreateSkinView = apply;
    }

    /**
     * The factory that tells which attributes of an inflated view are skinned; by default those
     * referencing resources named "skin…".
     */
    public SkinAttrFactory getSkinAttrFactory() {
        if (mSkinAttrFactory == null) {
            // Built lazily on first use unless setSkinAttrFactory supplied one; setting null makes
            // the next call rebuild the default.
            mSkinAttrFactory = SkinAttrFactory.createBlendSkinFactory(DEFAULT_SKIN_PREFIX);
        }
        return mSkinAttrFactory;
    }

    public void setSkinAttrFactory(SkinAttrFactory factory) {
        mSkinAttrFactory = factory;
    }

    public void register(ISkinChangedListener listener) {
        // Null and duplicate listeners are ignored, so each listener is notified at most once per
        // change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(ISkinChangedListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Switches to the skin pack at skinPath (an apk holding resources of the same names), saves the
     * choice and notifies the listeners.
     *
     * @param skinPackageName the pack's package; null reads it from the file
     * @return false when the pack cannot be loaded (the current skin stays)
     */
    public boolean changeSkin(String skinPath, String skinPackageName) {
        if (mContext == null || TextUtils.isEmpty(skinPath) || !new File(skinPath).exists()) {
            return false;
        }
        // loadSkin replaces the ResourceManager only when it succeeds, so on false the previous
        // skin keeps working.
        if (!loadSkin(skinPath, skinPackageName)) {
            return false;
        }
        // Saves the package that loadSkin resolved, so the next init needs no archive parse even
        // when skinPackageName was null. The choice is saved only after a successful load, so a
        // bad pack is never restored.
        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_SKIN_PATH, skinPath)
                .putString(KEY_SKIN_PKG, mSkinPackageName)
                .apply();
        // Listeners are told after the new ResourceManager is in place, so whatever they re-apply
        // already reads the new skin.
        notifyChanged();
        return true;
    }

    /**
     * Goes back to the app's own resources, forgets the saved pack and notifies the listeners.
     */
    public void removeAnySkin() {
        if (mContext == null) {
            return;
        }
        // Clears the whole preferences file, removing the saved path and package together.
        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        useDefaultSkin();
        notifyChanged();
    }

    /**
     * The package the current skin's resources are looked up in; for the default skin it is the
     * app's own package.
     */
    private String mSkinPackageName;

    private void useDefaultSkin() {
        mSkinPackageName = mContext.getPackageName();
        // Passing the same Resources object for both sides makes isDefaultSkin true and turns each
        // fallback into a second search of the app.
        mResourceManager = new ResourceManager(mContext.getResources(), mSkinPackageName,
                mContext.getResources(), mContext.getPackageName());
        mUseSkin = false;
    }

    private boolean loadSkin(String skinPath, String skinPackageName) {
        try {
            String pkg = skinPackageName;
            if (TextUtils.isEmpty(pkg)) {
                // Without a given package, the package is read from the apk's manifest; a file
                // that cannot be parsed returns null and the load fails.
                PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(skinPath, 0);
                if (info == null) {
                    return false;
                }
                pkg = info.packageName;
            }
            // A fresh AssetManager is pointed at the apk through addAssetPath, reached by
            // reflection. The Resources built on it share the app's display metrics and
            // configuration, so density and locale qualifiers pick the same variants as in the
            // app.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPath);
            Resources appRes = mContext.getResources();
            Resources skinRes = new Resources(assetManager, appRes.getDisplayMetrics(), appRes.getConfiguration());
            // The fields change only after every step above has passed, so any exception leaves
            // the previous skin intact.
            mSkinPackageName = pkg;
            mResourceManager = new ResourceManager(skinRes, pkg, appRes, mContext.getPackageName());
            mUseSkin = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void notifyChanged() {
        // Iterates over a copy, so a listener may register or unregister during the callback
        // without a ConcurrentModificationException.
        for (ISkinChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onSkinChanged();
        }
    }
}
