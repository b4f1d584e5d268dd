// Stand-in for com.easemob.EMConnectionListener (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
