/*
 * Gives a fragment's subscription and skin helpers to callers.
 */
package ucux.frame.activity.base.impl;

import easy.skin.impl.ISkinDelegate;

public interface IBaseFragment {
    ISubscription getSubsDelegate();
    ISkinDelegate getSkinDelegate();
}
