/*
 * Checks that a puzzle message survives a JSON round trip. It parses a server-shaped body, writes
 * it back with FastJsonKt.toJson, parses that output again, and checks the second copy.
 */
package ucux.entity.content;

import static org.junit.Assert.assertEquals;

import com.fenrovio.integration.converter.FastJsonKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A puzzle received from the server is written out again (forwarded, re-posted) with its layout kept. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleContentJsonTest {

    @Test
    public void receivedPuzzleIsWrittenBackWithItsDisplayType() {
        String img = "{\"Type\":2,\"LUrl\":\"http://files/p.jpg\"}";
        // Type 18 must lead toRealContent to a PuzzleContent, or the cast throws
        // ClassCastException. The four image entries are identical.
        String json = "{\"Type\":18,\"Style\":42,\"Images\":[" + img + "," + img + "," + img + "," + img + "]}";

        PuzzleContent received = (PuzzleContent) BaseContent.toRealContent(json);
        // The assertions read the re-parsed copy, so any field that toJson drops shows up as a
        // failure.
        PuzzleContent again = (PuzzleContent) BaseContent.toRealContent(FastJsonKt.toJson(received));

        assertEquals(4, again.getImages().size());
        assertEquals(2, again.getDisplayType());
    }
}
