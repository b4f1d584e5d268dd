// Stand-in for com.qiniu.pili.droid.streaming.StreamingProfile (Qiniu PLDroidMediaStreaming), written for this project's callers.
// The encoding and publishing settings of a stream.
package com.qiniu.pili.droid.streaming;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;

public class StreamingProfile {

    public enum ENCODING_ORIENTATION {
        LAND, PORT
    }

    public enum EncoderRCModes {
        QUALITY_PRIORITY, BITRATE_PRIORITY
    }

    public enum H264Profile {
        BASELINE, MAIN, HIGH
    }

    public static class AudioProfile {
        public final int sampleRate;
        public final int reqBitrate;

        public AudioProfile(int sampleRate, int reqBitrate) {
            this.sampleRate = sampleRate;
            this.reqBitrate = reqBitrate;
        }
    }

    public static class VideoProfile {
        public final int reqFps;
        public final int reqBitrate;
        public final int maxKeyFrameInterval;
        public final H264Profile h264Profile;

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval) {
            this(reqFps, reqBitrate, maxKeyFrameInterval, H264Profile.BASELINE);
        }

        public VideoProfile(int reqFps, int reqBitrate, int maxKeyFrameInterval, H264Profile h264Profile) {
            this.reqFps = reqFps;
            this.reqBitrate = reqBitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
            this.h264Profile = h264Profile;
        }
    }

    public static class AVProfile {
        public final VideoProfile videoProfile;
        public final AudioProfile audioProfile;

        public AVProfile(VideoProfile videoProfile, AudioProfile audioProfile) {
            this.videoProfile = videoProfile;
            this.audioProfile = audioProfile;
        }
    }

    public static class StreamStatusConfig {
        public final int intervalSec;

        public StreamStatusConfig(int intervalSec) {
            this.intervalSec = intervalSec;
        }
    }

    public static class SendingBufferProfile {
        public final float lowThreshold;
        public final float highThreshold;
        public final float durationLimit;
        public final long lowThresholdTimeout;

        public SendingBufferProfile(float lowThreshold, float highThreshold, float durationLimit, long lowThresholdTimeout) {
            this.lowThreshold = lowThreshold;
            this.highThreshold = highThreshold;
            this.durationLimit = durationLimit;
            this.lowThresholdTimeout = lowThresholdTimeout;
        }
    }

    /** A stream described by JSON (as handed out by the streaming server). */
    public static class Stream {
        private final JSONObject mJson;

        public Stream(JSONObject json) {
            mJson = json;
        }

        public JSONObject toJSONObject() {
            return mJson;
        }
    }

    /** Figures of a running stream, handed to StreamStatusCallback. */
    public static class StreamStatus {
        public int totalAVBitrate;
        public int audioBitrate;
        public int videoBitrate;
        public float audioFps;
        public float videoFps;
    }

    private int mVideoQuality;
    private int mAudioQuality;
    private int mEncodingSizeLevel;
    private EncoderRCModes mEncoderRCMode = EncoderRCModes.QUALITY_PRIORITY;
    private AVProfile mAVProfile;
    private StreamStatusConfig mStreamStatusConfig;
    private SendingBufferProfile mSendingBufferProfile;
    private ENCODING_ORIENTATION mEncodingOrientation = ENCODING_ORIENTATION.PORT;
    private URI mPublishUrl;
    private Stream mStream;

    /**
     * Quality and size levels are stored as given in this stub and never turned into bitrate,
     * frame rate or encoding size as the library's profile does.
     */
    public StreamingProfile setVideoQuality(int quality) {
        mVideoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        mAudioQuality = quality;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        mEncodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        mEncoderRCMode = mode;
        return this;
    }

    public StreamingProfile setAVProfile(AVProfile profile) {
        mAVProfile = profile;
        return this;
    }

    public StreamingProfile setStreamStatusConfig(StreamStatusConfig config) {
        mStreamStatusConfig = config;
        return this;
    }

    public StreamingProfile setSendingBufferProfile(SendingBufferProfile profile) {
        mSendingBufferProfile = profile;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION orientation) {
        mEncodingOrientation = orientation;
        return this;
    }

    public ENCODING_ORIENTATION getEncodingOrientation() {
        return mEncodingOrientation;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        mPublishUrl = new URI(url);
        return this;
    }

    public StreamingProfile setStream(Stream stream) {
        mStream = stream;
        return this;
    }
}
