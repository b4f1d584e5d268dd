/*
 * Checks the streaming profile PlayerHelper builds for each push quality level: the video and
 * audio request bitrates, the frame rate, the H.264 profile and a fixed 44100 Hz audio sample
 * rate. It runs as plain JUnit, without Robolectric.
 */
package ucux.live.share.base;

import static org.junit.Assert.assertEquals;

import com.qiniu.pili.droid.streaming.StreamingProfile;

import org.junit.Test;

public class PlayerHelperAVProfileTest {

    /**
     * Bitrates are given in kbps and compared as bits per second using 1024, so 500 kbps must be
     * 512,000. The type name labels any failing assertion.
     */
    private static void assertProfile(BaseLivePushView.AVType type, int vkbps, int akbps, int fps,
                                      StreamingProfile.H264Profile h264) {
        StreamingProfile.AVProfile p = PlayerHelper.INSTANCE.createAVProfileByAVType(type);
        assertEquals(type.name(), vkbps * 1024, p.videoProfile.reqBitrate);
        assertEquals(type.name(), akbps * 1024, p.audioProfile.reqBitrate);
        assertEquals(type.name(), fps, p.videoProfile.reqFps);
        assertEquals(type.name(), h264, p.videoProfile.h264Profile);
        assertEquals(44100, p.audioProfile.sampleRate);
    }

    @Test
    public void eachQualityLevelGetsItsBitratesFrameRateAndProfile() {
        assertProfile(BaseLivePushView.AVType.SD, 500, 64, 25, StreamingProfile.H264Profile.MAIN);
        assertProfile(BaseLivePushView.AVType.HD, 800, 64, 25, StreamingProfile.H264Profile.MAIN);
        assertProfile(BaseLivePushView.AVType.HD_PLUS, 1200, 128, 25, StreamingProfile.H264Profile.MAIN);
        // Only FHD moves to 30 fps and the HIGH profile; the other levels share 25 fps and MAIN.
        assertProfile(BaseLivePushView.AVType.FHD, 2000, 128, 30, StreamingProfile.H264Profile.HIGH);
    }
}
