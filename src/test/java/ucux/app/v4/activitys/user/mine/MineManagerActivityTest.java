/*
 * Checks that the mine tab's profile menu row opens the profile screen, and that the address and
 * QR-card rows on that screen each start their own activity.
 */
package ucux.app.v4.activitys.user.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.activitys.QRCodeCardActivity;
import ucux.testsupport.AppServer;
import ucux.testsupport.MineTab;

/** The profile screen, reached from the mine tab's menu: its rows take the tap through onViewClick. */
@RunWith(RobolectricTestRunner.class)
public class MineManagerActivityTest {

    @After
    public void logout() {
        AppServer.logout();
    }

    @Test
    public void theProfileMenuOpensTheProfileWhoseAddressAndQrRowsOpenTheirScreens() throws Exception {
        AppServer.loginAgainstServer(431);
        // A single menu with ActType 3; any other request gets null from this lambda.
        AppServer.reply(r -> r.getPath().contains("/AppMenu/GetUserAppMenus")
                ? AppServer.okBody("{\"AppMenus\":[{\"AppMenuID\":33,\"Name\":\"个人信息\",\"ActType\":3,\"Url\":\"\",\"SNO\":1,\"GSNO\":1}]}")
                : null);
        // Returns the intent started by tapping that only row; the number passed is a login id for
        // the helper.
        Intent profileIntent = MineTab.tapTheMenusOnlyRow(330);
        assertEquals(MineManagerActivity.class.getName(), profileIntent.getComponent().getClassName());

        MineManagerActivity profile = Robolectric.buildActivity(MineManagerActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.addressLayout).performClick();
        // getNextStartedActivity removes the intent it returns, so the QR check below sees only
        // the intent started by the second tap.
        assertEquals(MineAddressActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.myQRLayout).performClick();
        assertEquals(QRCodeCardActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
