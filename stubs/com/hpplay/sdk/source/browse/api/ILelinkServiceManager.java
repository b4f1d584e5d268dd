// Stand-in for com.hpplay.sdk.source.browse.api.ILelinkServiceManager (Lebo Lelink casting SDK), written for
// this project's callers: searches the network for casting receivers.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOption(int option, Object... values);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
