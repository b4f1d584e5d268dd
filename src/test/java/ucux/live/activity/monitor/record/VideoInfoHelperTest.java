/*
 * VideoInfoHelper must list the video files of a folder newest first by last-modified time, each
 * with the duration read through MediaMetadataRetriever. A folder that does not exist must give an
 * empty list, and a missing file must give null. Files are created in a temporary folder, and
 * their durations are registered with Robolectric's metadata shadow.
 */
package ucux.live.activity.monitor.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import java.io.File;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates an empty file, stamps its modification time and registers the millisecond duration
     * string that the shadow retriever reports for this absolute path.
     */
    private File video(String name, long modified, String durationMs) throws Exception {
        File f = tmp.newFile(name);
        f.setLastModified(modified);
        ShadowMediaMetadataRetriever.addMetadata(f.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return f;
    }

    @Test
    public void recordingsAreListedNewestFirstWithTheirDurations() throws Exception {
        // The files are created out of order (old, new, mid), so the result order can only come
        // from sorting by modification time: 3e9 > 2e9 > 1e9 ms gives new, mid, old.
        video("old.mp4", 1_000_000_000L, "1500");
        video("new.mp4", 3_000_000_000L, "9000");
        video("mid.mp4", 2_000_000_000L, "4000");

        List<MediaInfo> list = VideoInfoHelper.findVideoPathList(tmp.getRoot());
        assertEquals(3, list.size());
        assertEquals("new.mp4", list.get(0).fileName);
        assertEquals(9000L, list.get(0).duration);
        assertEquals("mid.mp4", list.get(1).fileName);
        assertEquals("old.mp4", list.get(2).fileName);
        assertEquals(1500L, list.get(2).duration);

        // A folder that does not exist gives an empty list, not null. A file that does not exist
        // gives null from getFileInfo.
        assertTrue(VideoInfoHelper.findVideoPathList(new File(tmp.getRoot(), "none")).isEmpty());
        assertNull(VideoInfoHelper.getFileInfo(new File(tmp.getRoot(), "none.mp4").getPath()));
        // A single existing file is looked up by path and reports the 4000 ms registered for
        // mid.mp4.
        assertEquals(4000L, VideoInfoHelper.getFileInfo(new File(tmp.getRoot(), "mid.mp4").getPath()).duration);
    }
}
