/*
 * Callback that SkinManager invokes whenever the current skin changes.
 */
package easy.skin.impl;

/**
 * Told by {@link easy.skin.SkinManager} that the skin has changed.
 */
public interface ISkinChangedListener {
    void onSkinChanged();
}
