// Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceInfo (Lebo Lelink casting SDK), written for
// this project's callers: a casting receiver found on the network.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
