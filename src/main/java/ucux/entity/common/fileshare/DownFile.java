/*
 * A plain bean whose four-argument constructor sets the stored fields and leaves blocks null. A
 * loader reads the DownFile, then the DownFileBlock rows carrying the same url, and attaches them
 * with setBlocks.
 */
package ucux.entity.common.fileshare;

import java.util.List;

/**
 * The record of one download, keyed by its remote url: where it goes, how big it is and how far
 * it got. Its blocks are stored in their own table (DownFileBlock) and attached after loading.
 */
public class DownFile {
    /**
     * DownFileBlock.url refers to this value, so changing it separates the download from its
     * stored blocks.
     */
    private String url;
    private String localUrl;
    private long size;
    private double progress;

    /**
     * Not set by either constructor; it stays null until setBlocks is called, so check it before
     * use.
     */
    private List<DownFileBlock> blocks;

    public DownFile() {
    }

    public DownFile(String url, String localUrl, long size, double progress) {
        this.url = url;
        this.localUrl = localUrl;
        this.size = size;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public List<DownFileBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<DownFileBlock> blocks) {
        this.blocks = blocks;
    }
}
