// Stand-in for com.easemob.EMEventListener (Easemob chat SDK 2.x), written for this project's callers.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
