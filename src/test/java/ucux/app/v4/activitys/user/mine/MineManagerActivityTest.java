package ucux.app.v4.activitys.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ucux.app.R;
import ucux.app.activitys.QRCodeCardActivity;
import ucux.app.v4.activitys.home.HomeActivity;
import ucux.app.v4.activitys.home.tab.TabManager;
import ucux.entity.base.TabApiModel;
import ucux.testsupport.AppServer;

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
        AppServer.reply(r -> r.getPath().contains("/AppMenu/GetUserAppMenus")
                ? AppServer.okBody("{\"AppMenus\":[{\"AppMenuID\":33,\"Name\":\"个人信息\",\"ActType\":3,\"Url\":\"\",\"SNO\":1,\"GSNO\":1}]}")
                : null);
        TabApiModel tab = new TabApiModel();
        tab.setTabID(330);
        tab.setName("Mine");
        tab.setActType(TabApiModel.TabActType.Mine);
        tab.setSNO("0");
        TabManager.updateTabsDB(Collections.singletonList(tab));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentTabHost tabs = home.findViewById(R.id.tab_host);
        Fragment mine = home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        RecyclerView menus = mine.getView().findViewById(R.id.recycler);
        assertTrue(AppServer.waitFor(() -> menus.getAdapter() != null && menus.getAdapter().getItemCount() == 1));
        menus.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 480, 800);
        menus.getChildAt(0).performClick();
        Intent profileIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(MineManagerActivity.class.getName(), profileIntent.getComponent().getClassName());

        MineManagerActivity profile = Robolectric.buildActivity(MineManagerActivity.class, profileIntent).setup().get();
        profile.findViewById(R.id.addressLayout).performClick();
        assertEquals(MineAddressActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.myQRLayout).performClick();
        assertEquals(QRCodeCardActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
