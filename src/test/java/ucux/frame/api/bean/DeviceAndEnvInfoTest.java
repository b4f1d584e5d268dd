package ucux.frame.api.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device info sent with start-up and ad requests names this device's platform: Android (0). */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndEnvInfoTest {

    @Test
    public void theFactorysDeviceInfoNamesAndroid() {
        assertEquals(0, ApiModelFactory.INSTANCE.createDeviceAndEnvInfo().DevInfo.platform);
    }

    @Test
    public void theCreatorsDeviceInfoNamesAndroid() {
        assertEquals(0, ApiBeanCreator.INSTANCE.createDeviceAndEnvInfo().DevInfo.platform);
    }
}
