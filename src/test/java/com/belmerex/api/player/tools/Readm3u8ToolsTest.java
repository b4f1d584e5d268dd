/*
 * Checks Readm3u8Tools.readVideoUtil against a small playlist written to a temporary folder. Each
 * EXTINF duration, given in seconds, becomes milliseconds on the segment that follows it. A
 * relative segment name gains a leading slash, while absolute paths and URLs are kept. A missing
 * file and an empty path both give an empty list rather than an exception.
 */
package com.belmerex.api.player.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belmerex.api.model.VideoUtil;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Readm3u8ToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsSegmentDurationsAndPathsFromPlaylist() throws Exception {
        File m3u8 = tmp.newFile("a.m3u8");
        try (FileWriter w = new FileWriter(m3u8)) {
            // The file has three segment lines. The size check below proves the header and
            // end-list tags create no entries.
            w.write("#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXTINF:9.5,\nseg0.ts\n"
                    + "#EXTINF:2.25,\n/abs/seg1.ts\n"
                    + "#EXTINF:4.5,title\nhttp://h/x.ts\n"
                    + "#EXT-X-ENDLIST\n");
        }
        List<VideoUtil> list = Readm3u8Tools.readVideoUtil(m3u8.getPath());
        assertEquals(3, list.size());
        assertEquals("/seg0.ts", list.get(0).getPath());
        // 9.5 seconds times 1000 is 9500 ms. Likewise 2.25 gives 2250.
        assertEquals(9500L, list.get(0).getDuration());
        assertEquals("/abs/seg1.ts", list.get(1).getPath());
        assertEquals(2250L, list.get(1).getDuration());
        // a title after the comma is not a number: duration 0; absolute URLs stay as they are
        assertEquals("http://h/x.ts", list.get(2).getPath());
        assertEquals(0L, list.get(2).getDuration());

        assertTrue(Readm3u8Tools.readVideoUtil(new File(tmp.getRoot(), "missing.m3u8").getPath()).isEmpty());
        assertTrue(Readm3u8Tools.readVideoUtil("").isEmpty());
    }
}
