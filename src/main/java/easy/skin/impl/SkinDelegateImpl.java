/*
 * Holds one screen's skinned views, each a SkinView pairing a view with its attributes, plus the
 * text views that follow the skin's font. Adding the same view again merges its attributes, so
 * each view has at most one entry; lookups scan linearly and compare by identity. applySkin
 * re-applies everything on a skin change. Removal works per view or for a whole subtree found by
 * walking parents.
 */
package easy.skin.impl;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import easy.skin.SkinManager;
import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.attr.SkinAttrSupport;

/**
 * The skin views and font views of one screen.
 */
public class SkinDelegateImpl implements ISkinDelegate {
    /**
     * Kept in insertion order with one entry per view; entries leave only through the remove
     * methods or clear.
     */
    private final List<SkinView> mSkinViews = new ArrayList<>();
    private final List<TextView> mFontViews = new ArrayList<>();

    @Override
    public void removeAllSkinView(View root) {
        if (root == null) {
            return;
        }
        // Iterator.remove avoids the ConcurrentModificationException that removing inside a
        // for-each loop would throw.
        Iterator<SkinView> it = mSkinViews.iterator();
        while (it.hasNext()) {
            if (isSelfOrDescendant(root, it.next().getView())) {
                it.remove();
            }
        }
        Iterator<TextView> fonts = mFontViews.iterator();
        while (fonts.hasNext()) {
            if (isSelfOrDescendant(root, fonts.next())) {
                fonts.remove();
            }
        }
    }

    @Override
    public void removeSkinView(View view) {
        SkinView skinView = find(view);
        if (skinView != null) {
            mSkinViews.remove(skinView);
        }
    }

    @Override
    public void tryApplySkinView(View view) {
        SkinView skinView = find(view);
        if (skinView != null) {
            skinView.apply();
        }
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> attrs) {
        // Null or empty input returns null without registering anything.
        if (view == null || attrs == null || attrs.isEmpty()) {
            return null;
        }
        SkinView skinView = find(view);
        if (skinView == null) {
            skinView = new SkinView(view, attrs);
            mSkinViews.add(skinView);
        } else {
            // A second registration for the same view, for example one from inflation and one from
            // code, extends the existing entry instead of adding a duplicate.
            skinView.merge(attrs);
        }
        return skinView;
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String attrRes, String attrVal) {
        SkinAttr attr = SkinAttrSupport.genSkinAttr(attrName, attrRes, attrVal);
        if (attr == null) {
            return null;
        }
        return addSkinView(view, Collections.singletonList(attr));
    }

    @Override
    public void addFontChangeView(TextView textView) {
        // Duplicates are rejected, so each text view gets the font at most once per applySkin.
        if (textView == null || mFontViews.contains(textView)) {
            return;
        }
        mFontViews.add(textView);
        if (SkinManager.getInstance().isEnableFontChange()) {
            applyFont(textView);
        }
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        mFontViews.remove(textView);
    }

    /**
     * Re-applies the current skin to every registered view, and its font when font change is on.
     */
    public void applySkin() {
        // Iterates over a copy, so a SkinView.apply that adds or removes skin views cannot break
        // the loop.
        for (SkinView skinView : new ArrayList<>(mSkinViews)) {
            skinView.apply();
        }
        if (SkinManager.getInstance().isEnableFontChange()) {
            for (TextView textView : mFontViews) {
                applyFont(textView);
            }
        }
    }

    public void clear() {
        mSkinViews.clear();
        mFontViews.clear();
    }

    private void applyFont(TextView textView) {
        // With no resource manager or no skin typeface, the default typeface is set, so switching
        // skins also undoes an earlier skin font.
        Typeface typeface = SkinManager.getInstance().getResourceManager() == null ? null
                : SkinManager.getInstance().getResourceManager().getTypeface();
        textView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
    }

    private SkinView find(View view) {
        if (view == null) {
            return null;
        }
        for (SkinView skinView : mSkinViews) {
            if (skinView.getView() == view) {
                return skinView;
            }
        }
        return null;
    }

    private static boolean isSelfOrDescendant(View root, View view) {
        // Walks the parent chain up to the top. A view no longer under root has other or null
        // parents and is kept.
        if (view == root) {
            return true;
        }
        ViewParent parent = view == null ? null : view.getParent();
        while (parent != null) {
            if (parent == root) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
