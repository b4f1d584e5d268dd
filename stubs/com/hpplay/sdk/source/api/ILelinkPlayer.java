// Stand-in for com.hpplay.sdk.source.api.ILelinkPlayer (Lebo Lelink casting SDK), written for this
// project's callers: plays media on a connected receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface ILelinkPlayer {
    void setConnectListener(IConnectListener listener);

    void setPlayerListener(ILelinkPlayerListener listener);

    boolean connect(LelinkServiceInfo info);

    boolean disConnect(LelinkServiceInfo info);

    void setDataSource(LelinkPlayerInfo info);

    void start();

    void stop();

    void release();
}
