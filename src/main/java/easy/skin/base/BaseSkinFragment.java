/*
 * Forwards every skin-view call to the host activity when the host implements ISkinDelegate, so
 * the fragment's views live in the activity's registry and are re-skinned with it. With any other
 * host, before attach or after detach, the calls do nothing and both add methods return null.
 * onDestroyView drops the fragment's views from the registry while the view tree still exists.
 */
package easy.skin.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.impl.ISkinDelegate;

/**
 * Fragment whose skin views are kept by its activity (when that is an {@link ISkinDelegate}, as
 * {@link BaseSkinActivity} is) and forgotten when its view is destroyed.
 */
public class BaseSkinFragment extends Fragment implements ISkinDelegate {
    private ISkinDelegate mSkinDelegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only between onAttach and onDetach, the span in which the host is known.
        mSkinDelegate = context instanceof ISkinDelegate ? (ISkinDelegate) context : null;
    }

    @Override
    public void onDestroyView() {
        // Removal happens before super.onDestroyView, while the views are still attached, because
        // removeAllSkinView finds them by walking parents up to this root.
        View view = getView();
        if (view != null) {
            removeAllSkinView(view);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Cleared so a detached fragment neither holds its activity nor adds views to it.
        mSkinDelegate = null;
        super.onDetach();
    }

    @Override
    public void removeAllSkinView(View root) {
        if (mSkinDelegate != null) {
            mSkinDelegate.removeAllSkinView(root);
        }
    }

    @Override
    public void removeSkinView(View view) {
        if (mSkinDelegate != null) {
            mSkinDelegate.removeSkinView(view);
        }
    }

    @Override
    public void tryApplySkinView(View view) {
        if (mSkinDelegate != null) {
            mSkinDelegate.tryApplySkinView(view);
        }
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> attrs) {
        return mSkinDelegate != null ? mSkinDelegate.addSkinView(view, attrs) : null;
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String attrRes, String attrVal) {
        return mSkinDelegate != null ? mSkinDelegate.addSkinView(view, attrName, attrRes, attrVal) : null;
    }

    @Override
    public void addFontChangeView(TextView textView) {
        if (mSkinDelegate != null) {
            mSkinDelegate.addFontChangeView(textView);
        }
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        if (mSkinDelegate != null) {
            mSkinDelegate.removeFontChangeView(textView);
        }
    }
}
