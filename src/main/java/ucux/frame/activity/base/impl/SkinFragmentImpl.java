/*
 * Forwards every skin and font registration from a fragment to the ISkinDelegate of the context it
 * is attached to. onFragmentAttach keeps that context only if it implements ISkinDelegate, and
 * onFragmentDetach drops it; in between, each call is passed straight through. When no delegate is
 * held, the void calls do nothing and both addSkinView overloads return null, so callers must cope
 * with a null SkinView.
 */
package ucux.frame.activity.base.impl;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.impl.ISkinDelegate;

import java.util.List;

/**
 * Fragment需要维护本身的ISkinDelegate注册
 */
public class SkinFragmentImpl implements ISkinFragment {
    public static ISkinFragment newInstance() {
        return new SkinFragmentImpl();
    }

    /**
     * Host delegate; null before attach, after detach, or when the host context is not an
     * ISkinDelegate.
     */
    ISkinDelegate mSkinDelegateImpl;

    @Override
    public void onFragmentAttach(Context context) {
        if (context instanceof ISkinDelegate) {
            mSkinDelegateImpl = (ISkinDelegate)context;
        } else {
            // Clears any delegate left from an earlier attach, so a host that is not a delegate
            // leaves the fragment with no skin forwarding at all.
            onFragmentDetach();
        }
    }

    @Override
    public void onFragmentDetach() {
        mSkinDelegateImpl = null;
    }

    @Override
    public void onFragmentDestroyView(View view) {
        // A null root means no view exists, so there is nothing to unregister.
        if (view == null) {
            return;
        }
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.removeAllSkinView(view);
        }
    }

    @Override
    public void removeAllSkinView(View view) {
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.removeAllSkinView(view);
        }
    }

    @Override
    public void removeSkinView(View view) {
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.removeSkinView(view);
        }
    }

    @Override
    public void tryApplySkinView(View view) {
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.tryApplySkinView(view);
        }
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> attrs) {
        if (mSkinDelegateImpl != null) {
            return mSkinDelegateImpl.addSkinView(view, attrs);
        }
        // No host delegate means nothing was registered, and null reports that.
        return null;
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String attrRes, String attrVal) {
        if (mSkinDelegateImpl != null) {
            return mSkinDelegateImpl.addSkinView(view, attrName, attrRes, attrVal);
        }
        return null;
    }

    @Override
    public void addFontChangeView(TextView textView) {
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.addFontChangeView(textView);
        }
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        if (mSkinDelegateImpl != null) {
            mSkinDelegateImpl.removeFontChangeView(textView);
        }
    }
}
