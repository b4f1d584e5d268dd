// Stand-in for com.hpplay.sdk.source.api.IConnectListener (Lebo Lelink casting SDK), written for this
// project's callers.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** Told when the connection to a receiver is made or lost. */
public interface IConnectListener {
    /** {@code what} of a normal disconnect. */
    int CONNECT_INFO_DISCONNECT = 212001;
    /** {@code what} of a connection that could not be made. */
    int CONNECT_ERROR_FAILED = 212010;

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
