// Stand-in for com.baidu.location.BDLocationListener (Baidu Map / Location SDK), written for this project's callers.
package com.baidu.location;

/** Told each location result. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
