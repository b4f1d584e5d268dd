package ucux.lib.util;

import android.view.View;

import easy.skin.attr.SkinAttr;

/**
 * Lets a screen hear of skin changes through the skin attribute machinery.
 */
public class SkinUx {

    public interface OnSkinChangedListener {
        /**
         * @return whether the change was handled
         */
        boolean onSkinChanged();
    }

    /**
     * A skin attribute that applies nothing itself and tells its listener instead.
     */
    public static class SkinObservable extends SkinAttr {
        private final OnSkinChangedListener mListener;

        public SkinObservable(OnSkinChangedListener listener) {
            mListener = listener;
        }

        @Override
        public boolean apply(View view) {
            return mListener != null && mListener.onSkinChanged();
        }
    }
}
