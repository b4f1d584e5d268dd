/*
 * Upload node a file is sent to: its host, IP and nodeSn. Each is an empty string until set, and
 * is null only if a setter passes null. Serializable, so it can be put in an Intent extra.
 */
package com.belmerex.api.upload;

import java.io.Serializable;

public class UploadAddress implements Serializable {

    private String nodeHost = "";
    private String nodeIp = "";
    private String nodeSn = "";

    public String getNodeHost() {
        return nodeHost;
    }

    public void setNodeHost(String nodeHost) {
        this.nodeHost = nodeHost;
    }

    public String getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(String nodeIp) {
        this.nodeIp = nodeIp;
    }

    public String getNodeSn() {
        return nodeSn;
    }

    public void setNodeSn(String nodeSn) {
        this.nodeSn = nodeSn;
    }

}
