// Stand-in for com.easemob.chat.FileMessageBody (Easemob chat SDK 2.x), written for this project's callers.
// A body that refers to a file: local path, remote URL, name, size.
package com.easemob.chat;

import com.easemob.EMCallBack;

public abstract class FileMessageBody extends MessageBody {
    protected String fileName;
    protected String localUrl;
    protected String remoteUrl;
    protected String secret;
    protected EMCallBack downloadCallback;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setDownloadCallback(EMCallBack callback) {
        this.downloadCallback = callback;
    }
}
