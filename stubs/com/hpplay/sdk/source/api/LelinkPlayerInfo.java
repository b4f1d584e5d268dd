// Stand-in for com.hpplay.sdk.source.api.LelinkPlayerInfo (Lebo Lelink casting SDK), written for this
// project's callers: what to play on the receiver.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {

    private int type;
    private String url;
    private String localPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
