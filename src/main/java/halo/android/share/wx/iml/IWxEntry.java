package halo.android.share.wx.iml;

import android.content.Intent;

/**
 * 微信intent接口
 * Intent接口，中转微信的一些方法。
 */
public interface IWxEntry {

    /**
     * {@link Activity#onNewIntent}方法
     *
     * @param intent 出入
     */
    void onNewIntent(final Intent intent);

    /**
     * {@link Activity#onCreate}方法
     */
    void onActivityCreate();
}
