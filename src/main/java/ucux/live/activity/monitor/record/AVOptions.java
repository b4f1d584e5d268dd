/*
 * A plain mutable holder with no validation and no defaults beyond Java's own. Unset ints stay 0
 * and the path stays null, so whoever builds a recording must set every field before handing the
 * options on.
 */
package ucux.live.activity.monitor.record;

/**
 * Settings of one screen recording: frame size and density of the virtual display, the encoder's
 * video bit rate (bits per second) and the file the MP4 is written to.
 */
public class AVOptions {
    private int width;
    private int height;
    private int densityDpi;
    /**
     * Stored exactly as given, with no check for zero or negative values; the same holds for the
     * width, height and density fields.
     */
    private int videoBitRate;
    private String storePath;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public void setVideoBitRate(int videoBitRate) {
        this.videoBitRate = videoBitRate;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }
}
