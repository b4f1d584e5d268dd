/*
 * Pairs a view with the skin attributes found on it; apply sets them all on the view in list
 * order, and can run again on every skin change.
 */
package easy.skin;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import easy.skin.attr.SkinAttr;

/**
 * A view and the skin attributes applied to it on every skin change.
 */
public class SkinView {
    private final View mView;
    private final List<SkinAttr> mAttrs;

    public SkinView(View view, List<SkinAttr> attrs) {
        mView = view;
        // Copies the list, so later changes to the caller's list do not reach this view.
        mAttrs = new ArrayList<>(attrs);
    }

    public View getView() {
        return mView;
    }

    public List<SkinAttr> getAttrs() {
        return mAttrs;
    }

    /**
     * Adds attributes; one with the same attribute name as a present one replaces it.
     */
    public void merge(List<SkinAttr> attrs) {
        for (SkinAttr attr : attrs) {
            // Walks backward so that removing an entry does not skip the next one, and every old
            // entry with the same attrName is removed. For example, merging a new "background"
            // into [background, textColor] gives [textColor, background]. Old entries with a null
            // attrName are never replaced.
            for (int i = mAttrs.size() - 1; i >= 0; i--) {
                SkinAttr old = mAttrs.get(i);
                if (old.attrName != null && old.attrName.equals(attr.attrName)) {
                    mAttrs.remove(i);
                }
            }
            mAttrs.add(attr);
        }
    }

    public void apply() {
        if (mView == null) {
            return;
        }
        for (SkinAttr attr : mAttrs) {
            attr.apply(mView);
        }
    }
}
