/*
 * Carries four video settings as plain int properties: frame rate, bitrate, and resolution width
 * and height.
 */
package com.belmerex.api.live.model;

public class DBLiveAVConfigModel  {
    /**
     * All four fields start at 0, and the setters store any int without checks, so a value that
     * was never set reads back as 0 and any range limit is up to whoever reads this model.
     */
    private int videoFPS;
    private int videoBitrate;
    private int videoResolutionWidth;
    private int videoResolutionHeight;

    public int getVideoFPS() {
        return videoFPS;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoResolutionWidth() {
        return videoResolutionWidth;
    }

    public void setVideoResolutionWidth(int videoResolutionWidth) {
        this.videoResolutionWidth = videoResolutionWidth;
    }

    public int getVideoResolutionHeight() {
        return videoResolutionHeight;
    }

    public void setVideoResolutionHeight(int videoResolutionHeight) {
        this.videoResolutionHeight = videoResolutionHeight;
    }
}
