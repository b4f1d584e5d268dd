/*
 * Video content with the Type field set to 5. Each field is mapped to a capitalized JSON key: file
 * id, remote and low-bandwidth URLs, local file and thumbnail paths, length, duration, width and
 * height. The class only stores these values, and no method here checks or converts them.
 */
package ucux.entity.content;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoContent extends BaseContent {

    @JSONField(name = "FID")
    private long fid;
    @JSONField(name = "DataUrl")
    private String dataUrl;
    /**
     * A URL kept alongside dataUrl. Nothing in this class chooses between the two, so callers pick
     * one.
     */
    @JSONField(name = "LowBandDataUrl")
    private String lowBandDataUrl;
    /**
     * The local paths are serialized too, since neither annotation sets serialize = false.
     */
    @JSONField(name = "LocalDataUrl")
    private String localDataUrl;
    @JSONField(name = "LocalThumbUrl")
    private String localThumbUrl;
    /**
     * length is a long and duration a float, and this class fixes no unit for either.
     */
    @JSONField(name = "Length")
    private long length;
    @JSONField(name = "Duration")
    private float duration;
    /**
     * Like every numeric field here, width and height stay 0 until set.
     */
    @JSONField(name = "Width")
    private int width;
    @JSONField(name = "Height")
    private int height;

    public VideoContent() {
        this.Type = 5;
    }

    public long getFid() {
        return fid;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getLowBandDataUrl() {
        return lowBandDataUrl;
    }

    public void setLowBandDataUrl(String lowBandDataUrl) {
        this.lowBandDataUrl = lowBandDataUrl;
    }

    public String getLocalDataUrl() {
        return localDataUrl;
    }

    public void setLocalDataUrl(String localDataUrl) {
        this.localDataUrl = localDataUrl;
    }

    public String getLocalThumbUrl() {
        return localThumbUrl;
    }

    public void setLocalThumbUrl(String localThumbUrl) {
        this.localThumbUrl = localThumbUrl;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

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

}
