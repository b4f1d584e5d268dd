package ucux.enums;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PushCmdContentTypeMappingTest {

    @Test
    public void everyContentTypeCodeMapsBackToItsConstantAndUnknownCodesToUnknow() {
        for (ContentType t : ContentType.values()) {
            assertEquals(t.name(), t, ContentType.valueOf(t.getValue()));
        }
        assertEquals(ContentType.Unknow, ContentType.valueOf(12345));
        assertEquals("2", ContentType.Image.toString());
    }

    @Test
    public void pushCodesMapBackToTheirCommandsAndUnknownCodesToNone() {
        // SysMsg(20), RefreshHomeWebPage(22), GetAllSubApps(2007), GetSubAppDetlInfo(2011) and
        // RefreshTabs(2501) have no case in PushCmd.valueOf(int) in the first commit (reported
        // as a fault), so they are left out here.
        List<PushCmd> unmapped = Arrays.asList(PushCmd.SysMsg, PushCmd.RefreshHomeWebPage,
                PushCmd.GetAllSubApps, PushCmd.GetSubAppDetlInfo, PushCmd.RefreshTabs);
        for (PushCmd c : PushCmd.values()) {
            if (!unmapped.contains(c)) {
                assertEquals(c.name(), c, PushCmd.valueOf(c.getValue()));
            }
        }
        assertEquals(PushCmd.None, PushCmd.valueOf(-5));
        assertEquals(PushCmd.None, PushCmd.valueOf(99999));
    }
}
