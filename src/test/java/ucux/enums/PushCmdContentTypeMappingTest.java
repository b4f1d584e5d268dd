/*
 * For every constant of ContentType and PushCmd, checks that valueOf(int) on the constant's own
 * code gives back that constant. This only holds while the codes are unique. It also checks that
 * codes with no constant fall back to Unknow and None.
 */
package ucux.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PushCmdContentTypeMappingTest {

    @Test
    public void everyContentTypeCodeMapsBackToItsConstantAndUnknownCodesToUnknow() {
        for (ContentType t : ContentType.values()) {
            // The constant's name is the failure message, so a clash names the constant whose code
            // maps elsewhere.
            assertEquals(t.name(), t, ContentType.valueOf(t.getValue()));
        }
        assertEquals(ContentType.Unknow, ContentType.valueOf(12345));
        // ContentType.toString gives the numeric code as text, not the constant name.
        assertEquals("2", ContentType.Image.toString());
    }

    @Test
    public void pushCodesMapBackToTheirCommandsAndUnknownCodesToNone() {
        for (PushCmd c : PushCmd.values()) {
            assertEquals(c.name(), c, PushCmd.valueOf(c.getValue()));
        }
        // Both a negative code and a large unused code must land on None.
        assertEquals(PushCmd.None, PushCmd.valueOf(-5));
        assertEquals(PushCmd.None, PushCmd.valueOf(99999));
    }
}
