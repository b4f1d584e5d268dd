/*
 * Puts a LayoutInflater factory in front of AppCompat's. The factory records each inflated view
 * that has skinned attributes in this activity's SkinDelegateImpl and can skin it at once. A
 * listener registered with SkinManager in onCreate makes the delegate re-apply every recorded view
 * and font on a skin change, then runs the onSkinChanged hook. onDestroy unregisters the listener
 * and clears the delegate. The ISkinDelegate methods only forward to the delegate, which is how
 * BaseSkinFragment adds and drops its views.
 */
package easy.skin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import easy.skin.SkinManager;
import easy.skin.SkinView;
import easy.skin.attr.SkinAttr;
import easy.skin.impl.ISkinChangedListener;
import easy.skin.impl.ISkinDelegate;
import easy.skin.impl.SkinDelegateImpl;

/**
 * Activity whose views follow the current skin. While its layouts are inflated, every view with
 * skinned attributes (see {@link SkinManager#getSkinAttrFactory()}) is registered; on a skin change
 * they are re-skinned and {@link #onSkinChanged()} is called. Fragments of it register their views
 * here too.
 */
public class BaseSkinActivity extends AppCompatActivity implements ISkinDelegate {
    /**
     * Packages tried in this order for bare tag names that AppCompat did not create; the first
     * package holding the class wins.
     */
    private static final String[] VIEW_PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * Shared by the inflater factory, the skin listener and the forwarding methods below.
     */
    private final SkinDelegateImpl mSkinDelegate = new SkinDelegateImpl();

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy; views are re-skinned
     * before the hook runs, so the hook sees the new skin.
     */
    private final ISkinChangedListener mSkinChangedListener = new ISkinChangedListener() {
        @Override
        public void onSkinChanged() {
            mSkinDelegate.applySkin();
            BaseSkinActivity.this.onSkinChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = getLayoutInflater();
        // Installed before AppCompat's own factory, which it wraps (AppCompat skips installing
        // when a factory is already set).
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, new SkinInflaterFactory());
        }
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate; from then on a skin change re-skins the views inflated
        // by setContentView.
        SkinManager.getInstance().register(mSkinChangedListener);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a later skin change from touching a destroyed screen; clear
        // then drops the view references.
        SkinManager.getInstance().unregister(mSkinChangedListener);
        mSkinDelegate.clear();
        super.onDestroy();
    }

    /**
     * Called after the skin changed and the registered views were re-skinned; override to restyle
     * what is not a registered view (status bar, tabs drawn in code, …).
     */
    public void onSkinChanged() {
    }

    @Override
    public void removeAllSkinView(View root) {
        mSkinDelegate.removeAllSkinView(root);
    }

    @Override
    public void removeSkinView(View view) {
        mSkinDelegate.removeSkinView(view);
    }

    @Override
    public void tryApplySkinView(View view) {
        mSkinDelegate.tryApplySkinView(view);
    }

    @Override
    public SkinView addSkinView(View view, List<SkinAttr> attrs) {
        return mSkinDelegate.addSkinView(view, attrs);
    }

    @Override
    public SkinView addSkinView(View view, String attrName, String attrRes, String attrVal) {
        return mSkinDelegate.addSkinView(view, attrName, attrRes, attrVal);
    }

    @Override
    public void addFontChangeView(TextView textView) {
        mSkinDelegate.addFontChangeView(textView);
    }

    @Override
    public void removeFontChangeView(TextView textView) {
        mSkinDelegate.removeFontChangeView(textView);
    }

    /**
     * Creates the views (through AppCompat first, so its widgets stay) and registers those with
     * skinned attributes. Views without any are left to the inflater as usual.
     */
    private class SkinInflaterFactory implements LayoutInflater.Factory2 {

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Attributes are read before the view exists; an empty list takes the early return
            // below with whatever AppCompat produced, even null.
            List<SkinAttr> skinAttrs = SkinManager.getInstance().getSkinAttrFactory().createSkinAttrs(context, attrs);
            // AppCompat's delegate goes first so tags like TextView become its compat widgets; it
            // may return null for tags it does not handle.
            View view = getDelegate().createView(parent, name, context, attrs);
            if (skinAttrs.isEmpty()) {
                return view;
            }
            if (view == null) {
                // Only skinned views are created here: the inflater can build unregistered views
                // itself, but a skinned view must exist now to be registered.
                view = createView(name, context, attrs);
            }
            if (view != null) {
                SkinView skinView = mSkinDelegate.addSkinView(view, skinAttrs);
                // addSkinView only registers; SkinManager decides whether a freshly inflated view
                // shows the current skin now or waits for the next change.
                if (skinView != null && SkinManager.getInstance().isApplySkinAttrWhenCreateSkinView()) {
                    skinView.apply();
                }
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        /**
         * @return null for what only the inflater itself can create (fragment, include, merge…)
         */
        private View createView(String name, Context context, AttributeSet attrs) {
            if ("fragment".equals(name) || "include".equals(name) || "merge".equals(name)
                    || "blink".equals(name) || "requestFocus".equals(name) || "tag".equals(name)) {
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            try {
                // A dotted name is a full class name, such as a custom view, and is created with
                // no prefix.
                if (name.indexOf('.') >= 0) {
                    return inflater.createView(name, null, attrs);
                }
                for (String prefix : VIEW_PREFIXES) {
                    try {
                        // For "WebView", android.widget. and android.view. throw
                        // ClassNotFoundException before android.webkit. succeeds.
                        return inflater.createView(name, prefix, attrs);
                    } catch (ClassNotFoundException e) {
                        // try the next package
                    }
                }
            } catch (ClassNotFoundException | InflateException e) {
                // left to the inflater
            }
            // Null lets the inflater create the view itself, and such a view is not registered
            // even though it had skinned attributes.
            return null;
        }
    }
}
